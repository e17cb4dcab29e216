// Stand-in for the Baidu wallet liveness SDK's "are you sure" dialog: title, text, a main and a secondary button.
package com.baidu.wallet.livenessidentifyauth.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DXMDetainDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final Button mainBtn;
    private final Button subBtn;
    private DetainDialogListener listener;

    public DXMDetainDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        contentView = new TextView(context);
        mainBtn = new Button(context);
        subBtn = new Button(context);
        mainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMainBtnClick(DXMDetainDialog.this);
                }
            }
        });
        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubBtnClick(DXMDetainDialog.this);
                }
            }
        });
        root.addView(titleView);
        root.addView(contentView);
        root.addView(mainBtn);
        root.addView(subBtn);
        setContentView(root);
    }

    public void setTvTitle(String title) {
        titleView.setText(title);
    }

    public void setTvContent(String content) {
        contentView.setText(content);
    }

    public void setMainBtnContent(String text) {
        mainBtn.setText(text);
    }

    public void setSubBtnContent(String text) {
        subBtn.setText(text);
    }

    public void setDetainDialogListener(DetainDialogListener listener) {
        this.listener = listener;
    }

    public interface DetainDialogListener {

        void onMainBtnClick(DXMDetainDialog dialog);

        void onSubBtnClick(DXMDetainDialog dialog);
    }

    public static class Builder {

        private final DXMDetainDialog dialog;

        public Builder(Context context) {
            dialog = new DXMDetainDialog(context);
        }

        public Builder setTvTitle(String title) {
            dialog.setTvTitle(title);
            return this;
        }

        public Builder setTvContent(String content) {
            dialog.setTvContent(content);
            return this;
        }

        public Builder setMainBtnContent(String text) {
            dialog.setMainBtnContent(text);
            return this;
        }

        public Builder setSubBtnContent(String text) {
            dialog.setSubBtnContent(text);
            return this;
        }

        public Builder setDetainDialogListener(DetainDialogListener listener) {
            dialog.setDetainDialogListener(listener);
            return this;
        }

        public DXMDetainDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
