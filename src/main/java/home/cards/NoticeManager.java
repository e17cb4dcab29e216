/*
 * Chooses at most one tip to show. Valid notices from the shared static list win in list order;
 * when none qualifies, a tip built from the stored policy is returned, or null. selectNoticeTip
 * replaces either the notice list or the policy, keeping the other from earlier calls, then reruns
 * the choice. A type 2 notice is hidden once it has been saved through saveNotice, found by its id
 * in a local table, until deleteExpiredNotices removes rows whose stored expiry has passed.
 */
package home.cards;

import android.text.TextUtils;

import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.app.model.mine.MineNotice;
import com.sylara.finance.pandora.database.TableSuffixResolver;

import java.util.List;

/**
 * 公告提示的获取和存储
 */
public class NoticeManager {
    /**
     * Static state shared by all callers; each field keeps its value until the next setter call.
     */
    private static List<MineNotice.MineNoticeData> notices;
    private static MineData.BfbEffectivePolicyContentBean policy;
    private static TableSuffixResolver noticeDb = TableSuffixResolver.of("noticedb");

    public static void setNotices(List<MineNotice.MineNoticeData> notices) {
        NoticeManager.notices = notices;
    }

    public static void setPolicy(MineData.BfbEffectivePolicyContentBean policy) {
        NoticeManager.policy = policy;
    }

    public static NoticeTip selectNoticeTip(List<MineNotice.MineNoticeData> noticeData, MineData.BfbEffectivePolicyContentBean mineContentBean, boolean isTipsType) {
        if (isTipsType) {
            NoticeManager.setNotices(noticeData);
        } else {
            NoticeManager.setPolicy(mineContentBean);
        }
        return getNoticeTip();
    }

    public static NoticeTip getNoticeTip() {
        if (notices == null || notices.size() <= 0) {
            return getPolicyTip();
        }
        for (MineNotice.MineNoticeData notice : notices) {
            // A notice needs an id, a title and at least one of the two URLs; any other notice is
            // skipped rather than ending the search.
            if (notice == null || TextUtils.isEmpty(notice.getId()) || TextUtils.isEmpty(notice.getTitle())
                    || (TextUtils.isEmpty(notice.getDetailUrl()) && TextUtils.isEmpty(notice.getOutUrl()))) {
                continue;
            }

            if (notice.getNoticeType() == 1) {
                NoticeTip noticeTip = new NoticeTip();
                noticeTip.setType(1);
                noticeTip.setTitle(notice.getTitle());
                // outUrl is preferred, and detailUrl is used only when outUrl is empty.
                noticeTip.setUrl(TextUtils.isEmpty(notice.getOutUrl()) ? notice.getDetailUrl() : notice.getOutUrl());
                return noticeTip;
            }

            if (notice.getNoticeType() == 2) {
                // A missing or unparsable offline time leaves Long.MAX_VALUE, and 0 is mapped to
                // it too, so such notices never expire. For example, "0" and "abc" both become
                // Long.MAX_VALUE.
                long offlineTime = Long.MAX_VALUE;
                try {
                    offlineTime = Long.valueOf(notice.getOfflineTime());
                } catch (Exception ex) {
                }
                if (0L != offlineTime) {
                } else {
                    offlineTime = Long.MAX_VALUE;
                }
                // The parsed value is written back, so a notice saved later carries the expiry
                // that deleteExpiredNotices compares against.
                notice.setOfflineTimeLong(offlineTime);

                //notice还在有效期内，且没有被关闭
                if (offlineTime >= System.currentTimeMillis() && !hasStoredNotice(notice)) {
                    NoticeTip noticeTip = new NoticeTip();
                    noticeTip.setType(2);
                    noticeTip.setTitle(notice.getTitle());
                    noticeTip.setUrl(TextUtils.isEmpty(notice.getOutUrl()) ? notice.getDetailUrl() : notice.getOutUrl());
                    noticeTip.setNotice(notice);
                    return noticeTip;
                }
            }
        }
        return getPolicyTip();
    }

    /**
     * 判断notice是否已经关闭过，通过判断数据库是否存储过，存储过则不再显示
     */
    private static boolean hasStoredNotice(MineNotice.MineNoticeData notice) {
        try {
            // Looks for a stored row with the same id, limited to one result. A query failure
            // counts as not stored, so the notice is shown.
            List<MineNotice.MineNoticeData> results = noticeDb.query(MineNotice.MineNoticeData.class, "id=?", new String[]{notice.getId()}, "id desc", "1");
            return results != null && results.size() > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 删除过期的notice记录，其余的保留用于判断是否已关闭
     */
    public static void deleteExpiredNotices() {
        long now = System.currentTimeMillis();
        // Rows whose offlineTimeLong is below the current time in milliseconds are deleted; rows
        // saved with Long.MAX_VALUE stay.
        noticeDb.deleteWhere(MineNotice.MineNoticeData.class, "offlineTimeLong<" + now);
    }

    public static void saveNotice(MineNotice.MineNoticeData notice) {
        if (notice == null) {
            return;
        }
        try {
            // If the save fails, every stored notice is deleted, so notices that were closed
            // before are shown again. Both exceptions are logged.
            noticeDb.save(notice);
        } catch (Exception e) {
            try {
                noticeDb.deleteAll(MineNotice.MineNoticeData.class);
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
            AppLog.logException(e);
        }
    }

    public static NoticeTip getPolicyTip() {
        // Only a policy with has_policy equal to 1 and a tips_type of "2" or "3" yields a tip.
        // Both of these are closable type-1 tips with a fixed title and no URL.
        if (policy == null || policy.getHas_policy() != 1) {
            return null;
        }
        String tips_type = policy.getTips_type();
        if ("2".equals(tips_type)) {
            NoticeTip noticeTip = new NoticeTip();
            noticeTip.setTitle("你当前有一笔赔付申请，请查看详情");
            noticeTip.setType(1);
            noticeTip.setClosable(true);
            return noticeTip;
        } else if ("3".equals(tips_type)) {
            NoticeTip noticeTip = new NoticeTip();
            noticeTip.setTitle("你的账户安全险将要在7日内失效，请续保");
            noticeTip.setType(1);
            noticeTip.setClosable(true);
            return noticeTip;
        }
        return null;
    }

    /**
     * Result of the choice: it carries the source notice only for type 2 tips, and closable is set
     * only by getPolicyTip.
     */
    public static class NoticeTip {
        private int type;
        private MineNotice.MineNoticeData notice;
        private String title;
        private String url;
        private boolean closable;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isClosable() {
            return closable;
        }

        public void setClosable(boolean closable) {
            this.closable = closable;
        }

        public NoticeTip() {

        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public MineNotice.MineNoticeData getNotice() {
            return notice;
        }

        public void setNotice(MineNotice.MineNoticeData notice) {
            this.notice = notice;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
