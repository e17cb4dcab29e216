// Stand-in for the app's own servers: the legacy screens' products and trades.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Products, rates and trades of data/legacy_trade.json: the product pages and their rate history, a
 * user's account, certification, bound cards, holdings (in fen, per product and bank) and orders.
 * Buying adds to a holding and records an order, redeeming takes from it; binding a card needs the
 * SMS code that the last code request recorded; uploaded ID pictures are kept until the
 * certification check uses them. The account info (certification, cards and opened products)
 * and the contact details are answered here for every legacy screen that asks.
 */
public class LegacyTradeHandler implements FinanceServer.Area {

    private static final String AREA = "legacy_trade";

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/product/list", this::productList);
        server.on("/app/licai/product/licai_list", this::productList);
        server.on("/app/licai/product/detail", this::productDetail);
        server.on("/app/licai/product/rate_list", this::rateList);
        server.on("/app/licai/product/history_rate", this::historyRate);
        server.on("/app/licai/account/info", this::accountInfo);
        server.on("/app/licai/account/contact_info", this::contactInfo);
        server.on("/app/licai/insurance/check", this::insuranceCheck);
        server.on("/app/licai/auth/status", this::authStatus);
        server.on("/app/licai/auth/submit", this::authSubmit);
        server.on("/_u/app/auth/id_img_upload", this::idUpload);
        server.on("/app/licai/auth/certif_card", this::certifCard);
        server.on("/app/licai/auth/result", this::authResult);
        server.on("/app/licai/bankcard/sms_auth", this::smsAuth);
        server.on("/app/licai/bankcard/bond_card", this::bondCard);
        server.on("/app/licai/bankcard/self_channel_card", this::selfChannelCard);
        server.on("/app/licai/bankcard/candidate_banks", this::candidateBanks);
        server.on("/app/licai/bankcard/my_cards", this::myCards);
        server.on("/app/licai/bankcard/purchased_products", this::purchasedProducts);
        server.on("/app/licai/bankcard/channel_products", this::channelProducts);
        server.on("/app/licai/trade/bank_info", this::bankInfo);
        server.on("/app/licai/trade/bond_card", this::productCards);
        server.on("/app/licai/trade/bank_list", this::productCards);
        server.on("/app/licai/trade/card_limit", this::cardLimit);
        server.on("/app/licai/trade/purchase", this::purchase);
        server.on("/app/licai/trade/trans_state", this::transState);
        server.on("/app/licai/trade/withdraw", this::withdraw);
        server.on("/app/licai/trade/bond_cards", this::bondCards);
        server.on("/app/licai/asset/detail", this::productAsset);
        server.on("/app/licai/insurance/open_account_info", this::openAccountInfo);
        server.on("/app/licai/insurance/query_open_account", this::queryOpenAccount);
        server.on("/app/licai/insurance/open_account", this::openAccount);
        server.on("/app/licai/insurance/bind_card", this::insuranceBindCard);
        server.on("/app/licai/insurance/order_status", this::insuranceOrder);
        server.on("/app/licai/insurance/pay", this::insurancePay);
        server.on("/app/licai/fund/getFundRankList", this::fundRanking);
    }

    // 产品

    private Object productList(Request request) {
        JsonArray products = request.store.list(AREA, "products");
        JsonObject answer = okInt();
        answer.add("ret_info", FinanceServer.page(products, request.intParam("start", 0), request.intParam("limit", 10)));
        answer.addProperty("pn", String.valueOf(request.intParam("start", 0)));
        answer.addProperty("ps", String.valueOf(request.intParam("limit", 10)));
        answer.addProperty("sql_found_rows", String.valueOf(products.size()));
        return answer;
    }

    private Object productDetail(Request request) {
        JsonObject product = product(request, request.param("item_id"));
        if (product == null) {
            return errorInt(1, "没有此产品");
        }
        JsonObject answer = okInt();
        JsonObject info = product.deepCopy();
        info.addProperty("sold_out", product.get("sold_out_flag").getAsString());
        answer.add("ret_info", info);
        // the insurance page reads the term at the top
        answer.add("finanCycle", product.get("item_duration"));
        return answer;
    }

    /**
     * The latest rate of each product that has rates.
     */
    private Object rateList(Request request) {
        JsonArray latest = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> rates : request.store.area(AREA).getAsJsonObject("rates").entrySet()) {
            JsonObject rate = rates.getValue().getAsJsonArray().get(0).getAsJsonObject().deepCopy();
            rate.addProperty("item_id", rates.getKey());
            latest.add(rate);
        }
        JsonObject answer = okInt();
        answer.add("ret_info", FinanceServer.page(latest, request.intParam("start", 0), request.intParam("limit", 10)));
        return answer;
    }

    private Object accountInfo(Request request) throws FinanceServer.NotLoggedIn {
        String name = request.user();
        JsonObject user = user(request);
        JsonObject answer = okInt();
        answer.addProperty("login_name", name);
        answer.addProperty("display_name", string(user, "display_name"));
        answer.addProperty("id_no", string(user, "id_no"));
        answer.addProperty("risk_type", string(user, "risk_type"));
        answer.addProperty("self_channel_card_no", String.valueOf(cards(user).size()));
        answer.addProperty("open_flag", FinanceServer.array(user, "opened").size() > 0 ? "1" : "0");
        JsonArray flags = new JsonArray();
        for (JsonElement item : FinanceServer.array(user, "opened")) {
            JsonObject flag = new JsonObject();
            flag.addProperty("item_id", item.getAsString());
            flag.addProperty("open_flag", "1");
            flags.add(flag);
        }
        answer.add("open_flag_list", flags);
        return answer;
    }

    /**
     * The contact on record; the app's model reads each value Base64-encoded.
     */
    private Object contactInfo(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("name", base64(string(user, "display_name")));
        answer.addProperty("mobile", base64(string(user, "mobile")));
        JsonObject contact = user.getAsJsonObject("contact");
        if (contact != null) {
            for (java.util.Map.Entry<String, JsonElement> field : contact.entrySet()) {
                answer.addProperty(field.getKey(), base64(field.getValue().getAsString()));
            }
        }
        return answer;
    }

    private static String base64(String value) {
        return java.util.Base64.getEncoder().encodeToString(value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * A product's rates, newest first, from start for limit days (begin_date and end_date count
     * the same way).
     */
    private Object historyRate(Request request) {
        JsonElement rates = request.store.area(AREA).getAsJsonObject("rates").get(request.param("item_id", ""));
        if (rates == null) {
            return errorInt(1, "没有此产品的收益率");
        }
        int start = request.intParam("start", request.intParam("begin_date", 0));
        int limit = request.intParam("limit", request.intParam("end_date", 7));
        JsonArray page = FinanceServer.page(rates.getAsJsonArray(), start, limit);
        for (JsonElement rate : page) {
            rate.getAsJsonObject().addProperty("item_id", request.param("item_id"));
        }
        JsonObject answer = okInt();
        answer.add("ret_info", page);
        answer.addProperty("pn", start);
        answer.addProperty("ps", limit);
        answer.addProperty("sql_found_rows", rates.getAsJsonArray().size());
        return answer;
    }

    /**
     * An insurance product may be bought by a certified user (else "1") with a bound card (else
     * "2").
     */
    private Object insuranceCheck(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        if (!has(user, "id_no")) {
            return FinanceServer.error("1", "请先完成实名认证");
        }
        if (cards(user).size() == 0) {
            return FinanceServer.error("2", "请先绑定银行卡");
        }
        return FinanceServer.ok();
    }

    // 认证

    /**
     * The certification form: a certified user only sets the payment password; another one
     * answers a security question too.
     */
    private Object authStatus(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject certification = request.store.area(AREA).getAsJsonObject("certification");
        JsonObject answer = okInt();
        answer.addProperty("bfb_is_authed", has(user, "id_no") ? "1" : "0");
        answer.addProperty("display_name", string(user, "display_name"));
        answer.addProperty("token", "token-" + request.user());
        answer.add("who1_list", certification.get("who1_list"));
        answer.add("type1_list", certification.get("type1_list"));
        JsonObject form = new JsonObject();
        form.add("true_name", value(string(user, "display_name")));
        form.add("certificate_code", value(string(user, "id_no")));
        if (!has(user, "id_no")) {
            form.add("question1", value(""));
        }
        answer.add("form", form);
        return answer;
    }

    /**
     * Certifies the user: a name and an 18-character ID number whose check digit is right are
     * needed (those the wallet already has for a user it certified, when the form sends none).
     */
    private Object authSubmit(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        String name = request.param("true_name", has(user, "display_name") ? string(user, "display_name") : "");
        String idNo = request.decrypted("certificate_code", "key", string(user, "id_no"));
        if (name.isEmpty()) {
            return errorField("姓名不能为空", "true_name");
        }
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]") || Character.toUpperCase(idNo.charAt(17)) != checkDigit(idNo)) {
            return errorField("身份证号有误", "certificate_code");
        }
        user.addProperty("display_name", name);
        user.addProperty("id_no", idNo);
        return okInt();
    }

    /** The check digit of an ID number's first 17 digits (GB 11643). */
    private static char checkDigit(String idNo) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    /**
     * Keeps an uploaded ID picture (its side, front or back) under a new id.
     */
    private Object idUpload(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        String side = formField(request.body, "front_or_back");
        if (side == null || !(side.equals("front") || side.equals("back"))) {
            JsonObject answer = FinanceServer.error("1", "上传失败");
            answer.addProperty("is_upload_success", "0");
            return answer;
        }
        JsonArray uploads = FinanceServer.array(user, "uploads");
        JsonObject upload = new JsonObject();
        upload.addProperty("img_id", request.user() + "-" + side + "-" + (uploads.size() + 1));
        upload.addProperty("front_or_back", side);
        uploads.add(upload);
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("is_upload_success", "1");
        answer.addProperty("img_id", upload.get("img_id").getAsString());
        answer.addProperty("front_or_back", side);
        return answer;
    }

    /**
     * The certification check with the uploaded pictures: a front and a back of this user's.
     */
    private Object certifCard(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        if (!isUpload(user, request.param("front_img_id"), "front") || !isUpload(user, request.param("back_img_id"), "back")) {
            return errorInt(1, "证件照片不完整，请重新上传");
        }
        user.addProperty("id_card_front", request.param("front_img_id"));
        user.addProperty("id_card_back", request.param("back_img_id"));
        return okInt();
    }

    private Object authResult(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject sms = user(request).getAsJsonObject("sms");
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("auth_result", sms != null && request.param("application_no", "").equals(string(sms, "application_no")) ? "1" : "0");
        return answer;
    }

    // 银行卡

    /**
     * Records the SMS code of a card to bind (the code is the card number's last six digits);
     * CITIC cards confirm with their bank's page too.
     */
    private Object smsAuth(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        String cardNo = request.param("card_no", "");
        String mobile = request.param("mobile", "");
        if (cardNo.length() < 12 || mobile.length() != 11) {
            return errorInt(1, "银行卡号或手机号有误");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("card_no", cardNo);
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", cardNo.substring(cardNo.length() - 6));
        sms.addProperty("application_no", "app-" + cardNo.substring(cardNo.length() - 4));
        user.add("sms", sms);
        JsonObject answer = okInt();
        answer.addProperty("application_no", sms.get("application_no").getAsString());
        if ("4004".equals(request.param("bank_code"))) {
            answer.addProperty("postContent", "<html><body><form action=\"" + request.path
                    + "\">中信银行确认</form></body></html>");
        }
        return answer;
    }

    /**
     * Binds the card whose SMS code was asked for, with the code sent (none for CITIC, whose bank
     * page confirmed it).
     */
    private Object bondCard(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject sms = user.getAsJsonObject("sms");
        String cardNo = request.param("card_no", "");
        if (sms == null || !cardNo.equals(string(sms, "card_no"))) {
            return errorField("请先获取验证码", "v_code");
        }
        if (!"4004".equals(request.param("bank_code")) && !request.param("v_code", "").equals(string(sms, "code"))) {
            return errorField("验证码错误", "v_code");
        }
        JsonObject bank = bank(request, request.param("bank_code"));
        if (bank == null) {
            return errorField("不支持该银行", "bank_code");
        }
        JsonObject card = new JsonObject();
        card.addProperty("bank_code", request.param("bank_code"));
        card.addProperty("bank_name", string(bank, "bank_name"));
        card.addProperty("account_no", cardNo);
        card.addProperty("display_account_no", cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4));
        card.addProperty("mobile", request.param("mobile"));
        card.addProperty("bank_province", request.param("bank_province_name"));
        card.addProperty("bank_city", request.param("bank_city_name"));
        cards(user).add(card);
        user.remove("sms");
        return okInt();
    }

    private Object selfChannelCard(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject answer = okInt();
        answer.addProperty("display_name", string(user, "display_name"));
        answer.addProperty("login_name", request.user());
        JsonArray banks = new JsonArray();
        for (JsonElement bank : request.store.list(AREA, "banks")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("bankname", string(bank.getAsJsonObject(), "bank_name"));
            entry.addProperty("bank_code", string(bank.getAsJsonObject(), "bank_code"));
            entry.addProperty("easypay", "1");
            banks.add(entry);
        }
        answer.add("easypay_banks", banks);
        answer.add("netbank", new JsonArray());
        answer.add("cards", cards(user));
        answer.addProperty("no_card_bind", cards(user).size() == 0 ? "1" : "0");
        return answer;
    }

    private Object candidateBanks(Request request) throws FinanceServer.NotLoggedIn {
        user(request);
        JsonArray banks = new JsonArray();
        for (JsonElement bank : request.store.list(AREA, "banks")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("bankCode", string(bank.getAsJsonObject(), "bank_code"));
            entry.addProperty("bankName", string(bank.getAsJsonObject(), "bank_name"));
            banks.add(entry);
        }
        JsonObject answer = okInt();
        answer.add("easypay_bank_list", banks);
        answer.add("net_bank_list", new JsonArray());
        return answer;
    }

    private Object myCards(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray list = new JsonArray();
        for (JsonElement element : cards(user(request))) {
            JsonObject card = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("bank_code", string(card, "bank_code"));
            entry.addProperty("bank_name", string(card, "bank_name"));
            entry.addProperty("display_bank_card_no", string(card, "display_account_no"));
            entry.addProperty("encrypted_bank_card_no", string(card, "account_no"));
            list.add(entry);
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("bank_card_list", list);
        return answer;
    }

    /**
     * The products held through one card's bank, with the holding and the bank's limits.
     */
    private Object purchasedProducts(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        String bankCode = request.param("bank_code", "");
        JsonObject bank = bank(request, bankCode);
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> holding : holdings(user).entrySet()) {
            JsonElement amount = holding.getValue().getAsJsonObject().get(bankCode);
            JsonObject product = product(request, holding.getKey());
            if (amount == null || product == null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("item_id", holding.getKey());
            entry.addProperty("item_name", string(product, "item_name"));
            entry.addProperty("asset_amount", String.valueOf(amount.getAsLong()));
            entry.addProperty("biz_type_name", string(product, "item_type_name"));
            entry.addProperty("single_limit", bank == null ? "" : string(bank, "single_limit"));
            entry.addProperty("day_limit", bank == null ? "" : string(bank, "day_limit"));
            list.add(entry);
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("item_list", list);
        return answer;
    }

    /**
     * The businesses of a channel (by sp_id) that a card of a known bank can be used for.
     */
    private Object channelProducts(Request request) throws FinanceServer.NotLoggedIn {
        user(request);
        if (bank(request, request.param("bank_code")) == null) {
            return FinanceServer.error("1", "该银行卡暂不支持此业务");
        }
        JsonArray types = new JsonArray();
        for (JsonElement channel : request.store.list(AREA, "channels")) {
            if (request.param("sp_id", "").equals(string(channel.getAsJsonObject(), "sp_id"))) {
                types.add(channel);
            }
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("biz_type_list", types);
        return answer;
    }

    // 交易

    /**
     * The card that pays for a product: the user's first bound card, with the product's limits.
     */
    private Object bankInfo(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject product = product(request, request.param("item_id"));
        if (cards(user).size() == 0 || product == null) {
            return new JsonObject();
        }
        return payingCard(cards(user).get(0).getAsJsonObject(), product, true);
    }

    /**
     * The user's cards for each product (one product when item_id names it).
     */
    private Object productCards(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonArray items = new JsonArray();
        for (JsonElement element : request.store.list(AREA, "products")) {
            JsonObject product = element.getAsJsonObject();
            if (request.param("item_id") != null && !request.param("item_id").equals(string(product, "item_id"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("item_id", string(product, "item_id"));
            item.addProperty("min_amount", string(product, "min_amount"));
            item.addProperty("max_amount", string(product, "max_amount"));
            JsonArray cards = new JsonArray();
            for (int i = 0; i < cards(user).size(); i++) {
                cards.add(payingCard(cards(user).get(i).getAsJsonObject(), product, i == 0));
            }
            item.add("bank_info", cards);
            items.add(item);
        }
        JsonObject answer = okInt();
        answer.add("item_bank_list", items);
        return answer;
    }

    /**
     * The user's bound cards, that a redemption can be paid to; the first is the default.
     */
    private Object bondCards(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonArray cards = new JsonArray();
        for (int i = 0; i < cards(user).size(); i++) {
            JsonObject card = cards(user).get(i).getAsJsonObject();
            JsonObject bank = bank(request, string(card, "bank_code"));
            JsonObject info = payingCard(card, new JsonObject(), i == 0);
            info.addProperty("max_amount", bank == null ? "" : string(bank, "single_limit"));
            cards.add(info);
        }
        JsonObject answer = okInt();
        answer.add("bank_info", cards);
        return answer;
    }

    /**
     * A card's bank limits, in yuan.
     */
    private Object cardLimit(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject card = card(user, request.param("account_no"));
        JsonObject bank = bank(request, request.param("bank_code"));
        if (card == null || bank == null) {
            return FinanceServer.error("-1", "该银行卡暂不支持购买");
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("mobile", string(card, "mobile"));
        answer.addProperty("bank_single_limit", String.valueOf(Long.parseLong(string(bank, "single_limit")) / 100));
        answer.addProperty("bank_date_limit", String.valueOf(Long.parseLong(string(bank, "day_limit")) / 100));
        answer.addProperty("need_switch_channel", "0");
        return answer;
    }

    /**
     * Buys a product: the amount (fen) goes to the holding of the paying bank and an order is
     * recorded.
     */
    private Object purchase(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject product = product(request, request.param("item_id"));
        long amount = amount(request.param("amount"));
        String refusal = refusePurchase(user, product, amount, request.param("bank_code"));
        if (refusal == null && !request.isPayPassword(request.decrypted("pay_pwd", "key", null))) {
            refusal = "支付密码错误";
        }
        if (refusal != null) {
            return FinanceServer.error("1", refusal);
        }
        JsonObject order = order(user, "1", product, request.param("bank_code"), amount);
        add(user, string(product, "item_id"), request.param("bank_code"), amount);
        JsonObject answer = FinanceServer.ok();
        JsonObject info = new JsonObject();
        info.addProperty("order_id", string(order, "order_id"));
        answer.add("ret_info", info);
        return answer;
    }

    private Object transState(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        for (JsonElement element : FinanceServer.array(user, "orders")) {
            JsonObject order = element.getAsJsonObject();
            if (string(order, "order_id").equals(request.param("pay_seq"))) {
                JsonObject answer = FinanceServer.ok();
                answer.addProperty("pay_time", string(order, "time"));
                answer.addProperty("confirm_time", string(order, "confirm_time"));
                answer.addProperty("display_income_time", string(order, "income_time"));
                answer.addProperty("income_receive_date", string(order, "income_time"));
                answer.addProperty("has_receive_money_way", "1");
                answer.addProperty("result_desc", "1".equals(string(order, "type")) ? "购买成功" : "赎回成功");
                return answer;
            }
        }
        return FinanceServer.error("1", "没有此订单");
    }

    /**
     * Redeems from a holding: the amount (fen) must not exceed what the holding of that bank has.
     */
    private Object withdraw(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject product = product(request, request.param("item_id"));
        String bankCode = request.param("from_bank_code");
        long amount = amount(request.param("amount"));
        JsonObject holding = holdings(user).getAsJsonObject(request.param("item_id", ""));
        long held = holding == null || !holding.has(bankCode) ? 0 : holding.get(bankCode).getAsLong();
        if (product == null || amount <= 0) {
            return FinanceServer.error("1", "赎回金额有误");
        }
        if (amount > held) {
            return FinanceServer.error("2", "可赎回金额不足");
        }
        if (request.param("bank_area_name", "").isEmpty() || request.param("bank_city_name", "").isEmpty()) {
            return FinanceServer.error("3", "请选择开户行所在地");
        }
        if (!request.isPayPassword(request.decrypted("pay_pwd", "key", null))) {
            return FinanceServer.error("4", "支付密码错误");
        }
        add(user, string(product, "item_id"), bankCode, -amount);
        JsonObject order = order(user, "2", product, bankCode, amount);
        JsonObject answer = FinanceServer.ok();
        JsonObject info = new JsonObject();
        info.addProperty("order_id", string(order, "order_id"));
        answer.add("ret_info", info);
        return answer;
    }

    /**
     * A product's holding, per bank, in fen.
     */
    private Object productAsset(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject holding = holdings(user).getAsJsonObject(request.param("asset_code", ""));
        JsonArray details = new JsonArray();
        long total = 0;
        if (holding != null) {
            for (java.util.Map.Entry<String, JsonElement> entry : holding.entrySet()) {
                long amount = entry.getValue().getAsLong();
                if (amount <= 0) {
                    continue;
                }
                total += amount;
                JsonObject bank = bank(request, entry.getKey());
                JsonObject card = cardOfBank(user, entry.getKey());
                JsonObject detail = new JsonObject();
                detail.addProperty("goods_channel_code", entry.getKey());
                detail.addProperty("goods_channel_name", bank == null ? entry.getKey() : string(bank, "bank_name"));
                detail.addProperty("display_account_no", card == null ? "" : string(card, "display_account_no"));
                detail.addProperty("asset", String.valueOf(amount));
                detail.addProperty("income", "0");
                detail.addProperty("total_income", "0");
                detail.addProperty("min_quick", "100");
                detail.addProperty("t0_withdraw_service", "1");
                detail.addProperty("redeem_to_other_channel", "0");
                details.add(detail);
            }
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("total_asset", String.valueOf(total));
        answer.addProperty("min_quick", "100");
        answer.addProperty("t0_withdraw_service", "1");
        answer.add("asset_detail", details);
        return answer;
    }

    // 基金排行

    /**
     * One page (pageNo, pageSize) of the funds of one kind (kindCode, else the first kind), best
     * rate over the yield range (dateCode, else the first range) first; with the kinds and ranges
     * for the page's filter.
     */
    private Object fundRanking(Request request) {
        JsonObject funds = request.store.area(AREA).getAsJsonObject("funds");
        JsonArray kinds = funds.getAsJsonArray("kinds");
        JsonArray ranges = funds.getAsJsonArray("ranges");
        String kind = request.param("kindCode", string(kinds.get(0).getAsJsonObject(), "fundTypeCode"));
        JsonObject range = ranges.get(0).getAsJsonObject();
        for (JsonElement each : ranges) {
            if (string(each.getAsJsonObject(), "yieldRangeCode").equals(request.param("dateCode"))) {
                range = each.getAsJsonObject();
            }
        }
        final String rangeCode = string(range, "yieldRangeCode");
        java.util.List<JsonObject> ranked = new java.util.ArrayList<>();
        for (JsonElement each : funds.getAsJsonArray("list")) {
            if (string(each.getAsJsonObject(), "fundType").equals(kind)) {
                ranked.add(each.getAsJsonObject());
            }
        }
        ranked.sort((a, b) -> Double.compare(rate(b, rangeCode), rate(a, rangeCode)));
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 10));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(ranked.size(), pageNo * pageSize); i++) {
            JsonObject fund = ranked.get(i).deepCopy();
            fund.remove("rates");
            fund.addProperty("profitRateValue", rate(ranked.get(i), rangeCode));
            page.add(fund);
        }
        JsonObject data = new JsonObject();
        data.add("fundTypeList", kinds.deepCopy());
        data.add("yieldRangeList", ranges.deepCopy());
        data.add("currentYieldRangeInfo", range.deepCopy());
        data.add("fundList", page);
        data.addProperty("totalCounts", ranked.size());
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", pageSize);
        JsonObject answer = FinanceServer.ok();
        answer.add("data", data);
        return answer;
    }

    private static double rate(JsonObject fund, String rangeCode) {
        JsonElement rate = fund.getAsJsonObject("rates").get(rangeCode);
        return rate == null ? 0 : rate.getAsDouble();
    }

    // 保险

    private Object openAccountInfo(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject answer = okInt();
        answer.addProperty("display_name", string(user, "display_name"));
        answer.addProperty("id_no", string(user, "id_no"));
        answer.addProperty("open_flag", contains(FinanceServer.array(user, "insurers"), request.param("sp_id")) ? "1" : "0");
        return answer;
    }

    /**
     * "0": the insurer's account is open and the card bound to it; "1": not open; "2": open
     * without this card.
     */
    private Object queryOpenAccount(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject product = product(request, request.param("item_id"));
        if (product == null || !contains(FinanceServer.array(user, "insurers"), string(product, "sp_id"))) {
            return FinanceServer.error("1", "未开户");
        }
        JsonObject card = card(user, request.param("account_no"));
        return card != null && card.has("insurer_bound") ? FinanceServer.ok() : FinanceServer.error("2", "银行卡未绑定");
    }

    /**
     * Opens the account with the product's insurer; it needs a certified user and a contact
     * address.
     */
    private Object openAccount(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject product = product(request, request.param("item_id"));
        if (product == null || !has(user, "id_no")) {
            return FinanceServer.error("1", "请先完成实名认证");
        }
        if (request.param("detail_address", "").isEmpty() || request.param("contact_city_name", "").isEmpty()) {
            return FinanceServer.error("2", "请填写联系地址");
        }
        if (!contains(FinanceServer.array(user, "insurers"), string(product, "sp_id"))) {
            FinanceServer.array(user, "insurers").add(string(product, "sp_id"));
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("province_name", request.param("contact_province_name"));
        contact.addProperty("city_name", request.param("contact_city_name"));
        contact.addProperty("address", request.param("detail_address"));
        user.add("contact", contact);
        JsonObject card = card(user, request.param("account_no"));
        if (card != null) {
            card.addProperty("insurer_bound", "1");
        }
        return FinanceServer.ok();
    }

    /**
     * Binds the user's cards to the opened account of the product's insurer.
     */
    private Object insuranceBindCard(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject product = product(request, request.param("item_id"));
        if (product == null || !contains(FinanceServer.array(user, "insurers"), string(product, "sp_id"))) {
            return FinanceServer.error("1", "未开户");
        }
        for (JsonElement card : cards(user)) {
            card.getAsJsonObject().addProperty("insurer_bound", "1");
        }
        return FinanceServer.ok();
    }

    /**
     * The order to confirm: the policy holder and the product's terms.
     */
    private Object insuranceOrder(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject product = product(request, request.param("item_id"));
        if (product == null) {
            return FinanceServer.error("1", "没有此产品");
        }
        if (!has(user, "risk_type")) {
            return FinanceServer.error("-3", "未进行风险测评");
        }
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("item_name", string(product, "item_name"));
        answer.addProperty("product_name", string(product, "fund_name"));
        answer.addProperty("finance_cycle", string(product, "item_duration"));
        answer.addProperty("finance_duration", string(product, "item_duration") + "天");
        answer.addProperty("name", string(user, "display_name"));
        answer.addProperty("insured_man", string(user, "display_name"));
        answer.addProperty("eneficail_owner", "法定");
        answer.addProperty("cert_type", "身份证");
        answer.addProperty("cert_no", string(user, "id_no"));
        answer.addProperty("mobile", string(user, "mobile"));
        answer.addProperty("effective_date", string(product, "effective_date"));
        answer.addProperty("sp_id", string(product, "sp_id"));
        return answer;
    }

    /**
     * Pays an insurance product with a card bound to its insurer: recorded as a purchase.
     */
    private Object insurancePay(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        JsonObject product = product(request, request.param("item_id"));
        long amount = amount(request.param("amount"));
        String refusal = refusePurchase(user, product, amount, request.param("bank_code"));
        if (refusal == null && !contains(FinanceServer.array(user, "insurers"), string(product, "sp_id"))) {
            refusal = "未开户";
        }
        if (refusal == null && !request.isPayPassword(request.decrypted("pay_pwd", "key", null))) {
            refusal = "支付密码错误";
        }
        if (refusal != null) {
            return errorInt(1, refusal);
        }
        JsonObject order = order(user, "1", product, request.param("bank_code"), amount);
        add(user, string(product, "item_id"), request.param("bank_code"), amount);
        JsonObject answer = okInt();
        answer.addProperty("order_id", string(order, "order_id"));
        return answer;
    }

    // 规则

    /**
     * Why a purchase is refused, or null: an unknown or sold-out product, an amount below the
     * product's minimum (fen) or above its maximum, or a bank the user has no card of.
     */
    static String refusePurchase(JsonObject user, JsonObject product, long amount, String bankCode) {
        if (product == null) {
            return "没有此产品";
        }
        if ("1".equals(string(product, "sold_out_flag"))) {
            return "该产品已售罄";
        }
        if (amount < Long.parseLong(string(product, "min_amount")) || amount > Long.parseLong(string(product, "max_amount"))) {
            return "购买金额不在产品限额内";
        }
        if (cardOfBank(user, bankCode) == null) {
            return "请使用已绑定的银行卡";
        }
        return null;
    }

    /**
     * An amount in fen as the app sends it ("15000", or "1250.0" from a redemption).
     */
    static long amount(String value) {
        try {
            return Math.round(Double.parseDouble(value));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject order(JsonObject user, String type, JsonObject product, String bankCode, long amount) {
        JsonArray orders = FinanceServer.array(user, "orders");
        Date now = new Date();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", (type.equals("1") ? "B" : "S") + (orders.size() + 1) + "-" + string(product, "item_id"));
        order.addProperty("type", type);
        order.addProperty("item_id", string(product, "item_id"));
        order.addProperty("bank_code", bankCode);
        order.addProperty("amount", amount);
        order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
        order.addProperty("confirm_time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now.getTime() + 86400000L)));
        order.addProperty("income_time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now.getTime() + 2 * 86400000L)));
        orders.add(order);
        return order;
    }

    private static void add(JsonObject user, String itemId, String bankCode, long amount) {
        JsonObject holding = holdings(user).getAsJsonObject(itemId);
        if (holding == null) {
            holding = new JsonObject();
            holdings(user).add(itemId, holding);
        }
        holding.addProperty(bankCode, (holding.has(bankCode) ? holding.get(bankCode).getAsLong() : 0) + amount);
    }

    private static JsonObject payingCard(JsonObject card, JsonObject product, boolean isDefault) {
        JsonObject info = new JsonObject();
        info.addProperty("bank_code", string(card, "bank_code"));
        info.addProperty("bank_name", string(card, "bank_name"));
        info.addProperty("account_no", string(card, "account_no"));
        info.addProperty("display_account_no", string(card, "display_account_no"));
        info.addProperty("bank_province_code", string(card, "bank_province"));
        info.addProperty("bank_city_code", string(card, "bank_city"));
        info.addProperty("min_amount", string(product, "min_amount"));
        info.addProperty("max_amount", string(product, "max_amount"));
        info.addProperty("bind_status", "3");
        info.addProperty("default_or_not", isDefault ? "1" : "0");
        return info;
    }

    // 读取

    private static JsonObject user(Request request) throws FinanceServer.NotLoggedIn {
        return request.store.user(AREA, request.user());
    }

    private static JsonObject product(Request request, String itemId) {
        for (JsonElement product : request.store.list(AREA, "products")) {
            if (string(product.getAsJsonObject(), "item_id").equals(itemId)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject bank(Request request, String bankCode) {
        for (JsonElement bank : request.store.list(AREA, "banks")) {
            if (string(bank.getAsJsonObject(), "bank_code").equals(bankCode)) {
                return bank.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray cards(JsonObject user) {
        return FinanceServer.array(user, "cards");
    }

    private static JsonObject card(JsonObject user, String accountNo) {
        for (JsonElement card : cards(user)) {
            if (string(card.getAsJsonObject(), "account_no").equals(accountNo)) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject cardOfBank(JsonObject user, String bankCode) {
        for (JsonElement card : cards(user)) {
            if (string(card.getAsJsonObject(), "bank_code").equals(bankCode)) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject holdings(JsonObject user) {
        JsonObject holdings = user.getAsJsonObject("holdings");
        if (holdings == null) {
            holdings = new JsonObject();
            user.add("holdings", holdings);
        }
        return holdings;
    }

    private static boolean isUpload(JsonObject user, String imgId, String side) {
        for (JsonElement upload : FinanceServer.array(user, "uploads")) {
            if (string(upload.getAsJsonObject(), "img_id").equals(imgId)) {
                return side.equals(string(upload.getAsJsonObject(), "front_or_back"));
            }
        }
        return false;
    }


    private static boolean contains(JsonArray list, String value) {
        for (JsonElement element : list) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() && !object.get(key).getAsString().isEmpty();
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * A text field of a multipart form body.
     */
    private static String formField(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at);
        int end = start < 0 ? -1 : body.indexOf("\r\n", start + 4);
        return end < 0 ? null : body.substring(start + 4, end);
    }


    private static JsonObject value(String value) {
        JsonObject field = new JsonObject();
        field.addProperty("val", value);
        field.addProperty("enable", value.isEmpty() ? "1" : "0");
        return field;
    }

    /** Replies whose model reads ret as a number. */
    private static JsonObject okInt() {
        return errorInt(0, "");
    }

    private static JsonObject errorInt(int ret, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("ret_msg", message);
        return answer;
    }

    private static JsonObject errorField(String message, String field) {
        JsonObject answer = errorInt(1, message);
        answer.addProperty("err_field", field);
        return answer;
    }
}
