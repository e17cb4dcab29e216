// Stand-in for the app's own servers: the legacy request layer's products and assets.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Products and the signed-in user's holdings of data/legacy_b.json, for the legacy screens'
 * product detail and asset requests (FinanceRequestManager).
 */
public class LegacyBHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/product/detail", this::productDetail);
        server.on("/app/licai/asset/query", this::userAsset);
    }

    private static JsonObject product(Store store, String itemId) {
        for (JsonElement each : store.list("legacy_b", "products")) {
            if (each.getAsJsonObject().get("item_id").getAsString().equals(itemId)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** The product of item_id; ret "1" when there is none. */
    private Object productDetail(Request request) {
        JsonObject product = product(request.store, request.param("item_id", ""));
        if (product == null) {
            return FinanceServer.error("1", "没有此产品");
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("ret_info", product);
        return answer;
    }

    /**
     * The user's holdings with their products' names, and the totals over them (amounts in fen).
     */
    private Object userAsset(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = request.store.user("legacy_b", request.user());
        JsonArray items = new JsonArray();
        long asset = 0;
        long income = 0;
        long totalIncome = 0;
        JsonArray holdings = user.has("holdings") ? user.getAsJsonArray("holdings") : new JsonArray();
        for (JsonElement each : holdings) {
            JsonObject holding = each.getAsJsonObject().deepCopy();
            JsonObject product = product(request.store, holding.get("item_id").getAsString());
            holding.addProperty("item_name", product == null ? "" : product.get("item_name").getAsString());
            asset += holding.get("asset").getAsLong();
            income += holding.get("income").getAsLong();
            totalIncome += holding.get("total_income").getAsLong();
            items.add(holding);
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("total_asset", String.valueOf(asset));
        answer.addProperty("income", String.valueOf(income));
        answer.addProperty("total_income", String.valueOf(totalIncome));
        answer.add("item_asset", items);
        return answer;
    }
}
