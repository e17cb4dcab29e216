/*
 * Maps icon key strings to local drawable resource ids through a static table filled once when the
 * class loads. Callers should check hasIcon before calling getIcon, because getIcon throws
 * IllegalStateException for an unknown key instead of returning a default.
 */
package home.cards;

import com.baidu.finance.R;

import java.util.HashMap;

public class MineIconMap {

    /**
     * Keys are compared exactly and mix lowercase and uppercase styles, so lookups must use the
     * same case as the table.
     */
    private static HashMap<String, Integer> iconMap;
    static {
        iconMap = new HashMap<>();
        iconMap.put("myhome_huoqi_icon", R.drawable.mine_my_huoqi);
        iconMap.put("myhome_dingqi_icon", R.drawable.mine_my_dingqi);
        iconMap.put("myhome_jijin_icon", R.drawable.mine_my_jijin);
        iconMap.put("myhome_zhongchou_icon", R.drawable.mine_my_zc);
        iconMap.put("myhome_bankcard_icon", R.drawable.mine_my_card);
        iconMap.put("myhome_coupon_icon", R.drawable.mine_my_coupon);
        iconMap.put("MINE_LESSONS_ICON", R.drawable.mine_finance_lessons);
        iconMap.put("myhome_tixian_icon", R.drawable.mine_get_cash);
        iconMap.put("myhome_fanli_icon", R.drawable.mine_invite);
        iconMap.put("MINE_SAFECARD_ICON", R.drawable.mine_safe_insurance);
        iconMap.put("myhome_realname_go", R.drawable.mine_has_authorized);
        iconMap.put("myhome_realname_checking", R.drawable.mine_need_authorize);
    }

    public static boolean hasIcon(String key) {
        return iconMap.containsKey(key);
    }

    /**
     * For example, "myhome_coupon_icon" returns R.drawable.mine_my_coupon, while
     * "MYHOME_COUPON_ICON" is not a key and throws.
     */
    public static int getIcon(String key) throws IllegalStateException {
        if (hasIcon(key)) {
            return iconMap.get(key).intValue();
        } else {
            throw new IllegalStateException();
        }
    }
}
