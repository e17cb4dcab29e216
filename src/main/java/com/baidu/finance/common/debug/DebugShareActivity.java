/*
 * Debug screen that turns four text fields into a Share of type 0 and passes it to ShareHelper
 * from two buttons. Both buttons read the fields at click time, build a fresh Share and
 * ShareHelper on each click, and reuse the channel arrays and callbacks set up once in onCreate.
 * The first button offers the main channel list and adds an image-load callback. The second adds
 * the extra channel list and a channel click listener that handles channels 1001 and 1002 itself
 * and reports every other channel as not handled.
 */
package com.baidu.finance.common.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.share.bean.Share;

import gpt.PageJumper;
import gpt.ShareCallback;
import gpt.ShareChannelClickListener;
import gpt.ShareHelper;
import gpt.ShareImageCallback;
import gpt.UrlConstants;

public class DebugShareActivity extends Activity {

    /**
     * These fields are read on every click rather than cached, so edits made after onCreate show
     * up in the next share.
     */
    private EditText mTitleEditText, mContentEditText, mLinkurlEditText, mImageurlEditText;

    /**
     * Both buttons pass mChannels; only the second button passes mChannels2, as its extra
     * channels.
     */
    private int[] mChannels, mChannels2;

    /**
     * These callbacks are built once in onCreate and shared by both buttons; only the first button
     * attaches mShareImageCallback.
     */
    private ShareCallback mShareCallback;
    private ShareImageCallback mShareImageCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_share);

        mTitleEditText = findViewById(R.id.et_share_title);
        mContentEditText = findViewById(R.id.et_share_content);
        mLinkurlEditText = findViewById(R.id.et_share_linkurl);
        mImageurlEditText = findViewById(R.id.et_share_imageurl);

        {
            mChannels = new int[]{1, 2, 3, 4, 5, 6};
        }

        {
            mChannels2 = new int[]{1001, 7, 1002};
        }

        {
            // Each outcome (success, failure, cancel) only shows a short toast; nothing else on
            // screen changes.
            mShareCallback = new ShareCallback() {
                @Override
                public void onSuccess() {
                    Toast.makeText(DebugShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail() {
                    Toast.makeText(DebugShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(DebugShareActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                }
            };
        }

        {
            // This callback reports only image load failure, again as a toast.
            mShareImageCallback = new ShareImageCallback() {
                @Override
                public void onLoadFailed() {
                    Toast.makeText(DebugShareActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                }
            };
        }

        // A new ShareHelper is made on each tap, so no helper state carries over between shares.
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建分享实体
                Share share = new Share.Builder()
                        .setShareType(0)
                        .setTitle(mTitleEditText.getText().toString())
                        .setContent(mContentEditText.getText().toString())
                        .setLinkUrl(mLinkurlEditText.getText().toString())
                        .setImageUrl(mImageurlEditText.getText().toString())
                        .build();

                // 指定分享内容、可分享的渠道和分享回调
                new ShareHelper(DebugShareActivity.this).setShare(share)
                        .setChannels(mChannels)
                        .setShareCallback(mShareCallback)
                        .setImageLoadCallback(mShareImageCallback)
                        .start();
            }
        });

        // This builds the same Share as the first button, plus extra channels and a listener that
        // can take over a channel tap; no image-load callback is set here.
        findViewById(R.id.btn_share2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建分享实体
                Share share = new Share.Builder()
                        .setShareType(0)
                        .setTitle(mTitleEditText.getText().toString())
                        .setContent(mContentEditText.getText().toString())
                        .setLinkUrl(mLinkurlEditText.getText().toString())
                        .setImageUrl(mImageurlEditText.getText().toString())
                        .build();

                // 创建自定义回调
                ShareChannelClickListener shareChannelListener = new ShareChannelClickListener() {
                    @Override
                    public boolean onClick(int channel) {
                        // userHandled starts true so the two handled cases return true; only the
                        // default branch clears it, so for example channel 3 returns false.
                        boolean userHandled = true;
                        switch (channel) {
                            case 1001:
                                {
                                    // A logged-in user goes straight to the user page; otherwise
                                    // login runs first and the jump happens only in its success
                                    // callback.
                                    if (LoginManager.isLoggedIn()) {
                                        PageJumper.jump(DebugShareActivity.this, UrlConstants.USER_PAGE_URL);
                                    } else {
                                        LoginManager.login(DebugShareActivity.this, new LoginManager.LoginCallback() {
                                            @Override
                                            public void onSuccess() {
                                                PageJumper.jump(DebugShareActivity.this, UrlConstants.USER_PAGE_URL);
                                            }

                                            // Login failure is ignored, so the user stays on this
                                            // screen with no message.
                                            @Override
                                            public void onFail(int errCode, String errMsg) {

                                            }
                                        });
                                    }
                                    break;
                                }
                            case 1002:
                                // 页面刷新
                                {
                                    // This case shows a toast only; no reload happens in this
                                    // code.
                                    Toast.makeText(DebugShareActivity.this, "页面刷新", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            default:
                                userHandled = false;
                        }
                        return userHandled;
                    }
                };

                // 指定分享内容、可分享的渠道和分享回调
                new ShareHelper(DebugShareActivity.this).setShare(share)
                        .setChannels(mChannels)
                        .setExtraChannels(mChannels2)
                        .setShareCallback(mShareCallback)
                        .setOnChannelClickListener(shareChannelListener)
                        .start();
            }
        });
    }
}
