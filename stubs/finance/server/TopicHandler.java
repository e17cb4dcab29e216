// Stand-in for the app's own servers: the funds' hot topics.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Hot topics of data/topic.json: the one asked for first, then the others by yield, paged. */
public class TopicHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/topic/list", this::topics);
    }

    private Object topics(Request request) {
        String selected = request.param("selectedId", "");
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement each : request.store.list("topic", "topics")) {
            topics.add(each.getAsJsonObject());
        }
        topics.sort((a, b) -> a.get("topicId").getAsString().equals(selected) ? -1
                : b.get("topicId").getAsString().equals(selected) ? 1
                : Double.compare(b.get("profitRateValue").getAsDouble(), a.get("profitRateValue").getAsDouble()));
        JsonArray data = new JsonArray();
        for (JsonObject topic : FundHandler.page(topics, request.intParam("pageNo", 1), request.intParam("pageSize", 10))) {
            JsonObject item = topic.deepCopy();
            item.addProperty("profitRateFmt", FundHandler.percent(topic.get("profitRateValue").getAsDouble()));
            item.addProperty("display", 1);
            data.add(item);
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("data", data);
        return answer;
    }
}
