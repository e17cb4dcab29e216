/*
 * Shows a QR code for a share link together with a header image, a title and a line of text.
 * start() puts a QrShare into the launching intent under "qrshare", and onCreate reads it back as
 * a Serializable extra. When a QrShare is present, onCreate loads the head image, replaces the
 * default title and text, and waits for the first layout to size and draw the QR code. When it is
 * absent, only the defaults appear.
 */
package com.sylara.finance.common.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.finance.R;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.login.RxPortrait;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.common.debug.DebugActivity;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.share.bean.QrShare;

import home.cards.ShareQrBinding;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QRShareActivity extends BaseActivity {

    private QrShare qrShare;

    private ShareQrBinding binding;

    /**
     * shareUrl is the whole QrShare object, stored under the same key that onCreate reads.
     */
    public static void start(final Activity activity, final QrShare shareUrl) {
        Intent intent = new Intent(activity, QRShareActivity.class);
        intent.putExtra("qrshare", shareUrl);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_qr);
        Intent intent = getIntent();
        if (intent != null) {
            qrShare = (QrShare) intent.getSerializableExtra("qrshare");
        }
        binding.titleBar.setLeftImgVisibility(View.VISIBLE);
        binding.titleBar.setLeftImageResource(R.drawable.titlebar_back);

        binding.titleBar.setLeftImgClickListener(view -> QRShareActivity.this.finish());

        binding.titleBar.setTitle("我的二维码");

        // Fallback text, overwritten from qrShare.content when a QrShare arrived.
        binding.contentText.setText("Hi~ 我是理财达人王小明，送你示例理财1000元新客礼包");

        if (qrShare != null) {

            loadHeadImage();
            applyTitle();
            generateQrCode();
            binding.contentText.setText(qrShare.content);
        }
    }

    /**
     * 生成二维码
     */
    private void generateQrCode() {

        binding.qrImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {

                // Removing the listener first makes this run once; otherwise the requestLayout
                // below would trigger another global layout and generate the code again.
                binding.qrImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // The height is set to the measured width so the view is square, and the same
                // width is used for both bitmap dimensions.
                binding.qrImage.getLayoutParams().height = binding.qrImage.getMeasuredWidth();
                binding.qrImage.requestLayout();

                // map comes after observeOn, so createQRImage runs on the main thread. Its url
                // argument is unused; qrShare.shareUrl is read again instead.
                Observable.just(qrShare.shareUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(url -> DebugActivity
                        .createQRImage(qrShare.shareUrl, binding.qrImage.getMeasuredWidth(), binding.qrImage.getMeasuredWidth()))
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override public void onCompleted() {

                        }

                        // A failed QR build is logged and leaves the image blank.
                        @Override public void onError(final Throwable e) {
                            Log.e("QRShareActivity", "QR image build failed", e);
                        }

                        @Override public void onNext(final Bitmap bitmap) {
                            showBitmap(bitmap);
                        }

                        public void showBitmap(Bitmap bmp) {
                            // A null or recycled bitmap leaves the view unchanged.
                            if (bmp == null || bmp.isRecycled()) {
                                return;
                            }
                            binding.qrImage.setImageBitmap(bmp);
                        }
                    });
            }
        });
    }

    /**
     * 设置标题
     */
    private void applyTitle() {
        if (!TextUtils.isEmpty(qrShare.title)) {
            binding.titleBar.setTitle(qrShare.title);
        }
    }

    /**
     * 加载图片
     */
    private void loadHeadImage() {
        // An empty headUrl means a circular portrait: the logged-in user's picture, or the app
        // logo when logged out. The picture falls back to share_qr_default_img on error or when no
        // usable bitmap arrives.
        if (TextUtils.isEmpty(qrShare.headUrl)) {
            binding.userImage.setIsCircle(true);

            if (LoginManager.isLoggedIn()) {
                RxPortrait.loadPortrait(this, new Subscriber<Bitmap>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(final Throwable e) {
                        binding.userImage.setImageResource(R.drawable.share_qr_default_img);
                    }

                    @Override public void onNext(final Bitmap bitmap) {
                        showBitmap(bitmap);
                    }

                    public void showBitmap(Bitmap bmp) {
                        if (bmp == null || bmp.isRecycled()) {
                            binding.userImage.setImageResource(R.drawable.share_qr_default_img);
                        } else {
                            binding.userImage.setImageBitmap(bmp);
                        }
                    }
                });
            } else {
                binding.userImage.setImageResource(R.drawable.icon_logo);
            }
        } else {
            // A supplied headUrl is shown uncropped through Glide, with the app logo if loading
            // fails.
            binding.userImage.setIsCircle(false);
            if (!TextUtils.isEmpty(qrShare.headUrl)) {
                GlideRequestsFactory.with(this).load(qrShare.headUrl).error(R.drawable.icon_logo).into(binding.userImage);
            }
        }
    }
}
