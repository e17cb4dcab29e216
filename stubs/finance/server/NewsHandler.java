// Stand-in for the app's own servers: news.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** News of data/news.json, newest first. */
public class NewsHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/index/moreNews", this::moreNews);
        server.on("/app/licai/index/news", this::indexNews);
    }

    /** The newest pageSize news. */
    private Object moreNews(Request request) {
        JsonObject newsList = new JsonObject();
        newsList.add("data", newest(request.store, request.intParam("pageSize", 20)));
        JsonObject answer = FinanceServer.ok();
        answer.add("newsList", newsList);
        return answer;
    }

    /** The home tab's news column: its titles and the newest five. */
    private Object indexNews(Request request) {
        JsonObject news = request.store.area("news");
        JsonObject newsList = new JsonObject();
        newsList.add("newsColumnTitle", news.get("newsColumnTitle"));
        newsList.add("secondaryTitle", news.get("secondaryTitle"));
        newsList.add("data", newest(request.store, 5));
        JsonObject answer = FinanceServer.ok();
        answer.add("newsList", newsList);
        return answer;
    }

    private static JsonArray newest(Store store, int count) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement each : store.list("news", "news")) {
            items.add(each.getAsJsonObject());
        }
        items.sort((a, b) -> Long.compare(b.get("crawltime").getAsLong(), a.get("crawltime").getAsLong()));
        JsonArray page = new JsonArray();
        for (JsonObject item : FundHandler.page(items, 1, count)) {
            page.add(item);
        }
        return page;
    }
}
