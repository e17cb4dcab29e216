/*
 * Builds and caches the item list for the "mine" page by merging fixed default items with
 * server-sent changes. loadIncreaseList reads a cached DataBean and fills the shared groupInfos.
 * It then clones the default map, removes the "decrease" types, adds valid "increase" items keyed
 * by parsed type, and orders the result by the server's group and seat rules. If any of these
 * steps throws, it falls back to the defaults in insertion order. cacheExtraDatas runs the same
 * merge on fresh server data and writes it to the file cache only if the orders and groups pass
 * validation.
 */
package com.sylara.finance.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sylara.finance.FinanceApplication;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.MineBase;
import com.sylara.finance.app.model.MineIncreaseBean;
import com.sylara.finance.app.model.MineItemsBean;
import com.sylara.finance.app.model.MineOrderBean;
import com.sylara.finance.app.model.MineState;

import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.CommonConfig;
import home.cards.FileCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 我的信息管理类
 */
public class MineDataManager {

    /**
     * Shared and replaced in place on each load, keyed by group number; readers see it cleared and
     * refilled by fillGroupInfos.
     */
    public static volatile SparseArray<ExtraDatas.DataBean.MyGroupInfo> groupInfos = new SparseArray<>();

    /**
     * Built by buildDefaultIncreaseMap and rebuilt when computeIncreaseList falls back; maps are
     * cloned before any change.
     */
    private static volatile LinkedHashMap<Integer, MineIncreaseBean> increaseMap;
    public static volatile List<MineIncreaseBean> increaseList;
    /**
     * Holds the three fixed bank card, coupon and reward items; it is filled lazily and never
     * merged with server data here.
     */
    public static volatile List<MineIncreaseBean> defaultIncreaseList;

    /**
     * With no cache file, dataBean stays null, so fillGroupInfos installs the two default groups
     * and computeIncreaseList falls back to the defaults.
     */
    public static List<MineIncreaseBean> loadIncreaseList() {
        ExtraDatas.DataBean dataBean = null;

        try {
            dataBean = FileCache.getInstance(FinanceApplication.app).readJson("ExtraDatas.DataBean",
                    ExtraDatas.DataBean.class);
            // Only the side effect of filling defaultIncreaseList matters here; the returned list
            // is ignored.
            buildDefaultIncreaseList();
        } catch (Exception e) {
            AppLog.logException(e);
        }

        fillGroupInfos(dataBean);

        increaseList = computeIncreaseList(buildDefaultIncreaseMap(), dataBean);

        return increaseList;
    }

    /**
     * Lazy and not synchronized, so two first calls may each build a list and the last assignment
     * wins.
     */
    private static List<MineIncreaseBean> buildDefaultIncreaseList() {
        if (defaultIncreaseList != null) {
            return defaultIncreaseList;
        }

        List<MineIncreaseBean> itemIncreases = new ArrayList<>();

        MineIncreaseBean bankcard = new MineIncreaseBean.Builder("myhome_bankcard_icon", "银行卡", "bdlicai://finance/mycard", 9)
                .setContentSource(2)
                .setContent("")
                .setGroup(4)
                .setSeat(1)
                .setFlag(false)
                .setMtj("A_Me_BankCard")
                .build();
        itemIncreases.add(bankcard);

        MineIncreaseBean coupon = new MineIncreaseBean.Builder("myhome_coupon_icon", "卡券包", "", 6)
                .setContentSource(2)
                .setContent("")
                .setGroup(4)
                .setSeat(2)
                .setFlag(false)
                .setMtj("A_Me_FinancialVolume")
                .build();
        itemIncreases.add(coupon);

        MineIncreaseBean withdraw = new MineIncreaseBean.Builder("myhome_tixian_icon", "奖励提现", "bdlicai://finance/reward", 8)
                .setContentSource(2)
                .setContent("")
                .setGroup(4)
                .setSeat(3)
                .setFlag(false)
                .setMtj("A_Me_BdWallet")
                .build();
        itemIncreases.add(withdraw);

        defaultIncreaseList = itemIncreases;

        return defaultIncreaseList;
    }

