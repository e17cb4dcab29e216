// Stand-in for the app's own servers: funds (the ranking).
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Funds of data/fund.json: the ranking's tabs, ranges and filters, and its pages. */
public class FundHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/fund/rankPageInit", this::rankInit);
        server.on("/app/licai/fund/getFundRankList/4_1_1", this::rankList);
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
