package unnamed;

import com.baidu.finance.R;

/**
 * The texts of the risk evaluation result for each risk level the server gives (1, 2, 4, 6, 7,
 * from the most cautious to the boldest); another level counts as not evaluated.
 */
public class RiskEvaluationUtils {

    private static final int[] LEVELS = {1, 2, 4, 6, 7};

    private static final String[] TYPES = {"保守型", "稳健型", "平衡型", "成长型", "进取型"};

    private static final String[] BRIEFS = {"您不愿承担本金损失", "您能承担少量本金损失", "您能承担一定的本金损失",
            "您能承担较大的本金损失", "您能承担很大的本金损失"};

    private static final String[] FEATURES = {"追求本金安全，收益稳定", "以稳定收益为主，兼顾增值", "收益与风险并重",
            "为较高收益愿承担较高风险", "追求高收益，能承受大幅波动"};

    private static final String[] INFOS = {"适合购买低风险的产品", "适合购买中低风险的产品", "适合购买中风险及以下的产品",
            "适合购买中高风险及以下的产品", "适合购买各类风险等级的产品"};

    private static int indexOf(int level) {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i] == level) {
                return i;
            }
        }
        return -1;
    }

    public static String getRiskType(int level) {
        int i = indexOf(level);
        return i == -1 ? "未评测" : TYPES[i];
    }

    public static String getLevelInfoBrief(int level) {
        int i = indexOf(level);
        return i == -1 ? "" : BRIEFS[i];
    }

    public static String getFeature(int level) {
        int i = indexOf(level);
        return i == -1 ? "" : FEATURES[i];
    }

    public static String getLevelInfo(int level) {
        int i = indexOf(level);
        return i == -1 ? "" : INFOS[i];
    }

    /**
     * "您的风险承受等级为：" and the type; the type starts at index 10.
     */
    public static String getLevelText(int level) {
        return "您的风险承受等级为：" + getRiskType(level);
    }

    /**
     * One star for the most cautious level up to five for the boldest; none when not evaluated.
     */
    public static float getRating(int level) {
        return indexOf(level) + 1;
    }

    public static int getIconRes(int level) {
        return R.drawable.risk_level_icon;
    }

    /**
     * The tip for a purchase that the risk check refused: code 5 means no evaluation yet.
     */
    public static String getRiskTip(int errCode) {
        if (errCode == 5) {
            return "购买前请先完成风险评测";
        }
        return "该产品的风险等级高于您的风险承受能力";
    }
}