    private static void fillGroupInfos(ExtraDatas.DataBean dataBean) {
        // Clearing first means groups from a previous load never survive into this one.
        groupInfos.clear();

        if (dataBean == null || dataBean.getGroup() == null || dataBean.getGroup().size() <= 0) {
            //数据为空，自己设置groupInfos
            ExtraDatas.DataBean.MyGroupInfo info1 = new ExtraDatas.DataBean.MyGroupInfo(1, 1, "");
            groupInfos.put(1, info1);

            ExtraDatas.DataBean.MyGroupInfo info2 = new ExtraDatas.DataBean.MyGroupInfo(2, 2, "更多功能");
            groupInfos.put(2, info2);

        } else {
            //数据正常，直接取出进行赋值
            for (int i = 0; i < dataBean.getGroup().size(); i++) {
                ExtraDatas.DataBean.MyGroupInfo item = dataBean.getGroup().get(i);
                if (item != null) {
                    // Groups are keyed by getNo, so a later entry with the same number replaces an
                    // earlier one; null entries are skipped.
                    groupInfos.put(item.getNo(), item);
                }
            }
        }
    }

    /**
     * Builds a gray, unflagged placeholder card whose content and amount both show the same "敬请期待"
     * span.
     */
    public static MineItemsBean createMoreItem(MineState type) {
        MineItemsBean moreItem = new MineItemsBean(type);
        moreItem.setFlag(false);
        moreItem.setGray(true);
        SpannableString s = new SpannableString("敬请期待");
        moreItem.setTitle("更多精彩");
        moreItem.setSpannedContent(s);
        MineBase.OtherAssetsBean assetsBean = new MineBase.OtherAssetsBean();
        assetsBean.setSpannedAmount(s);
        moreItem.setAssetsBean(assetsBean);
        return moreItem;
    }

