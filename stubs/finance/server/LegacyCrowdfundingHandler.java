// Stand-in for the app's own servers: the legacy crowdfunding pages and the user's delivery addresses.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Data of data/legacy_crowdfunding.json: reward crowdfunding projects with their packages, consumer-finance
 * projects with their exclusive goods, and the bank cards a user pays with. Per user: the contact
 * and delivery addresses, reward orders, appointments, and the payments into projects, from which
 * the trade, interest and redemption records are counted. Amounts are in fen. The contact's and
 * the addresses' personal fields travel Base64-encoded (the legacy models' StringUtils).
 */
public class LegacyCrowdfundingHandler implements FinanceServer.Area {

    private static final String AREA = "legacy_crowdfunding";

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/contact/query", this::contactQuery);
        server.on("/app/licai/contact/set_contact", this::setContact);
        server.on("/app/licai/contact/add_address", this::addAddress);
        server.on("/app/licai/contact/update_address", this::updateAddress);
        server.on("/app/licai/contact/delete_address", this::deleteAddress);
        server.on("/app/licai/contact/set_default_address", this::setDefaultAddress);

        server.on("/app/licai/crowd/detail", this::crowdDetail);
        server.on("/app/licai/crowd/get_order", this::getOrder);
        server.on("/app/licai/crowd/update_order", this::updateOrder);
        server.on("/app/licai/crowd/bank_cards", this::crowdBankCards);
        server.on("/app/licai/crowd/pay", this::crowdPay);
        server.on("/app/licai/crowd/pay_result", this::crowdPayResult);

