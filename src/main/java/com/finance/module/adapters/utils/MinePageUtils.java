/*
 * Records, per user, when a red-dot entry was clicked, and later compares a newer time against
 * that record to decide whether the dot shows. Records sit in CommonConfig under keys prefixed by
 * the user id. saveRedPointClick writes a single value per type plus a set of "type,time" strings.
 * compareRedPointTime reads only the single value.
 */
package com.finance.module.adapters.utils;

import com.sylara.finance.app.component.login.LoginManager;
import home.cards.AccountUtils;
import com.sylara.finance.app.model.MineItemsBean;

import home.cards.CommonConfig;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MinePageUtils {

    /**
     * 点击红点入口的时候缓存一下时间戳
     */
    public static void saveRedPointClick(MineItemsBean item) {
        String userUik="";
        if(LoginManager.isLoggedIn()){
            userUik=AccountUtils.getUid();
        }
        // 保存最新时间
        CommonConfig.getInstance().putString(userUik+"mine_red_single_cache" + item.getType(), item.getAssetsBean().getLatestRedDotTime());

        // 保存集合
        String cacheKey = userUik + "mine_red_point_cache";
        // Removing entries that start with the type and a comma keeps at most one entry per type.
        // The comma stops type 1 from matching "11,".
        Set<String> set = CommonConfig.getInstance().getStringSet(cacheKey);
        if (set == null) {
            set = new HashSet<>();
        } else {
            // 移除该类型的旧记录
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String cacheItem = iterator.next();
                if (cacheItem.startsWith(item.getType() + ",")) {
                    iterator.remove();
                }
            }

        }
        set.add(item.getType() + "," + item.getAssetsBean().getLatestRedDotTime());
        CommonConfig.getInstance().putStringSet(cacheKey, set);
    }

    /**
     * 根据缓存的时间戳判断是否需要显示红点
     */
    public static boolean compareRedPointTime(int type, String localTime) {
        // Starts true, so a missing cache entry, which reads as "", or a non-numeric time makes
        // parsing throw and shows the dot. For example, cached 1000 and local 1200 give true,
        // while equal times give false.
        boolean result = true;
        String userUik=AccountUtils.getUid();
        String cacheKey =userUik+ "mine_red_single_cache" + type;
        String latestTimeStr = CommonConfig.getInstance().getString(cacheKey, "");
        try {
            long latestItem = Long.valueOf(latestTimeStr);
            long currentItem = Long.valueOf(localTime);
            if (currentItem > latestItem) {
                result = true;
            } else{
                result = false;
            }
        } catch (Exception ex) {

        }

        return result;
    }
}
