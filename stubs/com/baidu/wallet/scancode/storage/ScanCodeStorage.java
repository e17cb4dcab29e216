// Stand-in for the Baidu wallet SDK's pay-code cache, kept for this run: ways to pay and the chosen one (counted from 1, 0 for none); no pay code is ever received here.
package com.baidu.wallet.scancode.storage;

import android.content.Context;

import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;
import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;
import com.baidu.wallet.scancode.datamodel.GetPayTypeInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class ScanCodeStorage {

    private static GetPayTypeInfoResponse payTypeInfo;
    private static List<O2OBankInfo> bankInfos = new ArrayList<O2OBankInfo>();
    private static int selectedPosition;

    public static synchronized void savePayTypeInfo(GetPayTypeInfoResponse response, Context context) {
        payTypeInfo = response;
    }

    public static synchronized GetPayTypeInfoResponse getPayTypeInfo(Context context) {
        return payTypeInfo;
    }

    /** The balance first, then the cards in the server's order. */
    public static List<O2OBankInfo> toBankInfoList(O2OPayStyleInfo pay) {
        List<O2OBankInfo> list = new ArrayList<O2OBankInfo>();
        if (pay == null) {
            return list;
        }
        if (pay.balance != null) {
            O2OBankInfo balance = new O2OBankInfo();
            balance.enabled = pay.balance.enabled;
            balance.display_name = pay.balance.display_name;
            balance.selected = pay.balance.selected;
            balance.isBankCard = false;
            balance.pay_type = "1";
            list.add(balance);
        }
        if (pay.easypay != null) {
            for (O2OBankInfo card : pay.easypay) {
                if (card != null) {
                    list.add(card);
                }
            }
        }
        return list;
    }

    public static synchronized void saveBankInfoList(List<O2OBankInfo> list, Context context) {
        bankInfos = list == null ? new ArrayList<O2OBankInfo>() : list;
    }

    public static synchronized O2OBankInfo getBankInfo(int position, Context context) {
        return position >= 1 && position <= bankInfos.size() ? bankInfos.get(position - 1) : null;
    }

    public static synchronized void saveSelectedPosition(int position, Context context) {
        selectedPosition = position;
    }

    public static synchronized int getSelectedPosition(Context context) {
        return selectedPosition;
    }

    public static String getOfflinePayCode(Context context) {
        return null;
    }

    public static String getOnlinePayCode(Context context) {
        return null;
    }

    /** "1" shows the add-card row; there is no wallet account to add a card to here. */
    public static String getAddCardSwitch(Context context) {
        return "0";
    }

    public static void clearOfflineCode(Context context) {
    }
}