        server.on("/app/licai/consume/project_detail", this::projectDetail);
        server.on("/app/licai/consume/elements", this::elements);
        server.on("/app/licai/consume/project_status", this::projectStatus);
        server.on("/app/licai/consume/appoint", this::appoint);
        server.on("/app/licai/consume/appointment_status", this::appointmentStatus);
        server.on("/app/licai/consume/confirm", this::confirm);
        server.on("/app/licai/consume/bank_cards", this::consumeBankCards);
        server.on("/app/licai/consume/pay_info", this::payInfo);
        server.on("/app/licai/consume/create_order", this::createOrder);
        server.on("/app/licai/consume/session_key", this::sessionKey);
        server.on("/app/licai/consume/send_sms", this::sendSms);
        server.on("/app/licai/consume/pay", this::consumePay);
        server.on("/app/licai/consume/pay_status", this::payStatus);
        server.on("/app/licai/consume/purchased_projects", this::purchasedProjects);
        server.on("/app/licai/consume/trans_details", this::transDetails);
        server.on("/app/licai/consume/interest_details", this::interestDetails);
        server.on("/app/licai/consume/redeem_detail", this::redeemDetail);
    }

    // 联系人与收货地址

    private Object contactQuery(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject contact = contact(user, request.user());
        JsonObject info = new JsonObject();
        info.addProperty("name", encode(contact.get("name").getAsString()));
        info.addProperty("mobile", encode(contact.get("mobile").getAsString()));
        info.addProperty("display_mobile", mask(contact.get("mobile").getAsString()));
        info.addProperty("email", encode(contact.get("email").getAsString()));
        info.addProperty("display_email", contact.get("email").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement each : addresses(user)) {
            JsonObject address = each.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("address_id", address.get("address_id").getAsString());
            for (String field : new String[]{"name", "mobile", "zip_code", "area_code", "address"}) {
                row.addProperty(field, encode(address.get(field).getAsString()));
            }
            row.addProperty("display_mobile", mask(address.get("mobile").getAsString()));
            row.addProperty("is_default", address.get("is_default").getAsString());
            list.add(row);
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("user_info", info);
        answer.add("delivery_address_list", list);
        return answer;
    }

    /** The contact's mobile (required, 11 digits) and email, sent as typed. */
    private Object setContact(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject contact = contact(user(request), request.user());
        String mobile = request.param("mobile", "");
        if (!mobile.matches("\\d{11}")) {
            return FinanceServer.error("2", "手机号码格式不正确");
        }
        contact.addProperty("mobile", mobile);
        contact.addProperty("email", request.param("email", ""));
        return FinanceServer.ok();
    }

    /** A new address; the first one is the default. Name, mobile, area and address are required. */
    private Object addAddress(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject address = new JsonObject();
        String invalid = readAddress(request, address);
        if (invalid != null) {
            return FinanceServer.error("2", invalid);
        }
        int next = user.has("next_address") ? user.get("next_address").getAsInt() : 1;
        user.addProperty("next_address", next + 1);
        String id = "A" + next;
        address.addProperty("address_id", id);
        address.addProperty("is_default", addresses(user).size() == 0 ? "1" : "0");
        addresses(user).add(address);
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("address_id", id);
        return answer;
    }

    private Object updateAddress(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject address = findAddress(user(request), request.param("address_id"));
        if (address == null) {
            return FinanceServer.error("2", "收货地址不存在");
        }
        JsonObject changed = new JsonObject();
        String invalid = readAddress(request, changed);
        if (invalid != null) {
            return FinanceServer.error("2", invalid);
        }
        for (String field : changed.keySet()) {
            address.add(field, changed.get(field));
        }
        return FinanceServer.ok();
    }

    /** Deleting the default address makes the first one left the default. */
    private Object deleteAddress(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject address = findAddress(user, request.param("address_id"));
        if (address == null) {
            return FinanceServer.error("2", "收货地址不存在");
        }
        JsonArray addresses = addresses(user);
        addresses.remove(address);
        if ("1".equals(address.get("is_default").getAsString()) && addresses.size() > 0) {
            addresses.get(0).getAsJsonObject().addProperty("is_default", "1");
        }
        return FinanceServer.ok();
    }

    private Object setDefaultAddress(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject chosen = findAddress(user, request.param("address_id"));
        if (chosen == null) {
            return FinanceServer.error("2", "收货地址不存在");
        }
        for (JsonElement each : addresses(user)) {
            each.getAsJsonObject().addProperty("is_default", each == chosen ? "1" : "0");
        }
        return FinanceServer.ok();
    }

    /** Reads the encoded fields of an address into it; the message of the first one missing. */
    private static String readAddress(Request request, JsonObject address) {
        String[][] fields = {{"name", "收货人姓名不能为空"}, {"mobile", "手机号码不能为空"},
                {"area_code", "省市区不能为空"}, {"address", "详细地址不能为空"}, {"zip_code", null}};
        for (String[] field : fields) {
            String value = decode(request.param(field[0], ""));
            if (value.isEmpty() && field[1] != null) {
                return field[1];
            }
            address.addProperty(field[0], value);
        }
        return null;
    }

    private static JsonObject findAddress(JsonObject user, String id) {
        for (JsonElement each : addresses(user)) {
            if (each.getAsJsonObject().get("address_id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray addresses(JsonObject user) {
        return FinanceServer.array(user, "addresses");
    }

    /** The user's contact: the sign-in name, and no mobile or email until set. */
    private static JsonObject contact(JsonObject user, String name) {
        JsonObject contact = user.getAsJsonObject("contact");
        if (contact == null) {
            contact = new JsonObject();
            contact.addProperty("name", name);
            contact.addProperty("mobile", "");
            contact.addProperty("email", "");
            user.add("contact", contact);
        }
        return contact;
    }

    // 回报众筹（套餐订单）

    /** A project with its packages, its amount and supporters counting the paid orders. */
    private Object crowdDetail(Request request) {
        JsonObject project = FinanceServer.find(request.store.list(AREA, "crowdfunding"), "project_code", request.param("project_code"));
        if (project == null) {
            return FinanceServer.error("2", "项目不存在");
        }
        JsonObject info = project.deepCopy();
        info.remove("packages");
        long target = number(project, "target_amount");
        long sold = number(project, "sold_amount");
        info.addProperty("project_progress", String.valueOf(target == 0 ? 0 : sold * 100 / target));
        info.addProperty("amount_status", sold >= target ? "1" : "0");
        info.addProperty("sold_amount", yuan(sold));
        info.add("package_info_list", project.get("packages"));
        JsonObject answer = FinanceServer.ok();
        answer.add("project_info", info);
        return answer;
    }

    /** An unpaid order of a package; sold out is 1001, more than one unpaid order 1002. */
    private Object getOrder(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject project = FinanceServer.find(request.store.list(AREA, "crowdfunding"), "project_code", request.param("project_code"));
        JsonObject pack = project == null ? null
                : FinanceServer.find(project.getAsJsonArray("packages"), "package_code", request.param("package_code"));
        if (pack == null) {
            return FinanceServer.error("2", "套餐不存在");
        }
        int counts = request.intParam("counts", 0);
        if (counts <= 0 || counts > number(pack, "single_limit")) {
            return FinanceServer.error("2", "购买数量不正确");
        }
        if (counts > number(pack, "remain_counts")) {
            return FinanceServer.error("1001", "套餐已售罄");
        }
        for (JsonElement each : FinanceServer.array(user, "cf_orders")) {
            if ("1".equals(each.getAsJsonObject().get("order_status").getAsString())) {
                return FinanceServer.error("1002", "您有未支付的订单，请先完成支付");
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "CF" + nextId(request, "next_order"));
        order.addProperty("project_code", project.get("project_code").getAsString());
        order.addProperty("package_code", pack.get("package_code").getAsString());
        order.addProperty("counts", counts);
        order.addProperty("amount", counts * number(pack, "tender_price") + number(pack, "extra_fee"));
        order.addProperty("memo", request.param("memo", ""));
        order.addProperty("order_status", "1");
        order.addProperty("status_desc", "待支付");
        order.addProperty("create_time", now());
        order.addProperty("remain_pay_time", "1800");
        FinanceServer.array(user, "cf_orders").add(order);
        JsonObject answer = order.deepCopy();
        answer.addProperty("ret", "0");
        answer.addProperty("ret_msg", "");
        return answer;
    }

    /** The buyer and consignee of an unpaid order. */
    private Object updateOrder(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject order = FinanceServer.find(FinanceServer.array(user(request), "cf_orders"), "order_id", request.param("order_id"));
        if (order == null || !"1".equals(order.get("order_status").getAsString())) {
            return FinanceServer.error("2", "订单不存在或已支付");
        }
        for (String field : new String[]{"buyer_name", "buyer_mobile", "buyer_email", "consignee_name",
                "consignee_mobile", "zip_code", "area_code", "area_name", "consignee_address"}) {
            if (request.param(field) != null) {
                order.addProperty(field, request.param(field));
            }
        }
        return FinanceServer.ok();
    }

    private Object crowdBankCards(Request request) throws FinanceServer.NotLoggedIn {
        request.user();
        JsonObject answer = FinanceServer.ok();
        answer.add("bank_item_list", request.store.list(AREA, "bank_cards"));
        return answer;
    }

    /**
     * Pays an unpaid order with one of the user's cards and the (encrypted) pay password: the
     * package's stock and the project's sums follow.
     */
    private Object crowdPay(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject order = FinanceServer.find(FinanceServer.array(user(request), "cf_orders"), "order_id", request.param("order_id"));
        if (order == null || !"1".equals(order.get("order_status").getAsString())) {
            return FinanceServer.error("2", "订单不存在或已支付");
        }
        if (!request.isPayPassword(request.decrypted("pay_pwd", "key", null))) {
            return FinanceServer.error("2", "支付密码错误");
        }
        JsonObject card = FinanceServer.find(request.store.list(AREA, "bank_cards"), "account_no", request.param("account_no"));
        if (card == null) {
            return FinanceServer.error("2", "银行卡不可用");
        }
        JsonObject project = FinanceServer.find(request.store.list(AREA, "crowdfunding"), "project_code",
                order.get("project_code").getAsString());
        JsonObject pack = FinanceServer.find(project.getAsJsonArray("packages"), "package_code", order.get("package_code").getAsString());
        int counts = order.get("counts").getAsInt();
        pack.addProperty("remain_counts", String.valueOf(number(pack, "remain_counts") - counts));
        project.addProperty("sold_amount", String.valueOf(number(project, "sold_amount") + order.get("amount").getAsLong()));
        project.addProperty("purchase_counts", String.valueOf(number(project, "purchase_counts") + 1));
        order.addProperty("order_status", "3");
        order.addProperty("status_desc", "支付成功");
        order.addProperty("pay_time", now());
        order.addProperty("pay_channel", card.get("bank_name").getAsString());
        return FinanceServer.ok();
    }

    private Object crowdPayResult(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject order = FinanceServer.find(FinanceServer.array(user(request), "cf_orders"), "order_id", request.param("order_id"));
        if (order == null) {
            return FinanceServer.error("2", "订单不存在");
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("order_status", order.get("order_status").getAsString());
        answer.addProperty("status_desc", order.get("status_desc").getAsString());
        answer.addProperty("pay_time", order.has("pay_time") ? order.get("pay_time").getAsString() : "");
        return answer;
    }

    // 消费理财众筹

    /** A project: its amount and buyers counting the payments into it, its exclusive goods counted. */
    private Object projectDetail(Request request) {
        JsonObject project = consumeProject(request);
        if (project == null) {
            return FinanceServer.error("2", "项目不存在");
        }
        JsonObject info = project.deepCopy();
        info.remove("elements");
        long target = number(project, "target_amount");
        long sold = number(project, "sold_amount");
        info.addProperty("project_code", project.get("project_code").getAsString());
        info.addProperty("project_progress", String.valueOf(target == 0 ? 0 : sold * 100 / target));
        info.addProperty("element_count", String.valueOf(project.getAsJsonArray("elements").size()));
        JsonObject answer = FinanceServer.ok();
        answer.add("project_info", info);
        return answer;
    }

    /** One page (start, limit) of a project's exclusive goods. */
    private Object elements(Request request) {
        JsonObject project = consumeProject(request);
        if (project == null) {
            return FinanceServer.error("2", "项目不存在");
        }
        JsonArray all = project.getAsJsonArray("elements");
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("total_counts", all.size());
        answer.add("element_list", FinanceServer.page(all, request.intParam("start", 0), request.intParam("limit", 10)));
        return answer;
    }

    /** "1" while the user may support the project, or, before it starts, book it. */
    private Object projectStatus(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject project = consumeProject(request);
        if (project == null) {
            return FinanceServer.error("2", "项目不存在");
        }
        boolean booked = FinanceServer.find(FinanceServer.array(user(request), "appointments"), "project_code",
                project.get("project_code").getAsString()) != null;
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("button_status", "0".equals(project.get("project_status").getAsString()) && booked ? "0" : "1");
        return answer;
    }

    /** Books a project that has not started, with an 11-digit mobile to call. */
    private Object appoint(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject project = consumeProject(request);
        if (project == null || !"0".equals(project.get("project_status").getAsString())) {
            return FinanceServer.error("2", "项目不可预约");
        }
        String mobile = request.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return FinanceServer.error("2", "手机号码格式不正确");
        }
        JsonObject appointment = FinanceServer.find(FinanceServer.array(user, "appointments"), "project_code", project.get("project_code").getAsString());
        if (appointment == null) {
            appointment = new JsonObject();
            appointment.addProperty("project_code", project.get("project_code").getAsString());
            FinanceServer.array(user, "appointments").add(appointment);
        }
        appointment.addProperty("mobile", mobile);
        appointment.addProperty("create_time", now());
        return FinanceServer.ok();
    }

    /** "0" once the user has booked the project (without a project: any). */
    private Object appointmentStatus(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray appointments = FinanceServer.array(user(request), "appointments");
        String code = request.param("project_code");
        boolean booked = code == null ? appointments.size() > 0 : FinanceServer.find(appointments, "project_code", code) != null;
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("button_status", booked ? "0" : "1");
        return answer;
    }

    private Object confirm(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        user.addProperty("consume_confirmed", now());
        return FinanceServer.ok();
    }

    private Object consumeBankCards(Request request) throws FinanceServer.NotLoggedIn {
        return crowdBankCards(request);
    }

    /** A project's limits; the daily one less what the user has paid into it. */
    private Object payInfo(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject project = consumeProject(request);
        if (project == null) {
            return FinanceServer.error("2", "项目不存在");
        }
        long paid = 0;
        for (JsonObject trade : trades(user, project.get("project_code").getAsString())) {
            paid += trade.get("amount").getAsLong();
        }
        JsonObject answer = FinanceServer.ok();
        for (String field : new String[]{"trans_min_limit", "single_limit", "estimated_rate_of_yield"}) {
            answer.add(field, project.get(field));
        }
        answer.addProperty("person_day_limit", String.valueOf(Math.max(0, number(project, "person_day_limit") - paid)));
        answer.addProperty("trans_max_limit", project.get("single_limit").getAsString());
        answer.addProperty("element_count", String.valueOf(project.getAsJsonArray("elements").size()));
        return answer;
    }

    private Object createOrder(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject project = consumeProject(request);
        if (project == null || !"1".equals(project.get("project_status").getAsString())) {
            return FinanceServer.error("2", "项目当前不可支持");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "XF" + nextId(request, "next_order"));
        order.addProperty("project_code", project.get("project_code").getAsString());
        order.addProperty("create_time", now());
        FinanceServer.array(user, "consume_orders").add(order);
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("order_id", order.get("order_id").getAsString());
        answer.addProperty("create_time", order.get("create_time").getAsString());
        return answer;
    }

    private Object sessionKey(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        String key = "K" + nextId(request, "next_key");
        user.addProperty("session_key", key);
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("session_key", key);
        return answer;
    }

    /** Sends a 6-digit code to a card's phone (kept for the payment that needs it). */
    private Object sendSms(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject card = FinanceServer.find(request.store.list(AREA, "bank_cards"), "account_no", request.param("account_no"));
        if (card == null) {
            return FinanceServer.error("2", "银行卡不可用");
        }
        user.addProperty("sms_code", String.format("%06d", (nextId(request, "next_sms") * 7919) % 1000000));
        return FinanceServer.ok();
    }

    /**
     * Pays into a created order: the session key, the pay password, the limits (fen) and the
     * user's card are checked; a card that signs by SMS wants the code sent to it first (2002).
     * The payment becomes a trade.
     */
    private Object consumePay(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject order = FinanceServer.find(FinanceServer.array(user, "consume_orders"), "order_id", request.param("order_id"));
        if (order == null || order.has("paid")) {
            return FinanceServer.error("2", "订单不存在或已支付");
        }
        if (!user.has("session_key") || !user.get("session_key").getAsString().equals(request.param("session_key"))) {
            return FinanceServer.error("2", "支付会话已失效");
        }
        if (!request.isPayPassword(request.param("pay_pwd"))) {
            return FinanceServer.error("2", "支付密码错误");
        }
        JsonObject project = FinanceServer.find(request.store.list(AREA, "consume_projects"), "project_code",
                order.get("project_code").getAsString());
        long amount = number(request.param("amount", "0"));
        if (amount < number(project, "trans_min_limit") || amount > number(project, "single_limit")) {
            return FinanceServer.error("2", "投钱金额不在限额内");
        }
        JsonObject card = FinanceServer.find(request.store.list(AREA, "bank_cards"), "account_no", request.param("account_no"));
        if (card == null) {
            return FinanceServer.error("2", "银行卡不可用");
        }
        if ("1".equals(card.get("need_bank_sign").getAsString())
                && (!user.has("sms_code") || !user.get("sms_code").getAsString().equals(request.param("verify_code")))) {
            return FinanceServer.error("2002", "请输入银行卡预留手机收到的验证码");
        }
        String account = card.get("account_no").getAsString();
        JsonObject trade = new JsonObject();
        trade.addProperty("order_id", order.get("order_id").getAsString());
        trade.addProperty("project_code", project.get("project_code").getAsString());
        trade.addProperty("project_name", project.get("project_name").getAsString());
        trade.addProperty("trans_type", "1");
        trade.addProperty("trans_type_desc", "申购");
        trade.addProperty("create_time", order.get("create_time").getAsString());
        trade.addProperty("pay_time", now());
        trade.addProperty("amount", String.valueOf(amount));
        trade.addProperty("status", "3");
        trade.addProperty("status_desc", "支付成功");
        trade.addProperty("pay_channel", card.get("bank_name").getAsString() + "尾号" + account.substring(account.length() - 4));
        FinanceServer.array(user, "trades").add(trade);
        order.addProperty("paid", true);
        project.addProperty("sold_amount", String.valueOf(number(project, "sold_amount") + amount));
        project.addProperty("buyer_counts", String.valueOf(number(project, "buyer_counts") + 1));
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("order_id", trade.get("order_id").getAsString());
        answer.addProperty("pay_time", trade.get("pay_time").getAsString());
        return answer;
    }

    private Object payStatus(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject trade = FinanceServer.find(FinanceServer.array(user(request), "trades"), "order_id", request.param("order_id"));
        if (trade == null) {
            return FinanceServer.error("2", "订单不存在");
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("button_status", "0");
        answer.addProperty("order_id", trade.get("order_id").getAsString());
        answer.addProperty("pay_time", trade.get("pay_time").getAsString());
        return answer;
    }

    /** The projects the user has paid into, with their sums and compensation so far. */
    private Object purchasedProjects(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonArray list = new JsonArray();
        for (JsonElement each : request.store.list(AREA, "consume_projects")) {
            JsonObject project = each.getAsJsonObject();
            List<JsonObject> trades = trades(user, project.get("project_code").getAsString());
            if (trades.isEmpty()) {
                continue;
            }
            long supported = 0;
            long compensation = 0;
            for (JsonObject trade : trades) {
                supported += trade.get("amount").getAsLong();
                compensation += compensation(project, trade);
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"project_code", "project_name", "project_status"}) {
                row.add(field, project.get(field));
            }
            row.addProperty("supported_amount", String.valueOf(supported));
            row.addProperty("compensation", String.valueOf(compensation));
            row.addProperty("element_count", String.valueOf(project.getAsJsonArray("elements").size()));
            row.addProperty("profit_start_date", trades.get(0).get("pay_time").getAsString().substring(0, 10));
            row.addProperty("project_end_date", "");
            list.add(row);
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("total_project_count", list.size());
        answer.add("my_project_info_list", FinanceServer.page(list, request.intParam("start", 0), request.intParam("limit", 10)));
        return answer;
    }

    /** One page (start, limit) of the user's trades in a project, newest first. */
    private Object transDetails(Request request) throws FinanceServer.NotLoggedIn {
        List<JsonObject> trades = trades(user(request), request.param("project_code"));
        JsonArray all = new JsonArray();
        for (int i = trades.size() - 1; i >= 0; i--) {
            all.add(trades.get(i));
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("total_trans_count", all.size());
        answer.add("trans_detail_list", FinanceServer.page(all, request.intParam("start", 0), request.intParam("limit", 10)));
        return answer;
    }

    /** The compensation each of the user's trades in a project brings (one a trade), paged. */
    private Object interestDetails(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject project = consumeProject(request);
        if (project == null) {
            return FinanceServer.error("2", "项目不存在");
        }
        JsonArray all = new JsonArray();
        for (JsonObject trade : trades(user(request), project.get("project_code").getAsString())) {
            JsonObject record = new JsonObject();
            record.addProperty("order_id", "I" + trade.get("order_id").getAsString());
            record.addProperty("trans_type", "2");
            record.addProperty("trans_type_desc", "补偿金");
            record.addProperty("create_time", trade.get("pay_time").getAsString());
            record.addProperty("pay_time", trade.get("pay_time").getAsString());
            record.addProperty("amount", String.valueOf(compensation(project, trade)));
            record.addProperty("status", "1");
            record.addProperty("status_desc", "待到账");
            record.add("project_name", project.get("project_name"));
            record.add("pay_channel", trade.get("pay_channel"));
            record.add("consume_channel", project.get("project_name"));
            all.add(record);
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("total_trans_count", all.size());
        answer.add("trans_detail_list", FinanceServer.page(all, request.intParam("start", 0), request.intParam("limit", 10)));
        return answer;
    }

    /** A trade paid back: its amount and compensation, done (13) once the project has ended ("6"). */
    private Object redeemDetail(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject trade = FinanceServer.find(FinanceServer.array(user(request), "trades"), "order_id", request.param("trans_id_ext"));
        if (trade == null) {
            return FinanceServer.error("2", "回款记录不存在");
        }
        JsonObject project = FinanceServer.find(request.store.list(AREA, "consume_projects"), "project_code",
                trade.get("project_code").getAsString());
        boolean ended = "6".equals(project.get("project_status").getAsString());
        long amount = trade.get("amount").getAsLong();
        long share = compensation(project, trade);
        String account = trade.get("pay_channel").getAsString();
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("state", ended ? 13 : 12);
        answer.addProperty("transStateMessage", ended ? "回款成功" : "回款处理中");
        answer.addProperty("totalRedeemAmount", yuan(amount + share));
        answer.addProperty("redeemBasicAmount", yuan(amount));
        answer.addProperty("redeemShareAmount", yuan(share));
        answer.addProperty("transIdExt", trade.get("order_id").getAsString());
        answer.addProperty("payTime", trade.get("pay_time").getAsString());
        answer.addProperty("bankName", account.substring(0, account.indexOf("尾号")));
        answer.addProperty("bankCardNumber", account.substring(account.indexOf("尾号") + 2));
        return answer;
    }

    /** Amount × yearly rate × the project's days / 365, in fen. */
    private static long compensation(JsonObject project, JsonObject trade) {
        return trade.get("amount").getAsLong() * number(project, "estimated_rate_of_yield")
                * number(project, "project_cycle") / 100 / 365;
    }

    private static List<JsonObject> trades(JsonObject user, String projectCode) {
        List<JsonObject> trades = new ArrayList<>();
        for (JsonElement each : FinanceServer.array(user, "trades")) {
            if (each.getAsJsonObject().get("project_code").getAsString().equals(projectCode)) {
                trades.add(each.getAsJsonObject());
            }
        }
        return trades;
    }

    private static JsonObject consumeProject(Request request) {
        return FinanceServer.find(request.store.list(AREA, "consume_projects"), "project_code", request.param("project_code"));
    }

    // 公用

    private static JsonObject user(Request request) throws FinanceServer.NotLoggedIn {
        return request.store.user(AREA, request.user());
    }




    private static int nextId(Request request, String counter) {
        JsonObject area = request.store.area(AREA);
        int next = area.has(counter) ? area.get(counter).getAsInt() : 1;
        area.addProperty(counter, next + 1);
        return next;
    }

    private static long number(JsonObject owner, String key) {
        return owner.has(key) ? number(owner.get(key).getAsString()) : 0;
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static String encode(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String value) {
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
