// Stand-in for the app's own servers: funds (the ranking, the search, each user's own funds).
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Funds of data/fund.json: the ranking's tabs, ranges and filters, and its pages; the search; the
 * funds that each user has picked ("selected": fund codes with the time each was added).
 */
public class FundHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/fund/rankPageInit", this::rankInit);
        server.on("/app/licai/fund/getFundRankList/4_1_1", this::rankList);
        server.on("/search", this::search);
        server.on("/searchrecommend", this::searchRecommend);
        server.on("/app/newfundpay/selfselectedfund", this::addSelected);
        server.on("/app/newfundpay/delete/selfselectedfund", this::deleteSelected);
        server.on("/app/newfundpay/selfselectedfund/detail", this::selected);
    }

    private Object rankInit(Request request) {
        JsonObject fund = request.store.area("fund");
        JsonObject data = new JsonObject();
        data.add("fundTypeList", fund.get("fundTypes"));
        data.add("yieldRangeList", fund.get("yieldRanges"));
        data.add("filterList", fund.get("filters"));
        JsonObject answer = FinanceServer.ok();
        answer.add("data", data);
        return answer;
    }

    /**
     * The funds of the type asked for ("0" or none: all), kept by each filter field sent (its codes
     * joined by commas), ranked by their yield over the range asked for (the first range when none
     * is), best first, one page.
     */
    private Object rankList(Request request) {
        JsonObject fund = request.store.area("fund");
        JsonObject range = fund.getAsJsonArray("yieldRanges").get(0).getAsJsonObject();
        for (JsonElement each : fund.getAsJsonArray("yieldRanges")) {
            if (each.getAsJsonObject().get("yieldRangeCode").getAsString().equals(request.param("yieldRangeCode"))) {
                range = each.getAsJsonObject();
            }
        }
        String rangeCode = range.get("yieldRangeCode").getAsString();
        String type = request.param("fundTypeCode", "0");
        List<JsonObject> funds = new ArrayList<>();
        for (JsonElement each : fund.getAsJsonArray("funds")) {
            JsonObject item = each.getAsJsonObject();
            if (("0".equals(type) || type.equals(item.get("fundType").getAsString())) && passesFilters(fund, item, request)) {
                funds.add(item);
            }
        }
        funds.sort((a, b) -> Double.compare(yield(b, rangeCode), yield(a, rangeCode)));
        int pageNo = request.intParam("pageNo", 1);
        int pageSize = request.intParam("pageSize", 10);
        JsonArray list = new JsonArray();
        for (JsonObject item : page(funds, pageNo, pageSize)) {
            JsonObject row = new JsonObject();
            row.add("fundCode", item.get("fundCode"));
            row.add("fundName", item.get("fundName"));
            row.add("fundNetWorth", item.get("netWorth"));
            row.addProperty("profitRateValue", yield(item, rangeCode));
            row.addProperty("profitRateFmt", percent(yield(item, rangeCode)));
            row.addProperty("detailUrl", detailUrl(item));
            row.addProperty("dpAppendInfo", "fundCode=" + item.get("fundCode").getAsString());
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("currentYieldRangeInfo", range);
        data.add("fundList", list);
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("pageNo", pageNo);
        answer.add("data", data);
        return answer;
    }

    /**
     * The funds whose code or name holds the query (which the app sends URL-encoded once more than
     * the request does), each marked when the user has picked it.
     */
    private Object search(Request request) throws Exception {
        String query = URLDecoder.decode(request.param("queryContent", ""), "UTF-8").trim();
        JsonArray list = new JsonArray();
        for (JsonElement each : request.store.list("fund", "funds")) {
            JsonObject fund = each.getAsJsonObject();
            String name = fund.get("fundName").getAsString();
            if (!query.isEmpty() && (fund.get("fundCode").getAsString().contains(query) || name.contains(query))) {
                list.add(searchItem(request, fund));
            }
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("search_list", list);
        return answer;
    }

    /** The funds marked hot. */
    private Object searchRecommend(Request request) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement each : request.store.list("fund", "funds")) {
            if (each.getAsJsonObject().has("hot")) {
                list.add(searchItem(request, each.getAsJsonObject()));
            }
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("search_recommend_List", list);
        return answer;
    }

    private static JsonObject searchItem(Request request, JsonObject fund) {
        JsonObject item = new JsonObject();
        item.add("code", fund.get("fundCode"));
        item.add("fullname", fund.get("fundName"));
        item.add("shortname", fund.get("fundName"));
        item.add("type", fund.get("fundType"));
        item.addProperty("dpAppendInfo", "fundCode=" + fund.get("fundCode").getAsString());
        String user = request.userOrNull();
        item.addProperty("isAdded", user != null && selected(request.store, user).has(fund.get("fundCode").getAsString()));
        return item;
    }

    private Object addSelected(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject selected = selected(request.store, request.user());
        JsonObject fund = fund(request.store, request.param("fundCode"));
        if (fund == null) {
            return FinanceServer.error("1", "基金不存在");
        }
        boolean first = selected.size() == 0;
        if (!selected.has(request.param("fundCode"))) {
            selected.addProperty(request.param("fundCode"), System.currentTimeMillis());
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("selectedFund", selectedFund(fund, selected));
        answer.addProperty("firstTimeAdd", first);
        return answer;
    }

    private Object deleteSelected(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject selected = selected(request.store, request.user());
        JsonObject fund = fund(request.store, request.param("fundCode"));
        if (fund == null || !selected.has(request.param("fundCode"))) {
            return FinanceServer.error("1", "不是自选基金");
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("selectedFund", selectedFund(fund, selected));
        selected.remove(request.param("fundCode"));
        return answer;
    }

    /** The user's funds, newest pick first, and the hot funds. */
    private Object selected(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject selected = selected(request.store, request.user());
        List<JsonObject> funds = new ArrayList<>();
        for (String code : selected.keySet()) {
            funds.add(selectedFund(fund(request.store, code), selected));
        }
        funds.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray list = new JsonArray();
        funds.forEach(list::add);
        JsonArray popular = new JsonArray();
        for (JsonElement each : request.store.list("fund", "funds")) {
            JsonObject fund = each.getAsJsonObject();
            if (fund.has("hot")) {
                double yield = yield(fund, "1y");
                JsonObject item = new JsonObject();
                item.add("fundCode", fund.get("fundCode"));
                item.add("fundName", fund.get("fundName"));
                item.add("fundDisplayName", fund.get("fundName"));
                item.addProperty("profitRateValue", percent(yield));
                item.addProperty("profitRateValueFlag", yield >= 0 ? 1 : -1);
                item.addProperty("profitRateTypeDesc", "近1年收益");
                item.addProperty("detailUrl", detailUrl(fund));
                item.addProperty("selfFund", selected.has(fund.get("fundCode").getAsString()));
                popular.add(item);
            }
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("navDate", request.store.area("fund").get("navDate"));
        answer.add("selectedFunds", list);
        answer.add("popularFunds", popular);
        return answer;
    }

    private static JsonObject selectedFund(JsonObject fund, JsonObject selected) {
        String code = fund.get("fundCode").getAsString();
        double day = fund.get("dayChange").getAsDouble();
        double month = yield(fund, "1m");
        JsonObject item = new JsonObject();
        item.add("fundCode", fund.get("fundCode"));
        item.add("fundName", fund.get("fundName"));
        item.addProperty("detailUrl", detailUrl(fund));
        item.addProperty("nav", String.format(Locale.US, "%.4f", fund.get("netWorth").getAsDouble()));
        item.addProperty("navPercent", percent(day));
        item.addProperty("navPercentFlag", day >= 0 ? 1 : -1);
        item.addProperty("incomePercent", percent(month));
        item.addProperty("incomePercentFlag", month >= 0 ? 1 : -1);
        item.addProperty("createTime", selected.has(code) ? selected.get(code).getAsString() : "");
        item.addProperty("dpAppendInfo", "fundCode=" + code);
        return item;
    }

    private static JsonObject selected(Store store, String user) {
        JsonObject state = store.user("fund", user);
        if (!state.has("selected")) {
            state.add("selected", new JsonObject());
        }
        return state.getAsJsonObject("selected");
    }

    static JsonObject fund(Store store, String code) {
        for (JsonElement each : store.list("fund", "funds")) {
            if (each.getAsJsonObject().get("fundCode").getAsString().equals(code)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean passesFilters(JsonObject fund, JsonObject item, Request request) {
        for (JsonElement filter : fund.getAsJsonArray("filters")) {
            String field = filter.getAsJsonObject().get("field").getAsString();
            String codes = request.param(field);
            if (codes != null && !codes.isEmpty() && !Arrays.asList(codes.split(",")).contains(item.get(field).getAsString())) {
                return false;
            }
        }
        return true;
    }

    static double yield(JsonObject fund, String range) {
        return fund.getAsJsonObject("yields").get(range).getAsDouble();
    }

    static String percent(double value) {
        return String.format(Locale.US, "%+.2f%%", value);
    }

    static String detailUrl(JsonObject fund) {
        return "https://fund.primary.example/fm/licai/fund/index.html#product?id=" + fund.get("fundCode").getAsString();
    }

    /** Page pageNo (from 1) of pageSize items. */
    static <T> List<T> page(List<T> items, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + pageSize));
    }
}
