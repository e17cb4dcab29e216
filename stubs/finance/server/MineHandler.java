// Stand-in for the app's own servers: the 我 tab (assets, account, tips) and rush reminders.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

/**
 * Each user's assets, account and tips of data/mine.json ("users"), and their rush reminders
 * ("reminders": the rush times they want to be told of).
 */
public class MineHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/getmineasset/v2", request -> FinanceServer.fields(account(request).getAsJsonObject("asset")));
        server.on("/app/licai/getMyTabInfo", request -> FinanceServer.fields(account(request).getAsJsonObject("tab")));
        server.on("/app/user/get_account_info_v2", request -> FinanceServer.fields(account(request).getAsJsonObject("account")));
        server.on("/app/licai/getUserBfbAmount", this::balance);
        server.on("/app/licai/getMyTipV2", this::tip);
        server.on("/app/licai/cleanMyTipV2", this::cleanTip);
        server.on("/app/licai/rush_remind/add", this::addReminder);
        server.on("/app/licai/rush_remind/del", this::deleteReminder);
        server.on("/app/licai/rush_remind/mod", this::modifyReminder);
        server.on("/app/licai/rush/people/number", this::rushPeople);
    }

    private static JsonObject account(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject account = request.store.user("mine", request.user());
        if (!account.has("asset")) {
            account.add("asset", request.store.area("mine").get("newAccount").getAsJsonObject().deepCopy());
            account.add("tab", new JsonObject());
            account.add("account", new JsonObject());
        }
        return account;
    }


    private Object balance(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject answer = FinanceServer.ok();
        answer.add("data", account(request).get("balance"));
        return answer;
    }

    /** The first tip the user has not cleaned. */
    private Object tip(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject account = account(request);
        JsonArray cleaned = account.has("cleanedTips") ? account.getAsJsonArray("cleanedTips") : new JsonArray();
        for (JsonElement each : request.store.list("mine", "tips")) {
            if (!cleaned.contains(each.getAsJsonObject().get("alterType"))) {
                return FinanceServer.fields(each.getAsJsonObject());
            }
        }
        return FinanceServer.ok();
    }

    private Object cleanTip(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject account = account(request);
        if (!account.has("cleanedTips")) {
            account.add("cleanedTips", new JsonArray());
        }
        account.getAsJsonArray("cleanedTips").add(request.intParam("type", 0));
        return FinanceServer.ok();
    }

    private Object addReminder(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray reminders = reminders(request);
        if (!rush(request, request.param("rushTime"))) {
            return FinanceServer.error("1", "没有这场抢购");
        }
        if (!reminders.contains(new JsonPrimitive(Long.parseLong(request.param("rushTime"))))) {
            reminders.add(Long.parseLong(request.param("rushTime")));
        }
        return FinanceServer.ok();
    }

    private Object deleteReminder(Request request) throws FinanceServer.NotLoggedIn {
        if (!reminders(request).remove(new JsonPrimitive(Long.parseLong(request.param("oldRushTime", "0"))))) {
            return FinanceServer.error("1", "没有这个提醒");
        }
        return FinanceServer.ok();
    }

    private Object modifyReminder(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray reminders = reminders(request);
        if (!rush(request, request.param("rushTime"))
                || !reminders.remove(new JsonPrimitive(Long.parseLong(request.param("oldRushTime", "0"))))) {
            return FinanceServer.error("1", "没有这个提醒");
        }
        reminders.add(Long.parseLong(request.param("rushTime")));
        return FinanceServer.ok();
    }

    /** How many reminders all users have set. */
    private Object rushPeople(Request request) {
        int count = 0;
        JsonObject users = request.store.area("mine").getAsJsonObject("users");
        for (String user : users == null ? new HashSet<String>() : users.keySet()) {
            JsonObject account = users.getAsJsonObject(user);
            count += account.has("reminders") ? account.getAsJsonArray("reminders").size() : 0;
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("peopleNumber", String.valueOf(count));
        return answer;
    }

    /** A rush time is the start of one of tab.json's sessions ("HH:mm") on some day. */
    private static boolean rush(Request request, String time) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(Long.parseLong(time));
        String session = String.format(Locale.US, "%02d:%02d", start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        for (JsonElement each : request.store.list("tab", "rushSessions")) {
            if (each.getAsJsonObject().get("rushTime").getAsString().equals(session)
                    && start.get(Calendar.SECOND) == 0 && start.get(Calendar.MILLISECOND) == 0) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray reminders(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject account = account(request);
        if (!account.has("reminders")) {
            account.add("reminders", new JsonArray());
        }
        return account.getAsJsonArray("reminders");
    }
}