    /**
     * Joins the per-user red-point set with "|"; for example {a, b} gives "a|b" in the set's
     * iteration order, and a missing set gives "".
     */
    public static final String getMineRedPoints() {
        Set<String> redpointSet = CommonConfig.getInstance().getStringSet(LoginManager.prefixWithUid("mine_red_point_cache"));
        StringBuilder sb = new StringBuilder();
        if (redpointSet == null) return "";
        Iterator<String> it = redpointSet.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) sb.append("|");
        }
        return sb.toString();
    }

    public static void cacheExtraDatas(ExtraDatas extraDatas) {
        try {
            // Only a response whose ret is the string "0" and that carries data is considered for
            // caching.
            if (extraDatas != null && "0".equals(extraDatas.getRet())) {
                if (extraDatas.getData() != null) {
                    ExtraDatas.DataBean dataBean = extraDatas.getData();

                    // The merge below mirrors computeIncreaseList, so the cache is validated
                    // against the same item count the load will produce.
                    LinkedHashMap<Integer, MineIncreaseBean> cloneMap = (LinkedHashMap<Integer, MineIncreaseBean>) buildDefaultIncreaseMap().clone();
                    // 移除decrease中的type
                    removeDecreases(cloneMap, dataBean);
                    // 添加重新组装的type
                    addIncreases(cloneMap, dataBean.getIncrease());

                    // 如果order或group校验不通过就不要缓存
                    if (!(isValidOrders(cloneMap.size(), dataBean.getOrder()) && isValidGroups(dataBean))) {
                        return;
                    }

                    FileCache.getInstance(FinanceApplication.app).writeJson("ExtraDatas.DataBean", extraDatas.getData());
                }
            }
        } catch (Exception e) {
            AppLog.debug("保存缓存出错");
        }
    }

    /**
     * The clone is shallow, so beans are shared with the cached default map and the later
     * setGroup/setSeat calls change those defaults. A null dataBean passes removeDecreases but
     * throws at getIncrease(), which takes the fallback path.
     */
    private static List<MineIncreaseBean> computeIncreaseList(LinkedHashMap<Integer, MineIncreaseBean> increaseMap, ExtraDatas.DataBean dataBean) {
        try {
            LinkedHashMap<Integer, MineIncreaseBean> cloneMap = (LinkedHashMap<Integer, MineIncreaseBean>) increaseMap.clone();

            removeDecreases(cloneMap, dataBean);

            // 将item组装并放到新的map中
            addIncreases(cloneMap, dataBean.getIncrease());

            return buildOrderedIncreases(cloneMap, dataBean);
        } catch (Exception e) {
            AppLog.logException(e);
            // Beans shared with the cached defaults may carry server group/seat, so rebuild them.
            return mapValuesToList(rebuildDefaultIncreaseMap());
        }
    }

    /**
     * Shares the class lock with buildDefaultIncreaseMap, so the reset and rebuild cannot
     * interleave with a concurrent lazy build.
     */
    private static synchronized LinkedHashMap<Integer, MineIncreaseBean> rebuildDefaultIncreaseMap() {
        increaseMap = null;
        return buildDefaultIncreaseMap();
    }

    /**
     * LinkedHashMap keeps insertion order, so the fallback lists items in the order
     * buildDefaultIncreaseMap added them.
     */
    private static List<MineIncreaseBean> mapValuesToList(LinkedHashMap<Integer, MineIncreaseBean> map) {
        if (map == null) {
            return null;
        }
        Iterator<Integer> it = map.keySet().iterator();
        List<MineIncreaseBean> beans = new ArrayList<>();

        while (it.hasNext()) {
            MineIncreaseBean item = map.get(it.next());
            beans.add(item);
        }

        return beans;
    }

    /**
     * Either empty list, or an order whose type has no merged bean, throws NullPointerException;
     * computeIncreaseList turns that into the default fallback.
     */
    private static List<MineIncreaseBean> buildOrderedIncreases(LinkedHashMap<Integer, MineIncreaseBean> cloneMap, ExtraDatas.DataBean dataBean) throws NullPointerException {
        // This local shadows the static groupInfos field; the list belongs to dataBean and is
        // sorted in place below.
        List<ExtraDatas.DataBean.MyGroupInfo> groupInfos = dataBean.getGroup();
        if (CollectionUtils.isEmpty(groupInfos)) {
            throw new NullPointerException();
        }

        List<MineOrderBean> orders = dataBean.getOrder();
        if (CollectionUtils.isEmpty(orders)) {
            throw new NullPointerException();
        }

        // 将orders按照group和seat排序，然后按照group划分列表
        Collections.sort(orders, (b1, b2) -> {
            if (b1.getGroup() == b2.getGroup() && b1.getSeat() == b2.getSeat()) {
                return 0;
            } else if (b1.getGroup() > b2.getGroup()) {
                return 1;
            } else if (b1.getGroup() == b2.getGroup()) {
                return b1.getSeat() > b2.getSeat() ? 1 : -1;
            } else {
                return -1;
            }
        });

        // Buckets the sorted orders by group number, so each bucket stays in seat order.
        SparseArray<List<MineOrderBean>> sparseArray = new SparseArray<>();
        for (MineOrderBean item : orders) {
            List<MineOrderBean> list = sparseArray.get(item.getGroup());

            if (list == null) {
                list = new ArrayList<>();
                sparseArray.put(item.getGroup(), list);
            }

            list.add(item);
        }

        // 按照seat对groupInfo排序
        Collections.sort(groupInfos, (o1, o2) -> compareGroupSeats(o1, o2));

        List<MineIncreaseBean> itemsList = new ArrayList<>();

        //将最终order结果保存起来
        for (ExtraDatas.DataBean.MyGroupInfo groupInfo : groupInfos) {
            //获取对应group下面所有的order配置
            List<MineOrderBean> sortedItems = sparseArray.get(groupInfo.getNo());
            if (!CollectionUtils.isEmpty(sortedItems)) {
                for (int i = 0; i < sortedItems.size(); i++) {
                    MineIncreaseBean bean = cloneMap.get(sortedItems.get(i).getType());

                    if (bean == null) {
                        throw new NullPointerException();
                    }

                    // The server's group and seat are written onto the bean; with the shallow
                    // clone, this can reach the cached default beans.
                    bean.setGroup(sortedItems.get(i).getGroup());
                    bean.setSeat(sortedItems.get(i).getSeat());
                    itemsList.add(bean);
                }
            }
        }

        return itemsList;
    }

    private static int compareGroupSeats(ExtraDatas.DataBean.MyGroupInfo o1, ExtraDatas.DataBean.MyGroupInfo o2) {
        return Integer.compare(o1.getSeat(), o2.getSeat());
    }

    private static void addIncreases(LinkedHashMap<Integer, MineIncreaseBean> cloneMap, List<MineIncreaseBean> increaseList) {
        if (increaseList == null || increaseList.size() == 0) {
            return;
        }

        for (int i = 0; i < increaseList.size(); i++) {
            MineIncreaseBean bean = increaseList.get(i);

            if (isValidIncrease(bean)) {
                // Keys come from the parsed type set by isValidIncrease, so a server item replaces
                // any default stored under the same key.
                cloneMap.put(bean.getType(), bean);
            }
        }
    }

    private static void removeDecreases(LinkedHashMap<Integer, MineIncreaseBean> cloneMap, ExtraDatas.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        List<Integer> decreaseList = dataBean.getDecrease();
        if (decreaseList == null || decreaseList.size() == 0) {
            return;
        }
        for (Integer item : decreaseList) {
            // Keys missing from the map are ignored by remove.
            cloneMap.remove(Integer.valueOf(item.intValue()));
        }
    }

    /**
     * Lazy and guarded by the class lock. The six defaults are stored under keys 1, 3, 4, 5, 7 and
     * 11; the key for settings differs from its type, 20.
     */
    private static synchronized LinkedHashMap<Integer, MineIncreaseBean> buildDefaultIncreaseMap() {
        if (increaseMap != null) {
            return increaseMap;
        }

        LinkedHashMap<Integer, MineIncreaseBean> defaultItemsMap = new LinkedHashMap<>();

        MineIncreaseBean huoqi = new MineIncreaseBean.Builder("myhome_huoqi_icon", "活期理财", PageUrls.balancePositionUrl, 1)
                .setContentSource(1)
                .setContent("收益灵活")
                .setGroup(1)
                .setSeat(2)
                .setMtj("A_Me_CurrentFinancial")
                .build();

        defaultItemsMap.put(1, huoqi);

        MineIncreaseBean dingqi = new MineIncreaseBean.Builder("myhome_dingqi_icon", "定期理财", PageUrls.fixedPositionUrl, 3)
                .setContentSource(1)
                .setContent("安心稳健")
                .setGroup(1)
                .setSeat(3)
                .setMtj("A_Me_RegularFinancial")
                .build();
        defaultItemsMap.put(3, dingqi);

        MineIncreaseBean xiaofei = new MineIncreaseBean.Builder("myhome_zhongchou_icon", "消费益", PageUrls.xiaofeiyiUrl, 4)
                .setContentSource(1)
                .setContent("超值消费")
                .setGroup(1)
                .setSeat(4)
                .setMtj("A_Me_CrowdFunding")
                .build();
        defaultItemsMap.put(4, xiaofei);

        MineIncreaseBean jijin = new MineIncreaseBean.Builder("myhome_jijin_icon", "基金投资", PageUrls.fundPositionUrl, 5)
                .setContentSource(1)
                .setContent("科学投资")
                .setGroup(1)
                .setSeat(5)
                .setMtj("A_Me_FundFinancial")
                .build();
        defaultItemsMap.put(5, jijin);

        MineIncreaseBean activity = new MineIncreaseBean.Builder("myhome_fanli_icon", "邀请有礼", PageUrls.newcomerUrl, 7)
                .setContentSource(2)
                .setContent("坐享现金奖励")
                .setGroup(2)
                .setSeat(2)
                .setMtj("A_Me_OldTakeNew")
                .build();
        defaultItemsMap.put(7, activity);

        MineIncreaseBean settings = new MineIncreaseBean.Builder("myhome_bankcard_icon", "设置", "bdlicai://finance/settings", 20)
                .setContentSource(2)
                .setContent("")
                .setGroup(2)
                .setSeat(5)
                .setNeedLogin(false)
                .setFlag(false)
                .setMtj("A_Me_Setting")
                .build();
        defaultItemsMap.put(11, settings);

        increaseMap = defaultItemsMap;

        return increaseMap;
    }

    /**
     * Validation also sets the bean's int type from its string type, so a string type that is null
     * or not a number (for example "a1") rejects the bean.
     */
    private static boolean isValidIncrease(MineIncreaseBean b) { // 检验IncreaseBean的合理性，同时更新本地type
        if (b == null) {
            return false;
        }

        try {
            b.setType(Integer.valueOf(b.getStringType()));
        } catch (Exception e) {
            return false;
        }

        // Only items with check type 1 must carry a non-empty icon, title and url.
        if (b.getCheckType() == 1) {
            if (TextUtils.isEmpty(b.getIcon())) {
                return false;
            }
            if (TextUtils.isEmpty(b.getTitle())) {
                return false;
            }
            if (TextUtils.isEmpty(b.getUrl())) {
                return false;
            }
            if (TextUtils.isEmpty(b.getStringType())) {
                return false;
            }
        }

        return true;
    }

    private static boolean isValidOrders(int increaseSize, List<MineOrderBean> orders) {
        // The order count must equal the merged item count. For example, the six defaults with
        // decrease [7] and one valid new type 12 give six items, so exactly six orders are
        // required.
        if (orders == null || orders.size() != increaseSize) {
            return false;
        }

        HashSet<MineOrderBean> seenOrders = new HashSet<>();
        HashSet<Integer> seenTypes = new HashSet<>();

        for (int i = 0; i < orders.size(); i++) {
            MineOrderBean order = orders.get(i);

            if (order == null) {
                return false;
            }

            // Zero is treated as unset for type, group and seat.
            if (order.getType() == 0 || order.getGroup() == 0 || order.getSeat() == 0) {
                return false;
            }

            // Duplicate detection relies on MineOrderBean's own equals and hashCode; separately,
            // each type may appear only once.
            if (seenOrders.contains(order)) {
                return false;
            }

            seenOrders.add(order);

            if (seenTypes.contains(order.getType())) {
                return false;
            }

            seenTypes.add(order.getType());
        }

        return true;
    }

    private static boolean isValidGroups(ExtraDatas.DataBean dataBean) {
        if (CollectionUtils.isEmpty(dataBean.getGroup())) {
            return false;
        }

        HashSet<Integer> seenGroup = new HashSet<>();
        HashSet<Integer> seenSeat = new HashSet<>();
        HashSet<Integer> groupsFromOrder = new HashSet<>();


        for (MineOrderBean bean : dataBean.getOrder()) {
            groupsFromOrder.add(bean.getGroup());
        }

        // Each non-null group needs a unique number, a unique seat, and at least one order
        // pointing at its number; null groups are skipped.
        for (ExtraDatas.DataBean.MyGroupInfo info : dataBean.getGroup()) {
            if (info == null) {
                continue;
            }

            int no = info.getNo();
            int seat = info.getSeat();

            if (seenGroup.contains(no)) {
                return false;
            }
            seenGroup.add(no);

            if (seenSeat.contains(seat)) {
                return false;
            }
            seenSeat.add(seat);

            if (!groupsFromOrder.contains(no)) {
                return false;
            }
        }

        return true;
    }
}
