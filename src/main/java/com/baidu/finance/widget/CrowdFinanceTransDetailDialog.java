package com.baidu.finance.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The notice behind the "?" of a project's asset header: how the expected compensation is
 * counted.
 */
public class CrowdFinanceTransDetailDialog {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("预期补偿按支持金额、年化补偿率和持有天数计算，项目结束后随本金一并回款。")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
