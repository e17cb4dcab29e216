// Stand-in for the app's own servers: each user's bank cards and the safe card's replacement.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Bank cards of data/bank_card.json: each user's cards ("cards", one of them the safe card, one
 * the default card that a change of the safe card offers first), pay
 * password and mobile; the SMS code that the stand-in sends; a safe card's replacement
 * ("replacement": its steps as the user goes through them).
 */
public class BankCardHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/bankcard/query_my_bank_cards_new", this::cards);
        server.on("/app/bankcard/query_safe_cards_with_update_button", this::safeCards);
        server.on("/app/bankcard/query_unbind_info", this::unbindInfo);
        server.on("/_u/app/bankcard/unbind_card", this::unbind);
        server.on("/app/getPwdTips", this::passwordTips);
        server.on("/app/bankcard/p2p", this::p2pBanks);
        server.on("/app/licai/sms/sendsms", this::sendSms);
        server.on("/app/bankcard/query_card_detail_new", this::cardDetail);
        server.on("/app/safecard/replace/user/look/result", this::lookResult);
        server.on("/app/safecard/replace/query/support/banklist", this::supportedBanks);
        server.on("/app/safecard/replace/check/mobile/verificationCode", this::checkSmsCode);
        server.on("/app/safecard/replace/query/banklist", this::replaceChoices);
        server.on("/app/safecard/replace/submit/audit/material", this::submitAudit);
        server.on("/app/safecard/replace/submit/supplementary/material", this::submitSupplement);
        server.on("/app/safecard/replace/confirm/result", this::confirmResult);
        server.on("/app/safecard/replace/query/result", this::queryResult);
    }

    private Object cards(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray list = new JsonArray();
        boolean safe = false;
        for (JsonElement each : cardsOf(request)) {
            JsonObject card = each.getAsJsonObject();
            safe |= card.has("safe");
            JsonObject row = new JsonObject();
            row.add("bank_code", card.get("bankCode"));
            row.add("icon_bank_code", card.get("bankCode"));
            row.add("bank_name", card.get("bankName"));
            row.add("encrypted_bank_card_no", card.get("cardNo"));
            row.addProperty("display_bank_card_no", masked(card));
            row.add("card_type_name", card.get("cardTypeName"));
            row.addProperty("card_tag", card.has("safe") ? "安全卡" : "");
            row.addProperty("type", 1);
            row.addProperty("start_color", "#3F7DE8");
            row.addProperty("end_color", "#5C9BF2");
            list.add(row);
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("bank_card_list", list);
        answer.add("deposit_card_list", list);
        answer.add("ai_card_list", new JsonArray());
        answer.add("unsupport_bank_card_list", new JsonArray());
        answer.addProperty("safe_card", safe);
        answer.addProperty("p2p_card", false);
        return answer;
    }

    private Object safeCards(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray list = new JsonArray();
        for (JsonElement each : cardsOf(request)) {
            if (each.getAsJsonObject().has("safe")) {
                list.add(cardInfo(each.getAsJsonObject()));
            }
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("bankCardList", list);
        answer.add("safeCardReplaceInfo", user(request).get("replacement"));
        return answer;
    }

    /** A card other than the safe card may be unbound ("0"); for the safe card ("1") the message says why not. */
    private Object unbindInfo(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject card = card(request);
        JsonObject answer = FinanceServer.ok();
        answer.addProperty("unbind_enabled", card != null && !card.has("safe") ? "0" : "1");
        if (card == null || card.has("safe")) {
            answer.addProperty("ret_msg", card == null ? "没有这张卡" : "安全卡不能解绑，如需解绑请先更换安全卡");
        }
        return answer;
    }

    private Object unbind(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject card = card(request);
        if (card == null || card.has("safe")) {
            return FinanceServer.error("1", "该卡不能解绑");
        }
        if (!request.isPayPassword(request.decrypted("pay_pwd", "pay_pwd_encrypted_key", null))) {
            return FinanceServer.error("2", "支付密码错误");
        }
        cardsOf(request).remove(card);
        return FinanceServer.ok();
    }

    private Object passwordTips(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject answer = FinanceServer.ok();
        answer.add("pwdNumberFlag", user(request).get("pwdNumberFlag"));
        return answer;
    }

    private Object p2pBanks(Request request) {
        JsonObject answer = FinanceServer.ok();
        answer.add("bankCardList", request.store.list("bank_card", "p2pBanks"));
        answer.addProperty("replaceCardUrl", "");
        answer.addProperty("faqUrl", "");
        return answer;
    }

    /** "Sends" the SMS code of the data file to the mobile: it is kept as the code to check. */
    private Object sendSms(Request request) throws FinanceServer.NotLoggedIn {
        user(request).addProperty("smsSentTo", request.param("mobile", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", 0);
        answer.addProperty("resultMsg", "");
        return answer;
    }

    private Object cardDetail(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject card = card(request);
        if (card == null) {
            return FinanceServer.error("1", "没有这张卡");
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("item_list", card.get("products"));
        return answer;
    }

    private Object supportedBanks(Request request) {
        JsonObject answer = FinanceServer.ok();
        answer.add("data", request.store.list("bank_card", "supportedBanks"));
        return answer;
    }

    private Object checkSmsCode(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = user(request);
        boolean sent = user.has("smsSentTo") && user.get("smsSentTo").getAsString().equals(request.param("mobile"));
        if (!sent || !request.store.area("bank_card").get("smsCode").getAsString().equals(request.param("verificationCode"))) {
            return FinanceServer.error("1", "验证码错误");
        }
        return FinanceServer.ok();
    }

    /** The cards that may become the new safe card. */
    private Object replaceChoices(Request request) throws FinanceServer.NotLoggedIn {
        JsonArray list = new JsonArray();
        for (JsonElement each : cardsOf(request)) {
            JsonObject card = each.getAsJsonObject();
            if (!card.has("safe")) {
                JsonObject row = new JsonObject();
                row.add("bankName", card.get("bankName"));
                row.add("bankCode", card.get("bankCode"));
                row.addProperty("bankLogoUrl", "");
                row.add("cardType", card.get("cardTypeName"));
                row.add("accountNo", card.get("cardNo"));
                row.addProperty("displayAccountNo", masked(card));
                row.add("mobile", user(request).get("mobile"));
                row.addProperty("displayMobile", user(request).get("mobile").getAsString().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                row.addProperty("isDefault", card.has("default") ? "1" : "0");
                row.addProperty("itemType", 0);
                list.add(row);
            }
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("customerServiceTelephone", request.store.area("bank_card").get("customerServiceTelephone"));
        answer.add("data", list);
        return answer;
    }

    /** Starts a replacement under audit (status 1). */
    private Object submitAudit(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject replacement = new JsonObject();
        replacement.addProperty("id", "r" + System.currentTimeMillis());
        replacement.addProperty("status", 1);
        replacement.addProperty("userReadStatus", "0");
        user(request).add("replacement", replacement);
        JsonObject answer = FinanceServer.ok();
        answer.add("id", replacement.get("id"));
        return answer;
    }

    /** Material for a replacement that asked for more: back under audit. */
    private Object submitSupplement(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject replacement = user(request).getAsJsonObject("replacement");
        if (replacement == null) {
            return FinanceServer.error("2", "没有换卡申请");
        }
        replacement.addProperty("status", 1);
        return FinanceServer.ok();
    }

    private Object confirmResult(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject replacement = replacement(request);
        if (replacement == null) {
            return FinanceServer.error("1", "没有换卡申请");
        }
        replacement.addProperty("replaceReason", request.intParam("replaceReason", 0));
        return FinanceServer.ok();
    }

    private Object queryResult(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject replacement = replacement(request);
        if (replacement == null) {
            return FinanceServer.error("1", "没有换卡申请");
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("auditDayNum", request.store.area("bank_card").get("auditDayNum"));
        answer.add("safeCardReplaceInfo", replacement);
        return answer;
    }

    private Object lookResult(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject replacement = replacement(request);
        if (replacement == null) {
            return FinanceServer.error("1", "没有换卡申请");
        }
        replacement.addProperty("userReadStatus", "1");
        return FinanceServer.ok();
    }

    private static JsonObject replacement(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject replacement = user(request).getAsJsonObject("replacement");
        return replacement != null && replacement.get("id").getAsString().equals(request.param("id")) ? replacement : null;
    }

    private static JsonObject user(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = request.store.user("bank_card", request.user());
        if (!user.has("cards")) {
            user.add("cards", new JsonArray());
            user.addProperty("payPassword", "");
            user.addProperty("pwdNumberFlag", "1");
            user.addProperty("mobile", "");
        }
        return user;
    }

    private static JsonArray cardsOf(Request request) throws FinanceServer.NotLoggedIn {
        return user(request).getAsJsonArray("cards");
    }

    /** The user's card that bank_code and bank_card_no name. */
    private static JsonObject card(Request request) throws FinanceServer.NotLoggedIn {
        for (JsonElement each : cardsOf(request)) {
            JsonObject card = each.getAsJsonObject();
            if (card.get("bankCode").getAsString().equals(request.param("bank_code"))
                    && card.get("cardNo").getAsString().equals(request.param("bank_card_no"))) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject cardInfo(JsonObject card) {
        JsonObject info = new JsonObject();
        info.add("bankCode", card.get("bankCode"));
        info.add("bankName", card.get("bankName"));
        info.add("encryptedBankCardNo", card.get("cardNo"));
        info.addProperty("displayBankCardNo", masked(card));
        info.add("cardTypeName", card.get("cardTypeName"));
        return info;
    }

    private static String masked(JsonObject card) {
        String no = card.get("cardNo").getAsString();
        return no.replaceAll("(?<=.{4}).(?=.{4})", "*");
    }
}
