/*
 * Host hooks: onShow receives the built overlay; onDismiss ends it.
 */
package com.sylara.finance.widget.guide;

public interface GuideCallback {
    void onShow(GuideView guideView);
    void onDismiss();
}
