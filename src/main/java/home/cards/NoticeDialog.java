/*
 * Shows a notice ad in a centered, wrap-content dialog. The constructor keeps the drawable and
 * notice bean; onCreate sizes the window, finds the views and binds the notice, and onShown adds
 * the notice id to a history kept in FileCache. Binding fills in the title and content, centers
 * short content, sets the close button's visibility and adds one button per entry with a
 * description. Each such button opens its jump link, if it has one, in WebBrowser, then dismisses
 * the dialog. With a null notice, the dialog dismisses itself at bind time and onShown records
 * nothing.
 */
package home.cards;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.ad.NoticeAd;
import com.sylara.finance.widget.NoticeDialogButton;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class NoticeDialog extends BaseDialog {
    private View spaceView;
    private LinearLayout contentLayout;
    private ImageView noticeImage;
    private TextView titleText;
    private TextView contentText;
    private ImageView closeButton;
    private LinearLayout buttonLayout;
    private Drawable imageDrawable;
    private NoticeAd.NoticeAdBean notice;

    public NoticeDialog(@NonNull Context context, Drawable drawable, NoticeAd.NoticeAdBean noticeBean) {
        super(context, R.style.NormalAdDialog);
        imageDrawable = drawable;
        notice = noticeBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // An empty BitmapDrawable draws nothing, so only the layout's own drawing shows around
            // the content.
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        // initViews must come first because bindNotice writes to the view fields it fills.
        initViews();
        bindNotice(notice);
    }

    private void initViews() {
        setContentView(R.layout.dialog_notice);

        spaceView = findViewById(R.id.notice_dialog_space);
        contentLayout = (LinearLayout) findViewById(R.id.notice_dialog_content_layout);
        noticeImage = (ImageView) findViewById(R.id.notice_dialog_img);
        titleText = (TextView) findViewById(R.id.notice_dialog_title);
        contentText = (TextView) findViewById(R.id.notice_dialog_content);
        // Lets content taller than the text view scroll inside it.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeButton = (ImageView) findViewById(R.id.notice_dialog_close);
        closeButton.setOnClickListener(this::onCloseClick);
        buttonLayout = (LinearLayout) findViewById(R.id.notice_dialog_button_layout);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void bindNotice(NoticeAd.NoticeAdBean notice) {
        if (notice == null) {
            dismiss();
            return;
        }
        // With no drawable, the image keeps whatever the layout sets.
        if (imageDrawable != null) {
            noticeImage.setImageDrawable(imageDrawable);
        }
        // Removes any click listener, so taps on the image do nothing.
        noticeImage.setOnClickListener(null);
        titleText.setText(notice.getNoticeTitle());

        // Exceptions are ignored, so a failed faux-bold setting does not stop the rest of the
        // binding.
        try {
            titleText.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
        }

        String content = notice.getNoticeContent();
        contentText.setText(content);

        // Left alignment is the default; it changes only if the measured text is narrow enough.
        contentText.setGravity(Gravity.LEFT);
        if (!TextUtils.isEmpty(notice.getNoticeContent())) {
            try {
                Rect r = new Rect();
                contentText.getPaint().getTextBounds(content, 0, content.length(), r);
                // getTextBounds measures the text as a single line; for example, content 200dp
                // wide is centered, while content 300dp wide stays left-aligned.
                if (r.width() < DensityUtils.dp2px(getContext(), 255.0F)) {
                    contentText.setGravity(Gravity.CENTER);
                }
            } catch (Exception e) {
            }
        }

        // A value of 1 hides the close button and its spacer; any other value shows both.
        if (notice.getCloseButton() == 1) {
            spaceView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else {
            spaceView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }

        // Counts only the buttons actually added; null entries and entries with an empty
        // description are skipped.
        int numButtons = 0;
        if (notice.getButtonInfoList() != null && notice.getButtonInfoList().size() > 0) {
            for (NoticeAd.NoticeAdBean.ButtonInfoListBean button : notice.getButtonInfoList()) {
                if (button != null && !TextUtils.isEmpty(button.getButtonDesc())) {
                    NoticeDialogButton.addToGroup(buttonLayout, getContext(), button.getButtonDesc(), button.getButtonType(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    XrayTraceInstrument.enterViewOnClick(this, v);
                                    // With an empty jump link, the click only dismisses the
                                    // dialog.
                                    if (!TextUtils.isEmpty(button.getButtonJump())) {
                                        new WebBrowser.Builder(button.getButtonJump()).start(getContext());
                                    }
                                    dismiss();
                                    XrayTraceInstrument.exitViewOnClick();
                                }
                            });
                    numButtons++;
                }
            }
        }

        // If no button was added, the close button is shown even when the notice asked to hide it,
        // so the dialog can still be closed.
        if (numButtons == 0) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        if (notice == null) {
            return;
        }
        // remember the shown notice id, dropping the oldest entries once the history grows too long
        LinkedHashSet showedList = (LinkedHashSet) FileCache.getInstance(FinanceApplication.app).readObject("notice_show_history");
        if (showedList == null) {
            showedList = new LinkedHashSet<>();
        }
        // LinkedHashSet keeps insertion order, and adding an id already present leaves its
        // position and the size unchanged.
        showedList.add(notice.getId());
        // For example, at 101 entries the loop removes the 49 oldest in insertion order, leaving
        // 52.
        if (showedList.size() > 100) {
            Iterator iter = showedList.iterator();
            for (int i=0; i < 49 && iter.hasNext(); i++) {
                iter.next();
                iter.remove();
            }
        }
        // Writes the whole set back on every show, replacing the stored copy.
        FileCache.getInstance(FinanceApplication.app).writeObject("notice_show_history", showedList);
    }
}
