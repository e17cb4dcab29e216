// Stand-in for the app's own servers: the message center.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Messages of data/message.json by type, newest first; each user's read marks ("read": message
 * codes) decide the unread counts.
 */
public class MessageHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/message/front", this::front);
        server.on("/app/licai/message/list", this::list);
        server.on("/app/licai/message/listread", this::listRead);
        server.on("/app/licai/message/detailread", this::detailRead);
        server.on("/app/licai/message/unreadinfo", this::unreadInfo);
        server.on("/app/licai/message/index", this::remind);
        server.on("/app/licai/message/index/not_login", this::remindNotLogin);
        server.on("/app/licai/message/msgdrop", request -> FinanceServer.ok());
    }

    /** Each type with its newest message and the user's unread count. */
    private Object front(Request request) throws FinanceServer.NotLoggedIn {
        String user = request.user();
        JsonArray items = new JsonArray();
        for (JsonElement each : request.store.list("message", "types")) {
            JsonObject type = each.getAsJsonObject().deepCopy();
            List<JsonObject> messages = messages(request.store, type.get("type").getAsInt());
            type.addProperty("desc", messages.isEmpty() ? "" : messages.get(0).get("msgTitle").getAsString());
            type.addProperty("latestDate", messages.isEmpty() ? "" : format(messages.get(0), "yyyy-MM-dd"));
            type.addProperty("incrMsgCount", unread(request.store, user, messages));
            items.add(type);
        }
        JsonObject data = new JsonObject();
        data.add("title", request.store.area("message").get("title"));
        data.add("messageItemList", items);
        JsonObject answer = FinanceServer.ok();
        answer.add("data", data);
        return answer;
    }

    /** A page of one type's messages: those older than lastMessageTime, or page pageIndex (from 0). */
    private Object list(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray read = readMarks(request.store, request.user());
        List<JsonObject> messages = messages(request.store, request.intParam("type", 0));
        String before = request.param("lastMessageTime", "");
        int pageSize = request.intParam("pageSize", 10);
        List<JsonObject> page;
        if (before.isEmpty()) {
            page = FundHandler.page(messages, request.intParam("pageIndex", 0) + 1, pageSize);
        } else {
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject message : messages) {
                if (message.get("time").getAsLong() < Long.parseLong(before)) {
                    older.add(message);
                }
            }
            page = FundHandler.page(older, 1, pageSize);
        }
        JsonArray list = new JsonArray();
        for (JsonObject message : page) {
            JsonObject row = message.deepCopy();
            row.addProperty("publishTimeFormat", format(message, "yyyy-MM-dd HH:mm"));
            row.addProperty("readState", read.contains(message.get("msgCode")) ? 1 : 0);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("lastMessageTime", page.isEmpty() ? before : page.get(page.size() - 1).get("time").getAsString());
        data.add("list", list);
        JsonObject answer = FinanceServer.ok();
        answer.add("data", data);
        return answer;
    }

    private Object listRead(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray read = readMarks(request.store, request.user());
        for (JsonObject message : messages(request.store, request.intParam("type", 0))) {
            if (!read.contains(message.get("msgCode"))) {
                read.add(message.get("msgCode"));
            }
        }
        return FinanceServer.ok();
    }

    private Object detailRead(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray read = readMarks(request.store, request.user());
        for (JsonObject message : messages(request.store, request.intParam("type", 0))) {
            if (message.get("msgCode").getAsString().equals(request.param("msgCode")) && !read.contains(message.get("msgCode"))) {
                read.add(message.get("msgCode"));
            }
        }
        return FinanceServer.ok();
    }

    private Object unreadInfo(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject data = new JsonObject();
        data.addProperty("num", unread(request.store, request.user(), messages(request.store, 0)));
        JsonObject answer = FinanceServer.ok();
        answer.add("data", data);
        return answer;
    }

    /** The user's unread messages, newest first, as the home tab's reminder bar shows them. */
    private Object remind(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray read = readMarks(request.store, request.user());
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject message : messages(request.store, 0)) {
            if (!read.contains(message.get("msgCode"))) {
                unread.add(message);
            }
        }
        return reminders(unread);
    }

    /** For a guest: the public messages. */
    private Object remindNotLogin(Request request) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject message : messages(request.store, 0)) {
            if (message.has("public") && message.get("public").getAsBoolean()) {
                open.add(message);
            }
        }
        return reminders(open);
    }

    private static JsonObject reminders(List<JsonObject> messages) {
        JsonArray data = new JsonArray();
        for (JsonObject message : messages) {
            JsonObject text = new JsonObject();
            text.add("text", message.get("msgTitle"));
            JsonArray title = new JsonArray();
            title.add(text);
            JsonObject item = new JsonObject();
            item.add("type", message.get("msgType"));
            item.add("msgCode", message.get("msgCode"));
            item.add("url", message.get("jumpUrl"));
            item.add("label", message.get("msgTag"));
            item.add("title", title);
            data.add(item);
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("data", data);
        return answer;
    }

    /** The messages of a type (0: all), newest first. */
    private static List<JsonObject> messages(Store store, int type) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement each : store.list("message", "messages")) {
            if (type == 0 || each.getAsJsonObject().get("msgType").getAsInt() == type) {
                messages.add(each.getAsJsonObject());
            }
        }
        messages.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return messages;
    }

    private static int unread(Store store, String user, List<JsonObject> messages) {
        JsonArray read = readMarks(store, user);
        int count = 0;
        for (JsonObject message : messages) {
            count += read.contains(message.get("msgCode")) ? 0 : 1;
        }
        return count;
    }

    private static JsonArray readMarks(Store store, String user) {
        JsonObject state = store.user("message", user);
        if (!state.has("read")) {
            state.add("read", new JsonArray());
        }
        return state.getAsJsonArray("read");
    }

    private static String format(JsonObject message, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(message.get("time").getAsLong()));
    }
}
