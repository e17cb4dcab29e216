/*
 * Serializable card model holding logo, name, number and id strings, with plain accessors except
 * for the number. getNumber trims the stored number and cuts it to its last four characters. It
 * shows "****" unless exactly four digits remain. hasData asks that all four fields be non-empty.
 */
package com.sylara.finance.mycard.model;

import android.text.TextUtils;

import com.sylara.finance.mycard.util.CardFormatUtils;

import java.io.Serializable;

public class BankInfo implements Serializable {
    protected String logo;
    protected String name;
    protected String number;
    protected String id;

    @Deprecated
    public BankInfo() {
    }

    public BankInfo(String logo, String name, String number, String id) {
        this.logo = logo;
        this.name = name;
        this.number = number;
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This rewrites the field itself before checking: " 6222021234567890" becomes "7890" and stays
     * so, so later toString and hasData see only four characters. Inputs such as "12a4" or "123"
     * give "****".
     */
    public String getNumber() {
        if (TextUtils.isEmpty(number)) {
            return "****";
        } else {
            number = number.trim();
            if (number.length() > 4) {
                number = number.substring(number.length() - 4, number.length());
            }
            // 数字以外的字符不予展示
            if (!TextUtils.isDigitsOnly(number)) {
                return "****";
            }
            return number.length() == 4 ? number : "****";
        }

    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean hasData() {
        return !CardFormatUtils.isAnyEmpty(logo, name, number, id);
    }


    @Override
    public String toString() {
        return "BankInfos{" +
                ", logo='" + logo + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
