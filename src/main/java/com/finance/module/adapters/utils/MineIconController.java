/*
 * Maps icon key strings to drawable resource ids through a static map filled once when the class
 * loads. Keys are matched case-sensitively and mix lower- and upper-case forms. Callers can test a
 * key with containsKey before calling getValue.
 */
package com.finance.module.adapters.utils;

import com.finance.module.adapters.R;

import java.util.HashMap;

public class MineIconController {
    private static HashMap<String, Integer> converter = new HashMap<>();
    static {
        converter.put("myhome_huoqi_icon", R.drawable.mine_my_huoqi);
        converter.put("myhome_dingqi_icon", R.drawable.mine_my_dingqi);
        converter.put("myhome_jijin_icon", R.drawable.mine_my_jijin);
        converter.put("myhome_zhongchou_icon", R.drawable.mine_my_zc);
        converter.put("myhome_bankcard_icon", R.drawable.mine_my_card);
        converter.put("myhome_coupon_icon", R.drawable.mine_my_coupon);
        converter.put("MINE_LESSONS_ICON", R.drawable.mine_finance_lessons);
        converter.put("myhome_tixian_icon", R.drawable.mine_get_cash);
        converter.put("myhome_fanli_icon", R.drawable.mine_invite);
        converter.put("MINE_SAFECARD_ICON", R.drawable.mine_safe_insurance);
        converter.put("myhome_realname_go", R.drawable.mine_has_authorized);
        converter.put("myhome_realname_checking", R.drawable.mine_need_authorize);
    }

    public static boolean containsKey(String key) {
        return converter.containsKey(key);
    }

    /**
     * An unknown key throws IllegalStateException with no message, so a null Integer is never
     * unboxed.
     */
    public static int getValue(String key) throws IllegalStateException {
        if (!containsKey(key)) {
            throw new IllegalStateException();
        }

        return converter.get(key);
    }
}
