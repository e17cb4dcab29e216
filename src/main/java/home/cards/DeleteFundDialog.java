/*
 * Shows a full-screen, cancelable overlay with a single delete label pinned at a given screen
 * point for one fund. showAt places the label after layout has measured it. It also wires the
 * label to delete the fund through MyFundsManager and notify the caller, and wires the surrounding
 * layout to close the dialog. dismissSafely is the one close path for both clicks.
 */
package home.cards;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class DeleteFundDialog extends Dialog {

    private RelativeLayout deleteLayout;

    private TextView deleteText;

    public DeleteFundDialog(@NonNull Context context) {
        // Both window dimensions are set to MATCH_PARENT, and the status bar is painted white
        // while the dialog is shown.
        super(context, R.style.fullscreen_dialog);
        Window window = this.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            StatusBarUtil.setStatusBarColor(window, Color.WHITE);
        }

        this.setContentView(R.layout.dialog_my_fund);

        deleteText = (TextView) findViewById(R.id.del_text);

        deleteLayout = (RelativeLayout) findViewById(R.id.myfund_delete_layout);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    public void showAt(final StatEvent.Builder builder, @NonNull final int[] position, final String fundCode, final OnDeleteListener listener) {
        if (getContext() == null) {
            return;
        }
        // Margins need the label's measured size, which is known only after a layout pass, so
        // placement waits for the first global layout. The listener then removes itself, since
        // setLayoutParams triggers another pass. The label's bottom-centre lands on position:
        // x=300, y=800 with a 120x40 label gives leftMargin 240 and topMargin 760. position must
        // hold at least two entries.
        deleteText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deleteText.getLayoutParams();
                        layoutParams.leftMargin = position[0] - deleteText.getMeasuredWidth() / 2;
                        layoutParams.topMargin = position[1] - deleteText.getMeasuredHeight();
                        deleteText.setLayoutParams(layoutParams);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            deleteText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            deleteText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        // A delete tap starts the delete through MyFundsManager, which may first ask the user to
        // log in. It then closes the dialog and calls listener, which must not be null.
        deleteText.setOnClickListener(v -> onDeleteClicked(fundCode, builder, listener, v));

        deleteLayout.setOnClickListener(v -> onCancelClicked(v));

        show();
    }

    private void onDeleteClicked(String fundCode, StatEvent.Builder builder, OnDeleteListener listener, View v) {
        MyFundsManager.deleteFund(getContext(), fundCode, builder);
        dismissSafely();
        listener.onDelete();
    }

    private void onCancelClicked(View v) {
        dismissSafely();
    }

    /**
     * Nothing happens if the dialog is not showing, and any exception from dismiss is swallowed.
     */
    public void dismissSafely() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                //do nothing
            }
        }
    }
}
