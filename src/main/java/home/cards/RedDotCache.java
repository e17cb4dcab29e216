/*
 * Records the latest red-dot time per asset type and per user in CommonConfig. updateRedDot stores
 * that time under a per-type key and also keeps a "type,time" entry in a per-user string set.
 * hasNewRedDot compares an incoming timestamp against the per-type value.
 */
package home.cards;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.MineItemsBean;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RedDotCache {

    public static void updateRedDot(MineItemsBean bean) {
        // Logged-out users all share the empty uid prefix.
        String uid = "";
        if (LoginManager.isLoggedIn()) {
            uid = AccountUtils.getUid();
        }
        String singleProductKey = uid + "mine_red_single_cache" + bean.getType();
        CommonConfig.getInstance().putString(singleProductKey, bean.getAssetsBean().getLatestRedDotTime());

        //更新对应产品的红点状态
        String key = uid + "mine_red_point_cache";
        // Existing entries for this type are removed before the new one is added, so the set holds
        // at most one entry per type. For example, type 3 with time 1700 replaces "3,1600" with
        // "3,1700", and the trailing comma keeps "31,..." from matching type 3.
        Set<String> set = CommonConfig.getInstance().getStringSet(key);
        if (set == null) {
            set = new HashSet<>();
        } else {
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (next.startsWith(bean.getType() + ",")) {
                    iterator.remove();
                }
            }
        }
        set.add(bean.getType() + "," + bean.getAssetsBean().getLatestRedDotTime());
        CommonConfig.getInstance().putStringSet(key, set);
    }

    /**
     * 功能性描述：有无新的红点
     */
    public static boolean hasNewRedDot(int type, String timeStamp) {
        String key = AccountUtils.getUid() + "mine_red_single_cache" + type;
        String singleCache = CommonConfig.getInstance().getString(key, "");
        // A missing or non-numeric cached or incoming value makes parsing throw, and that counts
        // as new. Otherwise the dot is new only when the timestamp is strictly greater: cached
        // "100" against "100" is false, against "101" is true.
        try {
            long cached = Long.valueOf(singleCache);
            long current = Long.valueOf(timeStamp);
            return current > cached;
        } catch (Exception e) {
            return true;
        }
    }

}
