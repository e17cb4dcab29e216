// Stand-in for the app's own servers: the legacy "mine" screens (assets, interest and transaction
// records, redeem way, account info, risk level) and the old home and announcement pages.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Answers of data/legacy_mine.json: the hot product, the posters and announcements, and per user
 * (under "users") the products held with their totals, their redeem ways, the daily interest,
 * each product's interest and transaction records and policy orders. Amounts are in fen, as text. The
 * products, their rates and the user's account (name, contact and risk type) are the trade
 * area's (legacy_trade.json), which answers them; the changes of contact and risk type are kept there.
 */
public class LegacyMineHandler implements FinanceServer.Area {

    private static final String AREA = "legacy_mine";
    private static final String ACCOUNTS = "legacy_trade";

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/asset/query", this::assets);
        server.on("/app/licai/product/hot_item", this::hotItem);
        server.on("/app/licai/asset/daily_interest", this::dailyInterest);
        server.on("/app/licai/asset/product_daily_interest", this::productDailyInterest);
        server.on("/app/licai/asset/income_detail", this::incomeDetail);
        server.on("/app/licai/asset/interest_details", r -> records(r, "interest"));
        server.on("/app/licai/asset/trans_details", r -> records(r, "transactions"));
        server.on("/app/licai/asset/set_withdraw_type", this::setWithdrawType);
        server.on("/app/licai/insurance/policy", this::policy);
        server.on("/app/licai/account/update_contact_info", this::updateContactInfo);
        server.on("/app/licai/account/update_risk_level", this::updateRiskLevel);
        server.on("/content/resource/mobile/hot_image.cfg", r -> config(r, "hotImages", "items"));
        server.on("/content/resource/mobile/announcement.cfg", r -> config(r, "announcements", "announcements"));
        server.on("/app/licai/crowd/product_list", this::crowdProjects);
        server.on("/app/licai/crowd/project_list", this::crowdProjects);
        server.on("/app/licai/crowd/purchased_projects", this::purchasedCrowdProjects);
        server.on("/app/licai/crowd/trans_details", r -> crowdPage(r, crowdTrades(r), "trans_detail_list"));
        server.on("/app/licai/crowd/interest_details",
                r -> crowdPage(r, crowdRecords(r, "crowd_elements"), "income_detail_list", "element_detail_list"));
        server.on("/app/licai/crowd/red_envelopes", r -> crowdPage(r, crowdRecords(r, "crowd_bonus"), "bonus_detail_list"));
        server.on("/app/licai/crowd/trans_list", r -> crowdList(r, crowdTrades(r)));
        server.on("/app/licai/crowd/interest_list", r -> crowdList(r, crowdRecords(r, "crowd_elements")));
        server.on("/app/licai/crowd/interest_record", r -> crowdRecord(r, "crowd_elements"));
        server.on("/app/licai/crowd/red_envelope_record", r -> crowdRecord(r, "crowd_bonus"));
        server.on("/app/licai/crowd/order_detail", this::crowdOrder);
    }

    private JsonObject user(Request request) throws FinanceServer.NotLoggedIn {
        return request.store.user(AREA, request.user());
    }

    private JsonObject product(Request request, String itemId) {
        for (JsonElement each : request.store.list(ACCOUNTS, "products")) {
            if (each.getAsJsonObject().get("item_id").getAsString().equals(itemId)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static long fen(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null ? 0 : Long.parseLong(value.getAsString());
    }



    /** The held products with their names, and the totals of them all. */
    private Object assets(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        long asset = 0;
        long income = 0;
        long totalIncome = 0;
        JsonArray held = new JsonArray();
        for (JsonElement each : FinanceServer.array(user, "assets")) {
            JsonObject item = each.getAsJsonObject().deepCopy();
            JsonObject product = product(request, item.get("item_id").getAsString());
            item.add("item_name", product.get("item_name"));
            item.add("item_type", product.get("item_type"));
            asset += fen(item, "asset");
            income += fen(item, "income");
            totalIncome += fen(item, "total_income");
            held.add(item);
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("total_asset", String.valueOf(asset));
        answer.addProperty("income", String.valueOf(income));
        answer.addProperty("total_income", String.valueOf(totalIncome));
        answer.addProperty("prepay_amount", String.valueOf(fen(user, "prepay_amount")));
        answer.add("item_asset", held);
        return answer;
    }

    /** The products the data names as hot. */
    private Object hotItem(Request request) {
        JsonArray items = new JsonArray();
        for (JsonElement id : request.store.list(AREA, "hot_items")) {
            JsonObject product = product(request, id.getAsString());
            JsonObject item = new JsonObject();
            for (String name : new String[]{"item_id", "item_name", "summary", "item_type"}) {
                item.add(name, product.get(name));
            }
            items.add(item);
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("ret_info", items);
        return answer;
    }

    /** The user's interest of each day, newest first, one page. */
    private Object dailyInterest(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject info = new JsonObject();
        info.add("total_income_list", FinanceServer.page(FinanceServer.array(user(request), "daily_interest"),
                request.intParam("start", 0), request.intParam("limit", 7)));
        JsonObject answer = FinanceServer.ok();
        answer.add("total_income_info", info);
        return answer;
    }

    /** One product's income of each day: its interest records, newest first, one page. */
    private Object productDailyInterest(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray days = new JsonArray();
        for (JsonElement each : records(user(request), "interest", request.param("item_id"))) {
            JsonObject day = new JsonObject();
            day.add("settlement_time", each.getAsJsonObject().get("create_time"));
            day.add("sp_income_amount", each.getAsJsonObject().get("income_amount"));
            days.add(day);
        }
        JsonObject info = new JsonObject();
        info.add("income_list", FinanceServer.page(days, request.intParam("start", 0), request.intParam("limit", 7)));
        JsonObject answer = FinanceServer.ok();
        answer.add("income_info", info);
        return answer;
    }

    /** One product's income records, newest first, each with the product's income up to it. */
    private Object incomeDetail(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray interest = records(user(request), "interest", request.param("item_id"));
        long running = 0;
        for (JsonElement each : interest) {
            running += fen(each.getAsJsonObject(), "income_amount");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement each : interest) {
            JsonObject row = new JsonObject();
            row.add("log_time", each.getAsJsonObject().get("create_time"));
            row.add("amount", each.getAsJsonObject().get("income_amount"));
            row.addProperty("total_sp_income_amount", String.valueOf(running));
            running -= fen(each.getAsJsonObject(), "income_amount");
            rows.add(row);
        }
        JsonObject info = new JsonObject();
        info.addProperty("sql_found_rows", rows.size());
        info.add("arr_sql_rows", rows);
        JsonObject answer = FinanceServer.ok();
        answer.add("ret_info", info);
        return answer;
    }

    private static JsonArray records(JsonObject user, String kind, String itemId) {
        JsonObject byItem = user.getAsJsonObject(kind);
        JsonArray records = byItem == null || itemId == null ? null : byItem.getAsJsonArray(itemId);
        return records == null ? new JsonArray() : records;
    }

    /** One product's interest or transaction records, newest first: a page, and how many in all. */
    private Object records(Request request, String kind) throws FinanceServer.NotLoggedIn {
        JsonArray records = records(user(request), kind, request.param("item_id"));
        int start = request.intParam("start", 0);
        int limit = request.intParam("limit", 10);
        JsonObject info = new JsonObject();
        info.addProperty("pn", start);
        info.addProperty("ps", limit);
        info.addProperty("sql_found_rows", records.size());
        info.add("arr_sql_rows", FinanceServer.page(records, start, limit));
        JsonObject answer = FinanceServer.ok();
        answer.add("ret_info", info);
        return answer;
    }

    /** Where a held product's redemptions go: "1" the bank card, "2" the fund. */
    private Object setWithdrawType(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        String itemId = request.param("item_id");
        String type = request.param("withdraw_type");
        boolean held = false;
        for (JsonElement each : FinanceServer.array(user, "assets")) {
            held |= each.getAsJsonObject().get("item_id").getAsString().equals(itemId);
        }
        if (!held) {
            return FinanceServer.error("1", "未持有该产品");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return FinanceServer.error("2", "赎回方式不正确");
        }
        JsonObject ways = user.getAsJsonObject("withdraw_types");
        if (ways == null) {
            ways = new JsonObject();
            user.add("withdraw_types", ways);
        }
        ways.addProperty(itemId, type);
        return FinanceServer.ok();
    }

    /** The policy orders of one insurance product of the user. */
    private Object policy(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject answer = FinanceServer.ok();
        answer.add("order_info", records(user(request), "policies", request.param("item_id")));
        return answer;
    }

    /**
     * Keeps in the user's account the contact details sent (each Base64 text, as the app sends
     * them); a mobile must be 11 digits starting with 1, an e-mail must have a name and a domain, province and city come
     * together and the address is 5 to 50 characters.
     */
    private Object updateContactInfo(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject account = request.store.user(ACCOUNTS, request.user());
        String mobile = decoded(request, "mobile");
        String email = decoded(request, "email");
        String province = decoded(request, "province_name");
        String city = decoded(request, "city_name");
        String address = decoded(request, "address");
        if (mobile != null && !mobile.matches("1\\d{10}")) {
            return FinanceServer.error("1", "手机号码格式不正确");
        }
        if (email != null && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return FinanceServer.error("2", "邮箱格式不正确");
        }
        if ((province == null) != (city == null)) {
            return FinanceServer.error("3", "请选择所在省市");
        }
        if (address != null && (address.length() < 5 || address.length() > 50)) {
            return FinanceServer.error("4", "详细地址长度应为5到50个字");
        }
        if (mobile != null) {
            account.addProperty("mobile", mobile);
        }
        JsonObject contact = account.getAsJsonObject("contact");
        if (contact == null) {
            contact = new JsonObject();
            account.add("contact", contact);
        }
        String[] names = {"email", "province_name", "city_name", "address"};
        String[] values = {email, province, city, address};
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                contact.addProperty(names[i], values[i]);
            }
        }
        return FinanceServer.ok();
    }

    private static String decoded(Request request, String name) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? null
                : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    /**
     * Evaluates the questionnaire's score (0 to 100) into the risk type the user keeps: below 20
     * conservative (1), below 40 steady (2), below 60 balanced (4), below 80 growth (6), else
     * aggressive (7).
     */
    private Object updateRiskLevel(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject account = request.store.user(ACCOUNTS, request.user());
        int score = request.intParam("score", -1);
        if (score < 0 || score > 100) {
            return FinanceServer.error("1", "评测分数不正确");
        }
        int type = score < 20 ? 1 : score < 40 ? 2 : score < 60 ? 4 : score < 80 ? 6 : 7;
        account.addProperty("risk_type", String.valueOf(type));
        return FinanceServer.ok();
    }

    /** One page of legacy_crowdfunding.json's reward crowdfunding projects, each with how far its target is reached (%). */
    private Object crowdProjects(Request request) {
        JsonArray projects = new JsonArray();
        for (JsonElement each : request.store.list("legacy_crowdfunding", "crowdfunding")) {
            JsonObject project = each.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String name : new String[]{"project_code", "project_name", "project_brief", "target_amount",
                    "sold_amount", "time_status", "purchase_counts", "remain_days"}) {
                row.add(name, project.get(name));
            }
            long target = fen(project, "target_amount");
            row.addProperty("project_progress", String.valueOf(target == 0 ? 0 : fen(project, "sold_amount") * 100 / target));
            projects.add(row);
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("sql_found_rows", String.valueOf(projects.size()));
        answer.add("project_info_list", FinanceServer.page(projects, request.intParam("start", 0), request.intParam("limit", 10)));
        return answer;
    }

    // Reward crowdfunding: the orders are legacy_crowdfunding.json's (a user's cf_orders); the rewards and red
    // envelopes they brought are kept here per project (crowd_elements, crowd_bonus).


    private static JsonArray orders(Request request) throws FinanceServer.NotLoggedIn {
        return FinanceServer.array(request.store.user("legacy_crowdfunding", request.user()), "cf_orders");
    }

    /** The paid orders' projects: the sums supported, the packages bought and the red envelopes shared. */
    private Object purchasedCrowdProjects(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonArray projects = new JsonArray();
        for (JsonElement each : orders(request)) {
            JsonObject order = each.getAsJsonObject();
            String code = order.get("project_code").getAsString();
            if (!"3".equals(order.get("order_status").getAsString())) {
                continue;
            }
            JsonObject row = FinanceServer.find(projects, "project_code", code);
            if (row == null) {
                JsonObject project = FinanceServer.find(request.store.list("legacy_crowdfunding", "crowdfunding"), "project_code", code);
                row = new JsonObject();
                for (String name : new String[]{"project_code", "project_name", "project_brief", "time_status"}) {
                    row.add(name, project.get(name));
                }
                long target = fen(project, "target_amount");
                row.addProperty("project_progress", String.valueOf(target == 0 ? 0 : fen(project, "sold_amount") * 100 / target));
                row.addProperty("supported_total_amount", "0");
                row.addProperty("element_total_num", "0");
                long bonus = 0;
                for (JsonElement envelope : records(user, "crowd_bonus", code)) {
                    bonus += fen(envelope.getAsJsonObject(), "tender_price");
                }
                row.addProperty("bonus_share_total_amounts", String.valueOf(bonus));
                projects.add(row);
            }
            row.addProperty("supported_total_amount", String.valueOf(fen(row, "supported_total_amount") + fen(order, "amount")));
            row.addProperty("element_total_num", String.valueOf(fen(row, "element_total_num") + fen(order, "counts")));
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("project_info_list", projects);
        return answer;
    }

    /** The user's orders of a project, newest first. */
    private JsonArray crowdTrades(Request request) throws FinanceServer.NotLoggedIn {
        String code = request.param("project_code");
        JsonObject project = FinanceServer.find(request.store.list("legacy_crowdfunding", "crowdfunding"), "project_code", code);
        JsonArray trades = new JsonArray();
        for (JsonElement each : orders(request)) {
            JsonObject order = each.getAsJsonObject();
            if (!order.get("project_code").getAsString().equals(code)) {
                continue;
            }
            JsonObject pack = FinanceServer.find(project.getAsJsonArray("packages"), "package_code", order.get("package_code").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("order_id", order.get("order_id").getAsString());
            row.addProperty("package_name", pack.get("package_name").getAsString());
            row.addProperty("buy_time", order.get("create_time").getAsString());
            row.addProperty("trans_amount", order.get("amount").getAsString());
            row.add("order_status", order.get("order_status"));
            row.add("status_desc", order.get("status_desc"));
            trades.add(row);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = trades.size() - 1; i >= 0; i--) {
            newestFirst.add(trades.get(i));
        }
        return newestFirst;
    }

    /** The rewards or red envelopes of a project that the user's orders brought. */
    private JsonArray crowdRecords(Request request, String kind) throws FinanceServer.NotLoggedIn {
        return records(user(request), kind, request.param("project_code"));
    }

    private static String projectName(Request request) {
        JsonObject project = FinanceServer.find(request.store.list("legacy_crowdfunding", "crowdfunding"), "project_code", request.param("project_code"));
        return project == null ? "" : project.get("project_name").getAsString();
    }

    /** A page of a project's records under the names the app's models read, and how many in all. */
    private Object crowdPage(Request request, JsonArray records, String... names) {
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("sql_found_rows", records.size());
        JsonArray page = FinanceServer.page(records, request.intParam("start", 0), request.intParam("limit", 10));
        for (String name : names) {
            answer.add(name, page);
        }
        return answer;
    }

    /** The lists of all the projects' details: a page and the project's name. */
    private Object crowdList(Request request, JsonArray records) {
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("project_name", projectName(request));
        answer.add("list", FinanceServer.page(records, request.intParam("start", 0), request.intParam("limit", 10)));
        return answer;
    }

    /** A reward or red envelope of an order, with the package bought and where it goes. */
    private Object crowdRecord(Request request, String kind) throws FinanceServer.NotLoggedIn {
        JsonObject record = null;
        for (JsonElement each : crowdRecords(request, kind)) {
            JsonObject candidate = each.getAsJsonObject();
            if (candidate.get("order_id").getAsString().equals(request.param("order_id"))
                    && candidate.get("element_code").getAsString().equals(request.param("element_code"))) {
                record = candidate;
            }
        }
        JsonObject order = FinanceServer.find(orders(request), "order_id", request.param("order_id"));
        if (record == null || order == null) {
            return FinanceServer.error("1", "记录不存在");
        }
        JsonObject answer = record.deepCopy();
        answer.addProperty("ret", "0");
        answer.addProperty("ret_msg", "");
        answer.addProperty("project_name", projectName(request));
        answer.add("package_code", order.get("package_code"));
        JsonObject project = FinanceServer.find(request.store.list("legacy_crowdfunding", "crowdfunding"), "project_code", order.get("project_code").getAsString());
        JsonObject pack = FinanceServer.find(project.getAsJsonArray("packages"), "package_code", order.get("package_code").getAsString());
        for (String name : new String[]{"package_name", "need_address", "need_mobile"}) {
            answer.add(name, pack.get(name));
        }
        answer.add("user_info", person(order, "buyer_name", "buyer_mobile", null));
        answer.add("delivery_address", person(order, "consignee_name", "consignee_mobile", "consignee_address"));
        return answer;
    }

    private static JsonObject person(JsonObject order, String name, String mobile, String address) {
        JsonObject person = new JsonObject();
        person.addProperty("name", order.has(name) ? order.get(name).getAsString() : "");
        person.addProperty("mobile", order.has(mobile) ? order.get(mobile).getAsString() : "");
        if (address != null) {
            person.addProperty("address", order.has(address) ? order.get(address).getAsString() : "");
            person.addProperty("zip_code", order.has("zip_code") ? order.get("zip_code").getAsString() : "");
        }
        return person;
    }

    /** An order with its project and package, as the trade record shows it. */
    private Object crowdOrder(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject order = FinanceServer.find(orders(request), "order_id", request.param("order_id"));
        if (order == null) {
            return FinanceServer.error("2", "订单不存在");
        }
        JsonObject project = FinanceServer.find(request.store.list("legacy_crowdfunding", "crowdfunding"), "project_code", order.get("project_code").getAsString());
        JsonObject pack = FinanceServer.find(project.getAsJsonArray("packages"), "package_code", order.get("package_code").getAsString());
        JsonObject answer = FinanceServer.ok();
        answer.add("project_code", project.get("project_code"));
        answer.add("project_name", project.get("project_name"));
        for (String name : new String[]{"package_code", "package_name", "package_type", "package_brief", "package_desc",
                "need_address", "need_mobile"}) {
            answer.add(name, pack.get(name));
        }
        for (String name : new String[]{"order_status", "status_desc", "remain_pay_time"}) {
            answer.add(name, order.get(name));
        }
        answer.add("buy_time", order.get("create_time"));
        answer.addProperty("bank_name", order.has("pay_channel") ? order.get("pay_channel").getAsString() : "");
        answer.addProperty("total_amount", order.get("amount").getAsString());
        answer.addProperty("counts", order.get("counts").getAsString());
        answer.add("user_info", person(order, "buyer_name", "buyer_mobile", null));
        answer.add("delivery_address", person(order, "consignee_name", "consignee_mobile", "consignee_address"));
        return answer;
    }

    /** A CMS file: the list the data holds under one name, named as the file names it. */
    private Object config(Request request, String key, String field) {
        JsonObject answer = new JsonObject();
        answer.add(field, request.store.list(AREA, key));
        return answer;
    }
}
