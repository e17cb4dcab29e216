/*
 * Test screen for the share dialog: four text fields supply title, content, link and image URL,
 * and two buttons each build a Share from them and open a ShareDialog. Both dialogs share the same
 * success, failure and cancel toasts and list channels 1 to 7, the second also listing extra
 * channels 1001 to 1003. An item interceptor handles chosen channels itself and returns true for
 * them, and false for the rest. The first button opens an empty QR share for channel 7, while the
 * second copies the typed fields into the QR share and also handles the extra items.
 */
package com.sylara.finance.common.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.finance.R;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.common.qrcode.QRShareActivity;
import com.sylara.finance.share.bean.QrShare;
import com.sylara.finance.share.bean.Share;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.ChatLauncher;
import home.cards.ShareDialog;
import home.cards.ShareFailedListener;
import home.cards.ShareItemInterceptor;
import home.cards.ShareListener;
import home.cards.ToastUtils;

/**
 * 分享测试页面
 */
public class DebugShareActivity extends Activity {

    private EditText mTitleEditText;

    private EditText mContentEditText;

    private EditText mLinkurlEditText;

    private EditText mImageurlEditText;

    /**
     * Channel ids for the main row; 7 is the one the interceptors take over for the QR share.
     */
    private int[] mChannels;
    /**
     * Extra item ids for the second dialog; 1001 and 1003 are handled in its interceptor, 1002 is
     * not.
     */
    private int[] mExtends;

    private ShareListener mShareCallback;
    private ShareFailedListener mShareImageCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_share);


        mTitleEditText = (EditText) findViewById(R.id.et_share_title);
        mContentEditText = (EditText) findViewById(R.id.et_share_content);
        mLinkurlEditText = (EditText) findViewById(R.id.et_share_linkurl);
        mImageurlEditText = (EditText) findViewById(R.id.et_share_imageurl);


        mChannels = new int[]{1, 2, 3, 4, 5, 6, 7};

        mExtends = new int[]{1001, 1002, 1003};

        mShareCallback = new ShareListener() {
            @Override
            public void onSuccess() {
                ToastUtils.show("分享成功");
            }

            @Override
            public void onFail() {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享");
            }
        };
        // Only the first dialog gets this image-load failure toast.
        mShareImageCallback = new ShareFailedListener() {
            @Override
            public void onLoadFailed() {
                ToastUtils.show("图片加载失败");
            }
        };


        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setLeftImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read at click time, so each share uses the current text; type is
                // fixed at 0.
                Share share = new Share.Builder().setType(0)
                        .setTitle(mTitleEditText.getText().toString())
                        .setContent(mContentEditText.getText().toString())
                        .setLinkUrl(mLinkurlEditText.getText().toString())
                        .setImageUrl(mImageurlEditText.getText().toString())
                        .build();

                ShareItemInterceptor shareInterceptor = new ShareItemInterceptor() {
                    @Override
                    public boolean onClick(int channel) {
                        // Channel 7 opens the QR share page with a new, unfilled QrShare and
                        // returns true; every other channel returns false.
                        switch (channel) {
                            case 7:
                                QRShareActivity.start(DebugShareActivity.this, new QrShare());
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                };

                // Each tap builds a new dialog with the current share and the shared callbacks.
                new ShareDialog(DebugShareActivity.this)
                        .setShare(share)
                        .setChannels(mChannels)
                        .setShareListener(mShareCallback)
                        .setShareFailedListener(mShareImageCallback)
                        .setItemInterceptor(shareInterceptor)
                        .show();

            }
        });

        findViewById(R.id.btn_share2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so the interceptor below can copy its fields into the QR share.
                final Share share = new Share.Builder().setType(0)
                        .setTitle(mTitleEditText.getText().toString())
                        .setContent(mContentEditText.getText().toString())
                        .setLinkUrl(mLinkurlEditText.getText().toString())
                        .setImageUrl(mImageurlEditText.getText().toString())
                        .build();

                ShareItemInterceptor shareInterceptor = new ShareItemInterceptor() {
                    @Override
                    public boolean onClick(int channel) {
                        switch (channel) {
                            case 7:
                                QrShare qrShare = new QrShare();
                                qrShare.title = share.title;
                                qrShare.content = share.content;
                                // The image URL becomes the QR share's head image and the link
                                // becomes its share URL.
                                qrShare.headUrl = share.imageUrl;
                                qrShare.shareUrl = share.linkUrl;
                                QRShareActivity.start(DebugShareActivity.this,qrShare);
                                return true;
                            case 1001:
                                // Opens the chat page at once when logged in; otherwise it logs in
                                // first and opens it only on success, doing nothing on failure.
                                if (LoginManager.isLoggedIn()) {
                                    ChatLauncher.open(DebugShareActivity.this, PageUrls.licaiUcUrl);
                                } else {
                                    LoginManager.login(DebugShareActivity.this, new LoginManager.LoginCallback() {
                                        @Override
                                        public void onSuccess() {
                                            ChatLauncher.open(DebugShareActivity.this, PageUrls.licaiUcUrl);
                                        }

                                        @Override
                                        public void onFail(int code, String message) {

                                        }
                                    });
                                }
                                return true;
                            case 1003:
                                ToastUtils.show("页面刷新");
                                return true;
                            // Unlisted ids, including 1002, return false.
                            default:
                                break;
                        }
                        return false;
                    }
                };

                // Unlike the first dialog, this one adds the extra channels and sets no image-load
                // failure listener.
                new ShareDialog(DebugShareActivity.this)
                        .setShare(share)
                        .setChannels(mChannels)
                        .setExtraChannels(mExtends)
                        .setShareListener(mShareCallback)
                        .setItemInterceptor(shareInterceptor)
                        .show();

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
