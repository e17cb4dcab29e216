// Stand-in for the app's own servers: the templates of the home, 理财 and 基金 tabs.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The tabs' templates, built from data/tab.json (its navigation icons, banners, wealth products
 * and rush sessions) and the funds of data/fund.json: each product or fund becomes one list
 * template.
 */
public class TabHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/v4/index/index/template", this::home);
        server.on("/app/index/p2p/columnInfo", this::home);
        server.on("/app/tab/steady/template", this::financial);
        server.on("/app/tab/fund_tab/template/v6", this::fundTab);
    }

    /** Home: the navigation, the banners and a section of the products, the user's name. */
    private Object home(Request request) {
        JsonArray columns = new JsonArray();
        columns.add(section("稳健理财", products(request.store)));
        JsonObject index = new JsonObject();
        index.addProperty("displayName", request.userOrNull() == null ? "" : request.userOrNull());
        index.addProperty("newUser", false);
        index.addProperty("refreshInterval", 0);
        index.add("navigationBar", files(request, "navigationBar", "functionIcon"));
        index.add("banners", files(request, "banners", "imageUrl"));
        index.add("indexColumns", columns);
        JsonObject answer = FinanceServer.ok();
        answer.add("indexItem", index);
        return answer;
    }

    /** 理财: the products, as one section, and the rush sessions, each with its products. */
    private Object financial(Request request) {
        JsonArray columns = new JsonArray();
        columns.add(section("稳健理财", products(request.store)));
        JsonArray sessions = new JsonArray();
        for (JsonElement each : request.store.list("tab", "rushSessions")) {
            JsonObject session = each.getAsJsonObject();
            JsonArray products = new JsonArray();
            for (JsonElement product : products(request.store)) {
                if (session.getAsJsonArray("products").contains(product.getAsJsonObject().get("itemId"))) {
                    products.add(product);
                }
            }
            JsonObject rush = section(session.get("rushTime").getAsString() + "场", products);
            rush.add("rushTime", session.get("rushTime"));
            sessions.add(rush);
        }
        JsonObject rushColumns = section("限时抢购", sessions);
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("title", "理财");
        answer.add("navigationBar", files(request, "navigationBar", "functionIcon"));
        answer.add("banners", files(request, "banners", "imageUrl"));
        answer.add("rushColumns", rushColumns);
        answer.add("columns", columns);
        return answer;
    }

    /** 基金: the hot funds as one section, and the hot topics. */
    private Object fundTab(Request request) {
        JsonArray funds = new JsonArray();
        for (JsonElement each : request.store.list("fund", "funds")) {
            JsonObject fund = each.getAsJsonObject();
            if (fund.has("hot")) {
                funds.add(template(fund.get("fundName").getAsString(), FundHandler.yield(fund, "1y"), "近1年涨幅",
                        "净值" + fund.get("netWorth").getAsString(), FundHandler.detailUrl(fund)));
            }
        }
        JsonArray columns = new JsonArray();
        JsonObject hot = section("热门基金", funds);
        columns.add(hot);
        JsonObject topics = new JsonObject();
        topics.addProperty("sectionTitle", "热门主题");
        topics.add("topicList", request.store.list("topic", "topics"));
        columns.add(topics);
        JsonObject data = new JsonObject();
        data.addProperty("pageName", "基金");
        data.add("navigationBar", files(request, "navigationBar", "functionIcon"));
        data.add("banners", files(request, "banners", "imageUrl"));
        data.add("columns", columns);
        JsonObject answer = FinanceServer.ok();
        answer.add("data", data);
        return answer;
    }

    /** The items of tab.json's list, their image named by its address on this server. */
    private static JsonArray files(Request request, String list, String image) {
        JsonArray items = request.store.list("tab", list).deepCopy();
        for (JsonElement each : items) {
            each.getAsJsonObject().addProperty(image, request.url("/files/" + each.getAsJsonObject().get(image).getAsString()));
        }
        return items;
    }

    private static JsonArray products(Store store) {
        JsonArray list = new JsonArray();
        for (JsonElement each : store.list("tab", "products")) {
            JsonObject product = each.getAsJsonObject();
            JsonObject template = template(product.get("name").getAsString(), product.get("rate").getAsDouble(), "预期年化",
                    product.get("days").getAsInt() + "天 | " + product.get("minAmount").getAsString() + "元起投",
                    product.get("detailUrl").getAsString());
            template.add("itemId", product.get("itemId"));
            list.add(template);
        }
        return list;
    }

    /** A list template (type 1): name, yield and a description under it. */
    private static JsonObject template(String name, double rate, String rateDesc, String desc, String url) {
        JsonObject template = new JsonObject();
        template.addProperty("templateType", 1);
        template.addProperty("displayName", name);
        template.addProperty("rateOfReturn", rate);
        template.addProperty("rateOfReturnFrontPart", String.format(Locale.US, "%.2f", rate));
        template.addProperty("rateOfReturnBackPart", "%");
        template.addProperty("rateOfReturnDesc", rateDesc);
        template.addProperty("investmentPeriodFrontPart", desc);
        template.addProperty("investmentPeriodBackPart", "");
        template.addProperty("investmentAmountFrontPart", "");
        template.addProperty("investmentAmountBackPart", "");
        template.addProperty("detailUrl", url);
        template.addProperty("jumpUrl", url);
        return template;
    }

    private static JsonObject section(String title, JsonArray templates) {
        JsonObject section = new JsonObject();
        section.addProperty("sectionId", title);
        section.addProperty("sectionTitle", title);
        section.addProperty("sectionType", 1001);
        section.addProperty("projectNum", templates.size());
        section.add("columnList", templates);
        return section;
    }
}
