/*
 * Builds a pop-up from one image plus an optional HTML title and content, and onCreate picks one
 * of two layouts by whether the notice title is empty. With a title, birth_img is sized to a fixed
 * width that keeps the drawable's aspect ratio, and the title and content views are placed by
 * margins taken as fractions of that size, so the text sits on set regions of the picture. Without
 * a title, only iv_image is shown, and a one-time layout listener caps its height. Image taps open
 * picJump in WebBrowser and dismiss, and the close view always dismisses.
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PopupModel;

import home.cards.DensityUtils;

import java.math.BigDecimal;

/**
 * #弹窗模版#5
 */
public class ImageNoticeDialog extends PopupDialog {

    public ImageNoticeDialog(Context context, PopupModel.Data data, Drawable imageDrawable) {
        super(context, data, imageDrawable);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_5);

        // Every findViewById call below depends on setContentView having already inflated
        // dialog_popup_5.
        PopupImageView iv_image = (PopupImageView) findViewById(R.id.iv_image);
        View iv_close = findViewById(R.id.iv_close);
        ImageView birth_img = (ImageView) findViewById(R.id.birth_img);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        String noticeTitle = popupData.getNoticeTitle();
        popupData.getNoticeSubTitle();
        String noticeContent = popupData.getNoticeContent();
        String noticeTitleColor = popupData.getNoticeTitleColor();
        popupData.getNoticeSubTitleColor();
        String noticeContentColor = popupData.getNoticeContentColor();

        // Any non-empty title selects the overlay layout, even if there is no content text; an
        // empty or null title falls through to the plain image layout.
        if(!TextUtils.isEmpty(noticeTitle)) {//生日样式 使用此ui

            iv_image.setVisibility(View.GONE);
            birth_img.setVisibility(View.VISIBLE);

            // The intrinsic size gives the aspect ratio, and the height is scaled to match the
            // target width. For example, a 600 by 720 drawable with a target width of 915 px gives
            // 720 * 915 / 600 = 1098 px, and integer division drops any fraction.
            int srcImgWith = imageDrawable.getIntrinsicWidth();
            int srcImgHeight = imageDrawable.getIntrinsicHeight();

            int dstImgWith = DensityUtils.dp2px(getContext(), 305.0F);
            int dstImgHeight = (srcImgHeight * dstImgWith) / srcImgWith;


            BigDecimal envHeight = new BigDecimal(dstImgHeight);
            int integer = Integer.parseInt(envHeight.setScale(0, BigDecimal.ROUND_HALF_UP).toString());


            // The view gets exactly the scaled width and height, so the offsets below, which are
            // fractions of these values, line up with the picture as drawn.
            RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(dstImgWith, integer);
            birth_img.setLayoutParams(imgLayoutParams);
            birth_img.setImageDrawable(imageDrawable);

            // The tap handler is attached only when picJump is non-empty; otherwise tapping the
            // image does nothing.
            if (!TextUtils.isEmpty(popupData.getPicJump())) {
                birth_img.setOnClickListener(view -> onBirthImageClick(view));
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // 标题的上边距按图片高度比例计算
            int imgHight = (integer * 110) / 375;


            // With the 1098 px height from the example, 1098 * 110 / 375 = 322 px, and the
            // remainder is dropped.
            BigDecimal  imgDecimal = new BigDecimal(imgHight);
            int imgMarginTop=Integer.parseInt(imgDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            // The 60 left and right margins are raw pixels, not converted from dp, so the inset in
            // dp changes with screen density.
            layoutParams.setMargins(60, imgMarginTop, 60, 0);

            tv_title.setLayoutParams(layoutParams);
            tv_title.setText(Html.fromHtml(noticeTitle));
            if(!TextUtils.isEmpty(noticeTitleColor)){
                tv_title.setTextColor(Color.parseColor(noticeTitleColor));
            }
            tv_title.setVisibility(View.VISIBLE);

            // Content is laid out only when present; otherwise tv_content keeps the visibility the
            // layout gives it.
            if(!TextUtils.isEmpty(noticeContent)){
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

                // Content starts at 165/375 of the image height, below the title's 110/375. With
                // 1098 px this gives 483 px.
                int imgMarginTop2 = (integer * 165) / 375;
                BigDecimal  imgDecimal2 = new BigDecimal(imgMarginTop2);
                int imgMarginTop2Int = Integer.parseInt(imgDecimal2.setScale(0, BigDecimal.ROUND_HALF_UP).toString());


                //左右的Margin
                int margin2Left = (dstImgWith * 40) / 305;
                // The side inset scales with the image width at 40/305. A 915 px width gives 120
                // px on each side.
                BigDecimal  imgDecimal3 = new BigDecimal(margin2Left);
                int margin2LeftInt = Integer.parseInt(imgDecimal3.setScale(0, BigDecimal.ROUND_HALF_UP).toString());

                layoutParams2.setMargins(margin2LeftInt, imgMarginTop2Int, margin2LeftInt, 0);
                tv_content.setLayoutParams(layoutParams2);

                tv_content.setText(Html.fromHtml(noticeContent));
                if(!TextUtils.isEmpty(noticeContentColor)){
                    tv_content.setTextColor(Color.parseColor(noticeContentColor));
                }
                tv_content.setVisibility(View.VISIBLE);
            }

        } else {
            // Without a title, the overlay views are hidden and only the plain image view is
            // shown.
            birth_img.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
            iv_image.setVisibility(View.VISIBLE);

            iv_image.setCorner(0, DensityUtils.dp2px(getContext(), 4.0F));
            iv_image.setImageDrawable(imageDrawable);
            if (!TextUtils.isEmpty(popupData.getPicJump())) {
                iv_image.setOnClickListener(view -> onImageClick(view));
            }
            // The view's height is known only after layout, so it is checked in a global layout
            // callback. The listener removes itself first because setHeight and requestLayout
            // start another layout pass, which would call it again.
            iv_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    iv_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Images taller than the pixel value for 400 dp are cut down to it, and
                    // shorter ones keep their measured height.
                    int ivHeightLimit = DensityUtils.dp2px(getContext(), 400.0F);
                    if (iv_image.getHeight() > ivHeightLimit) {
                        iv_image.setHeight(ivHeightLimit);
                        iv_image.requestLayout();
                    }

                }
            });


        }

        // The close view dismisses the dialog in both layouts.
        iv_close.setOnClickListener(view -> onCloseClick(view));

    }

    /**
     * This is used only in the titled layout. It opens picJump and then closes the dialog.
     */
    private void onBirthImageClick(View view) {
        WebBrowser.start(getContext(), popupData.getPicJump());
        dismiss();
    }

    /**
     * This is used only in the plain layout and behaves the same way as the titled-image handler.
     */
    private void onImageClick(View view) {
        WebBrowser.start(getContext(), popupData.getPicJump());
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

}
