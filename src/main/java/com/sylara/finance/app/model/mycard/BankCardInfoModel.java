/*
 * Describes one bank card for display: bank code and name, a display card number next to an
 * encrypted one, gradient start and end colours, type codes, an e-bank amount and text, icon
 * links, and a red-dot flag with an expiry time. It implements Serializable so it can be passed or
 * stored as bytes. It declares no serialVersionUID, so the JVM derives one from the class shape,
 * and adding or removing a field makes older serialized copies fail to load.
 */
package com.sylara.finance.app.model.mycard;

import java.io.Serializable;

public class BankCardInfoModel implements Serializable {

    private String bank_code;
    private String bank_name;
    private String card_tag;
    /**
     * Kept exactly as received; this class neither encrypts nor decrypts it.
     */
    private String encrypted_bank_card_no;
    /**
     * Text meant for showing, held apart from the encrypted value so the two are never confused.
     */
    private String display_bank_card_no;
    /**
     * Both colours are plain strings; nothing here parses or validates them.
     */
    private String start_color;
    private String end_color;
    /**
     * An int code, separate from the String bank_card_type; nothing links the two.
     */
    private int type;
    private String card_type_name;
    private String bank_card_type;
    private String ebank_card_amount;
    private String ebank_card_desc;
    /**
     * A String rather than a boolean, so callers test its text value.
     */
    private String is_hide_card_end_no;
    /**
     * Also a String flag; it goes with redHotExpireTime below.
     */
    private String show_red_hot;
    private String icon_bank_code;
    private String icon_url;
    private String icon_big_url;
    /**
     * Has a getter but no setter, so only code writing the field directly can fill it.
     */
    private String url;
    /**
     * A long that reads 0 when absent; this class sets no unit or epoch for it.
     */
    private long redHotExpireTime;

    public String getUrl() {
        return url;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getIcon_bank_code() {
        return icon_bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_tag() {
        return card_tag;
    }

    public void setCard_tag(String card_tag) {
        this.card_tag = card_tag;
    }

    public String getEncrypted_bank_card_no() {
        return encrypted_bank_card_no;
    }

    public void setEncrypted_bank_card_no(String encrypted_bank_card_no) {
        this.encrypted_bank_card_no = encrypted_bank_card_no;
    }

    public String getDisplay_bank_card_no() {
        return display_bank_card_no;
    }

    public void setDisplay_bank_card_no(String display_bank_card_no) {
        this.display_bank_card_no = display_bank_card_no;
    }

    public String getStart_color() {
        return start_color;
    }

    public void setStart_color(String start_color) {
        this.start_color = start_color;
    }

    public String getEnd_color() {
        return end_color;
    }

    public void setEnd_color(String end_color) {
        this.end_color = end_color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCard_type_name() {
        return card_type_name;
    }

    public void setCard_type_name(String card_type_name) {
        this.card_type_name = card_type_name;
    }

    public String getBank_card_type() {
        return bank_card_type;
    }

    public void setBank_card_type(String bank_card_type) {
        this.bank_card_type = bank_card_type;
    }

    public String getEbank_card_amount() {
        return ebank_card_amount;
    }

    public void setEbank_card_amount(String ebank_card_amount) {
        this.ebank_card_amount = ebank_card_amount;
    }

    public String getEbank_card_desc() {
        return ebank_card_desc;
    }

    public void setEbank_card_desc(String ebank_card_desc) {
        this.ebank_card_desc = ebank_card_desc;
    }

    public String getIs_hide_card_end_no() {
        return is_hide_card_end_no;
    }

    public void setIs_hide_card_end_no(String is_hide_card_end_no) {
        this.is_hide_card_end_no = is_hide_card_end_no;
    }

    public String getShow_red_hot() {
        return show_red_hot;
    }

    public void setShow_red_hot(String show_red_hot) {
        this.show_red_hot = show_red_hot;
    }

    public long getRedHotExpireTime() {
        return redHotExpireTime;
    }

    public void setRedHotExpireTime(long redHotExpireTime) {
        this.redHotExpireTime = redHotExpireTime;
    }
}
