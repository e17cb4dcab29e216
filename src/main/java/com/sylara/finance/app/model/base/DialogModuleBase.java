/*
 * Decides whether a dialog may show on the current screen by testing bit flags. Each screen
 * constant is one bit, MAIN_ACTIVITY joins the four tab bits, and any value from GLOBAL_POSITION
 * up shows everywhere. Static state shared by all callers holds the current position, whether it
 * may change, and a lock table keyed by position. Instances carry only a dialog's own priority and
 * position. isRightPosition reads the current position, so it must be set before dialogs are
 * checked, or only global ones pass.
 */
package com.sylara.finance.app.model.base;

import android.util.SparseBooleanArray;

/**
 * Dialog的公共模型。
 *
 * 也可以针对一些特殊情况，在不想某个弹窗显示的位置上设置flag位。
 *
 * 满足{@link DialogModuleBase#getShowPriority()} 、 {@link DialogModuleBase#getShowPosition()}的弹窗，
 * 才可以被现实出来.
 *
 */

public class DialogModuleBase {

    // 被锁住的位置
    private static volatile SparseBooleanArray lockState = new SparseBooleanArray();


    // 主页面的各个tab
    public static final int HOME_FRAGMENT = 1 << 0;
    public static final int FINANCIAL_FRAGMENT = 1 << 1;
    public static final int INVESTMENT_FRAGMENT = 1 << 2;
    public static final int MINE_FRAGMENT = 1 << 3;
    /**
     * Equals 15, so a dialog with this position passes whenever the current position is any single
     * tab.
     */
    public static final int MAIN_ACTIVITY = HOME_FRAGMENT | FINANCIAL_FRAGMENT | INVESTMENT_FRAGMENT | MINE_FRAGMENT;

    // 二级页面
    public static final int BANK_CARD = 1 << 4;
    public static final int SAFE_CARD = 1 << 5;
    public static final int PERSONAL_CENTER = 1 << 6;
    public static final int AUTH_CERTIFICATE = 1 << 9;
    public static final int BIND_CARD = 1<<10;
    public static final int REWARD_ACTIVITY = 1<<11;
    public static final int HOT_TOPIC = 1<<12;
    public static final int FUND_RANK = 1<<13;
    public static final int NEWS_LIST = 1<<14;
    public static final int FUND_SEARCH = 1 << 15;// 搜基金弹窗


    /**
     * Bits 7, 8, 16 and 17 are declared out of order, but each screen constant still has its own
     * bit, which the AND test in isRightPosition needs.
     */
    public static final int P2P_CARD = 1<<17;
    public static final int SETTINGS = 1<<16;
    public static final int LOGIN = 1<<8;
    public static final int SETTINGS_LOGIN = 1<<7;

    /**
     * Equals 1073741824. isRightPosition treats every position at or above it as global, even with
     * screen bits added.
     */
    public static final int GLOBAL_POSITION = 1 << 30;// 对话框无论在哪个页面，都要显示

    public static final int PRIORITY_HIGHEST = Integer.MAX_VALUE-1;
    public static final int PRIORITY_UNIQUE = Integer.MAX_VALUE;
    public static final int PRIORITY_HIGH_2 = 2;// 二级优先级
    public static final int PRIORITY_HIGH_1 = 1;// 一级优先级
    public static final int PRIORITY_0 = 0;// 第0级，默认的等级
    public static final int PRIORITY_LOW_1 = -1;//  低优先级
    public static final int PRIORITY_LOWEST = Integer.MIN_VALUE;// 最低


    private int showPriority = PRIORITY_0;
    private int showPosition;

    /**
     * 当前位置
     */
    private static int currentPosition;

    // 设置是否可修改了， 默认是的
    private static boolean canEditCurrentPosition = true;

    /**
     * 检测是否为供应位置
     *
     * @return true if 当前位置合适
     */
    public static boolean isRightPosition(int position) {
        // 全局类的弹窗，直接打开
        if (position >= GLOBAL_POSITION) {
            return true;
        }

        // 检测锁状态
        if (lockState.get(currentPosition, false)) {
            return false;
        }

        // Passes when the two values share a bit: position 15 and current 2 give 2.
        return (position & currentPosition) > 0;
    }

    /**
     * 设置当前位置，设置后所有对话框判断谁可以弹出会用到这个
     */
    public static boolean setCurrentPosition(int position) {

        // While editing is off, this call changes nothing and returns false. Only the two-argument
        // overload can turn editing back on.
        if (canEditCurrentPosition) {
            currentPosition = position;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置当前状态，并设置是否可以被修改
     * @param position 状态
     * @param canEdit 是否可以被修改了
     */
    public static void setCurrentPosition(int position, boolean canEdit) {
        currentPosition = position;
        canEditCurrentPosition = canEdit;
    }

    /**
     * 锁住某个位置，就不弹同个位置的对话框了
     * @param index 位置
     */
    public static void lockPosition(int index) {
        lockState.put(index, true);
    }


    /**
     * 解锁
     * @param index 同上
     */
    public static void unLockPosition(int index) {
        lockState.put(index, false);
    }

    public int getShowPriority() {
        return showPriority;
    }

    public void setShowPriority(int showPriority) {
        this.showPriority = showPriority;
    }

    public int getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }


    public static boolean isRightTabPosition(int position) {
        // 主页面的各个tab
        return position == HOME_FRAGMENT ||
                position == FINANCIAL_FRAGMENT ||
                position == INVESTMENT_FRAGMENT ||
                position == MINE_FRAGMENT;
    }

    /**
     * Maps a bit index to a flag: 4 gives 16 (BANK_CARD), 30 and above give GLOBAL_POSITION, and
     * negatives give 0, which matches no screen.
     */
    public static int transferShowPosition(int index) {
        if (index < 0) {
            return 0;
        } else if (index > 30) {
            return GLOBAL_POSITION;
        } else {
            return 1 << index;
        }
    }
}
