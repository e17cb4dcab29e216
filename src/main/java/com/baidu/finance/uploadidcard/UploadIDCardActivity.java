/*
 * Lets the user supply pictures of the front and back of an ID card and uploads each one to the
 * server. A picture comes either from a framed camera screen (RectPhoto) or from a gallery pick
 * followed by the system crop. The crop result is shown in a confirm dialog before use.
 * currentSide (1 front, 2 back) decides which image view, status layout, progress bar and upload
 * task each step touches, so it has to be set before a capture or pick starts. onActivityResult
 * routes each returned screen by request code. Uploads run in UploadImageTask and report through
 * handler; setUploadedImageIds stores both image ids and enables the submit button, and submitAuth
 * sends them for checking.
 */
package com.baidu.finance.uploadidcard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.model.CertifCardAuthParam;
import com.baidu.finance.model.GetUploadIDCardFeedback;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.finance.widget.VerifyOrCancelDialog;
import com.baidu.mobstat.StatService;
import com.sylara.finance.app.common.DomainConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.UploadImageTask;
import unnamed.BackButtonListener;
import unnamed.UploadIdHandler;
import unnamed.CloseFrontListener;
import unnamed.CloseBackListener;
import unnamed.CertifAuthSuccessCallback;
import unnamed.CertifAuthErrorCallback;
import unnamed.ButtonDialogListener;
import unnamed.PopupOutsideClickListener;
import unnamed.PopupFirstButtonListener;
import unnamed.PopupSecondButtonListener;
import unnamed.FrontLayoutClickListener;
import unnamed.BackLayoutClickListener;
import unnamed.IdCardSubmitClickListener;
import unnamed.ServicePhoneSpan;
import unnamed.CancelNegativeListener;
import unnamed.CancelPositiveListener;
import unnamed.CancelButtonListener;
import unnamed.VerifyButtonListener;
import home.cards.ScreenUtils;
import unnamed.FinanceRequestManager;

/**
 * 拍摄身份证
 */
public class UploadIDCardActivity extends BaseActivity {
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult: 1 for the
     * framed camera screen, 2 for the gallery pick and 4 for the crop. onActivityResult also
     * accepts 3 and handles it the same way as the camera result.
     */
    private static final int CROP_HANDLER = 4;
    private static final int TAKE_PHOTO_HANDLER = 1;
    private static final int TAKE_PICTURE_HANDLER = 2;
    /**
     * The screen width minus the side margins is divided by this value to get the height of each
     * card area in initViews. For example, with a 1080-pixel screen and 30-pixel margins, (1080 -
     * 60) / 1.589 gives about 641 pixels.
     */
    public float scaleRatio = 1.589f;
    private TextView titleView;
    private TextView customerServiceView;
    private ViewGroup frontIdcardLayout;
    private ViewGroup backIdcardLayout;
    public ImageView frontImageView;
    public ImageView backImageView;
    private LinearLayout frontStatusLayout;
    private LinearLayout backStatusLayout;
    private ImageView frontCloseButton;
    private ImageView backCloseButton;
    private ProgressBar frontProgressBar;
    private ProgressBar backProgressBar;
    private TextView frontStatusTitle;
    private TextView backStatusTitle;
    private TextView frontStatusText;
    private TextView backStatusText;
    public TextView frontFailTip;
    public TextView backFailTip;
    public Button submitButton;
    /** The check took the pictures: closing the notice closes the page. */
    public boolean authSubmitted;
    /**
     * Holds the two uploaded image ids that submitAuth sends. setUploadedImageIds creates it on
     * first use.
     */
    public CertifCardAuthParam authParam;
    /**
     * The most recent upload; each uploadImage call replaces it.
     */
    public UploadImageTask uploadTask;
    private String picPath;
    /**
     * The side that the next capture, upload and status change apply to: 1 is the front and 2 is
     * the back. The starting 0 matches no case, so uploadImage and setUploadStatusVisible do
     * nothing until a side is chosen.
     */
    public int currentSide = 0;
    /**
     * Gallery image picked in request 2; the crop intent reads from this Uri.
     */
    private Uri pickedUri;
    /**
     * Where the crop is told to write its output; request 4 decodes the cropped picture from here.
     */
    private Uri outputUri;
    private Context context;
    /** The upload service is on the app's main host (DomainConfig), beside its other requests. */
    private final String uploadUrl = DomainConfig.baseUrl + "_u/app/auth/id_img_upload";
    public Dialog progressDialog;
    private Dialog currentDialog;
    private String cropTempPath;
    public FinanceDialogWithTitleTwoBtn.Builder twoBtnDialogBuilder;
    public FinanceDialog.Builder buttonDialogBuilder;
    public VerifyOrCancelDialog.Builder cancelDialogBuilder;
    /**
     * Size of the preview frame and its on-screen rectangle, centred on the display in onCreate.
     * The gallery crop uses the rectangle's width and height as both output size and aspect ratio.
     */
    private float frameWidth;
    private float frameHeight;
    private int frameTop;
    private int frameLeft;
    private int frameBottom;
    private int frameRight;
    private int pendingSide = -1;
    private String pendingPath = null;
    public GetUploadIDCardFeedback frontFeedback;
    public GetUploadIDCardFeedback backFeedback;
    private GetUploadIDCardFeedback pendingFeedback;
    private String pendingMessage;
    /**
     * Handed to each UploadImageTask as the channel through which the upload reports back to this
     * screen.
     */
    public Handler handler = new UploadIdHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Locked to portrait, so the display width and height read below match the layout that the
        // frame is centred on.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.finance_uploadidcard_layout);
        initViews();
        initProgressDialogs();
        frameHeight = getResources().getDimension(R.dimen.preview_frame_height);
        frameWidth = getResources().getDimension(R.dimen.preview_frame_width);
        // The frame is centred on the display. For example, with a 1920-pixel display height and a
        // 600-pixel frame, top is (1920 - 600) / 2 = 660 and bottom is 660 + 600 = 1260; left and
        // right come from the width the same way.
        frameTop = Math.round((getWindow().getWindowManager().getDefaultDisplay().getHeight() - frameHeight) / 2);
        frameLeft = Math.round((getWindow().getWindowManager().getDefaultDisplay().getWidth() - frameWidth) / 2);
        frameBottom = Math.round(frameTop + frameHeight);
        frameRight = Math.round(frameLeft + frameWidth);
    }

    public void initViews() {
        // Both card areas get this height, so each keeps the same width-to-height ratio once the
        // margins are taken off the screen width.
        float frontImageHeight = (ScreenUtils.getScreenWidth(context) - 2 * getResources().getDimensionPixelSize(R.dimen.uploadidcard_margin_padding)) / scaleRatio;
        titleView = (TextView) findViewById(R.id.baidu_finance_title);
        titleView.setText(getResources().getString(R.string.uploadidcard));

        customerServiceView = (TextView) findViewById(R.id.customer_service_num);
        // The tip is only styled when the service phone string occurs in it; see
        // showCustomerServiceTip.
        if (getResources().getString(R.string.uploadidcard_tips) != null) {
            showCustomerServiceTip(getResources().getString(R.string.uploadidcard_tips));
        }
        frontImageView = (ImageView) findViewById(R.id.upload_idcard_front_hand_pic_imageView);
        backImageView = (ImageView) findViewById(R.id.upload_idcard_back_hand_pic_imageView);
        frontStatusLayout = (LinearLayout) findViewById(R.id.upload_status_layout_front);
        backStatusLayout = (LinearLayout) findViewById(R.id.upload_status_layout_back);
        frontCloseButton = (ImageView) findViewById(R.id.close_btn_front);
        backCloseButton = (ImageView) findViewById(R.id.close_btn_back);
        frontProgressBar = (ProgressBar) findViewById(R.id.upload_progress_bar_front);
        backProgressBar = (ProgressBar) findViewById(R.id.upload_progress_bar_back);
        frontStatusTitle = (TextView) findViewById(R.id.upload_status_title_front);
        backStatusTitle = (TextView) findViewById(R.id.upload_status_title_back);
        frontFailTip = (TextView) findViewById(R.id.fail_to_upload_front);
        backFailTip = (TextView) findViewById(R.id.fail_to_upload_back);
        ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new BackButtonListener(this));

        frontIdcardLayout = (ViewGroup) findViewById(R.id.uploadding_front_idcard_layout);
        LayoutParams frontIdcardLayoutParams = frontIdcardLayout.getLayoutParams();
        frontIdcardLayoutParams.height = (int) frontImageHeight;
        frontIdcardLayout.setLayoutParams(frontIdcardLayoutParams);
        frontIdcardLayout.setOnClickListener(new FrontLayoutClickListener(this));

        backIdcardLayout = (ViewGroup) findViewById(R.id.uploadding_back_idcard_layout);
        LayoutParams backIdcardLayoutParams = backIdcardLayout.getLayoutParams();
        backIdcardLayoutParams.height = (int) frontImageHeight;
        backIdcardLayout.setLayoutParams(backIdcardLayoutParams);
        backIdcardLayout.setOnClickListener(new BackLayoutClickListener(this));

        submitButton = (Button) findViewById(R.id.buy_btn);
        submitButton.setText(R.string.uploadidcard_submit_btn_text);
        // Stays disabled until setUploadedImageIds receives ids for both sides.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new IdCardSubmitClickListener(this));
    }

    /**
     * 显示客服电话提示
     *
     * @param contect 提示语
     */
    public void showCustomerServiceTip(String contect) {
        if (!TextUtils.isEmpty(contect)) {
            String SERVICETEL = getResources().getString(R.string.service_help_phone);
            SpannableStringBuilder spannable;

            // The red colour and ServicePhoneSpan both run from the start of the phone number to
            // the end of the tip. For example, with a 20-character tip whose number starts at
            // index 12, characters 12 to 19 are covered. If the number is not found, the view
            // keeps its layout text and no span is added.
            int idx = contect.indexOf(SERVICETEL);

            if (idx > -1) {
                spannable = new SpannableStringBuilder(contect);
                spannable.setSpan(new ForegroundColorSpan(Color.RED), idx, contect.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ServicePhoneSpan imgSpan = new ServicePhoneSpan(this, contect, SERVICETEL);
                customerServiceView.setEnabled(true);
                spannable.setSpan(imgSpan, idx, contect.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                customerServiceView.setText(spannable);
                // A TextView passes taps to clickable spans only when a link movement method is
                // set on it.
                customerServiceView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public void setUploadedImageIds(String frontIdImgId, String backIdImgId) {
        // Does nothing before initViews has found the button. The two ids replace any stored
        // earlier, and authParam is created on first use.
        if (submitButton != null) {
            if (authParam == null) {
                authParam = new CertifCardAuthParam();
            }
            authParam.back_img_id = backIdImgId;
            authParam.front_img_id = frontIdImgId;

            submitButton.setEnabled(true);
        }
    }

    /**
     * 结束上传证件照界面
     */
    public void showCancelDialog() {
        // The builder is built once and then reused, so later calls show the same dialog. It is
        // not cancelable, so only its two buttons close it.
        if (twoBtnDialogBuilder == null) {
            twoBtnDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(UploadIDCardActivity.this);
            twoBtnDialogBuilder.setTitle(getResources().getString(R.string.logout_dialog_title));
            twoBtnDialogBuilder.setMessage(getResources().getString(R.string.uploadidcard_cancel_tip));
            twoBtnDialogBuilder.setCancelable(false);
            twoBtnDialogBuilder.setNegativeButton(getResources().getString(R.string.finance_common_cancel));
            twoBtnDialogBuilder.setNegativeBtnListener(new CancelNegativeListener(this));
            twoBtnDialogBuilder.setPositiveButton(getResources().getString(R.string.uploadidcard_cancel_btn_text));
            twoBtnDialogBuilder.setPositiveBtnListener(new CancelPositiveListener(this));
        }
        twoBtnDialogBuilder.show();
    }

    public void openCamera() {
        // The framed camera screen opens only when external storage is mounted; otherwise a toast
        // is shown. The flag extra tells that screen which side is being taken.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(this, RectPhoto.class);
            intent.putExtra("flag", currentSide);
            startActivityForResult(intent, TAKE_PHOTO_HANDLER);
        } else {
            Toast.makeText(UploadIDCardActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        // Accepts any image type. The chosen item returns as request 2 and is passed on to
        // cropImage.
        intent.setType("image/*");
        startActivityForResult(intent, TAKE_PICTURE_HANDLER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results skip every case and go straight to super, leaving the page
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_HANDLER:
                    picPath = intent.getStringExtra("picPath");
                    // Accepts only paths ending in .png, .PNG, .jpg or .JPG. A null path, or one
                    // ending in .Jpg, shows the wrong-picture toast instead.
                    if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
                        // This bitmap is used only for display; uploadImage reads the file again
                        // from picPath.
                        Bitmap takePhotoBitmap = BitmapFactory.decodeFile(picPath);
                        switch (currentSide) {
                            case 1:
                                frontImageView.setVisibility(View.VISIBLE);
                                frontImageView.setImageBitmap(takePhotoBitmap);
                                frontImageView.setBackgroundResource(R.drawable.upload_id_card_red_border);
                                uploadImage(picPath);
                                break;
                            case 2:
                                backImageView.setVisibility(View.VISIBLE);
                                backImageView.setImageBitmap(takePhotoBitmap);
                                backImageView.setBackgroundResource(R.drawable.upload_id_card_red_border);
                                uploadImage(picPath);
                                break;
                            default:
                                break;
                        }
                    } else {
                        Toast.makeText(UploadIDCardActivity.this, getResources().getString(R.string.select_pic_wrong), Toast.LENGTH_LONG).show();
                    }
                    break;
                case TAKE_PICTURE_HANDLER:
                    // Both the output size and the aspect are the frame's pixel size, so the crop
                    // box matches the preview frame. For example, a frame of 600 by 378 pixels
                    // gives a crop of 600 by 378.
                    cropImage(requestCode, intent, frameRight - frameLeft, frameBottom - frameTop, frameRight - frameLeft, frameBottom - frameTop);
                    break;
                // Handled like the camera result: the extension is checked, the picture is shown
                // on the current side and the file is uploaded.
                case 3:
                    picPath = intent.getStringExtra("picPath");
                    if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
                        Bitmap photoChoiceBitmap = BitmapFactory.decodeFile(picPath);
                        switch (currentSide) {
                            case 1:
                                frontImageView.setVisibility(View.VISIBLE);
                                frontImageView.setImageBitmap(photoChoiceBitmap);
                                frontImageView.setBackgroundResource(R.drawable.upload_id_card_red_border);
                                uploadImage(picPath);
                                break;
                            case 2:
                                backImageView.setVisibility(View.VISIBLE);
                                backImageView.setImageBitmap(photoChoiceBitmap);
                                backImageView.setBackgroundResource(R.drawable.upload_id_card_red_border);
                                uploadImage(picPath);
                                break;
                            default:
                                break;
                        }
                    } else {
                        Toast.makeText(UploadIDCardActivity.this, getResources().getString(R.string.select_pic_wrong), Toast.LENGTH_LONG).show();
                    }
                    break;
                case CROP_HANDLER:
                    // If outputUri is null, nothing is shown. Decode or dialog exceptions are
                    // printed and otherwise ignored.
                    Bitmap cropBitmap = null;
                    try {
                        if (outputUri != null) {
                            cropBitmap = decodeBitmapFromUri(outputUri);
                            handleCroppedBitmap(requestCode, cropBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * A null bitmap gets the wrong-picture toast, after which showPreviewDialog returns without
     * showing anything. Style 1 gives the preview its cancel-button background.
     */
    private void handleCroppedBitmap(int requestCode, Bitmap cropBitmap) {
        if (requestCode == CROP_HANDLER) {
            if (cropBitmap == null) {
                Toast.makeText(UploadIDCardActivity.this, getResources().getString(R.string.select_pic_wrong), Toast.LENGTH_LONG).show();
            }
            showPreviewDialog(cropBitmap, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page pause to StatService after the framework's own onPause has run.
        StatService.onPause(this);
    }

    public void cropImage(int requestCode, Intent data, int outPut_X, int outPut_Y, int aspect_X, int aspect_Y) {
        // Only the gallery path checks the returned intent. A missing intent or data Uri ends the
        // flow with a toast before any crop starts.
        if (requestCode == TAKE_PICTURE_HANDLER) {
            if (data == null) {
                Toast.makeText(UploadIDCardActivity.this, getResources().getString(R.string.select_pic_wrong), Toast.LENGTH_LONG).show();
                return;
            }
            pickedUri = data.getData();
            if (pickedUri == null) {
                Toast.makeText(UploadIDCardActivity.this, getResources().getString(R.string.select_pic_wrong), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // A fresh file under DCIM/Camera receives the crop. When external storage is missing, the
        // crop is told to write back to the picked Uri instead.
        cropTempPath = createCaptureFilePath();
        if (cropTempPath != null) {
            File captureFile = new File(cropTempPath);
            outputUri = Uri.fromFile(captureFile);
        } else {
            outputUri = pickedUri;
        }

        // return-data is false, so the cropped image is not placed in the result intent and has to
        // be read from outputUri when request 4 returns.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(pickedUri, "image/*");// pickedUri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspect_X);// 裁剪框比例
        intent.putExtra("aspectY", aspect_Y);
        intent.putExtra("outputX", outPut_X);// 输出图片大小
        intent.putExtra("outputY", outPut_Y);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);//不使用人脸识别
        intent.putExtra("return-data", false);
        intent.putExtra("output", outputUri);
        startActivityForResult(intent, CROP_HANDLER);
    }

    public String createCaptureFilePath() {
        String captureFilePath = null;

        // Only builds the file name; nothing is written to disk here. mkdir creates only the last
        // folder level. The name comes from the current milliseconds, so two calls in the same
        // millisecond get the same path. Without mounted storage, a toast is shown and null is
        // returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String folder = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            File directory = new File(folder);
            if (!directory.exists()) {
                directory.mkdir();
            }
            captureFilePath = folder + System.currentTimeMillis() + ".jpg";
        } else {
            Toast.makeText(this, getResources().getString(R.string.sd_card_no_exist), Toast.LENGTH_LONG).show();
        }

        return captureFilePath;
    }

    public String saveBitmapToFile(Bitmap capture) {
        String captureFilePath = null;
        // Needs mounted external storage and a non-null bitmap; otherwise it shows a toast and
        // returns null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && capture != null) {
            String folder = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            File directory = new File(folder);
            if (!directory.exists()) {
                directory.mkdir();
            }
            captureFilePath = folder + System.currentTimeMillis() + ".jpg";
            BufferedOutputStream bos = null;
            try {
                FileOutputStream fOut = new FileOutputStream(captureFilePath);
                bos = new BufferedOutputStream(fOut);
                // Written as JPEG at the highest quality setting, 100.
                capture.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A failure while writing or closing turns the result into null, which also makes
                // notifyMediaScanner below do nothing.
                captureFilePath = null;
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        captureFilePath = null;
                    }
                }
            }
            notifyMediaScanner(captureFilePath, this);
        } else {
            Toast.makeText(this, getResources().getString(R.string.sd_card_no_exist), Toast.LENGTH_LONG).show();
        }
        return captureFilePath;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private Bitmap decodeBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        // Returns null for a null Uri, for a Uri that cannot be opened, or for data BitmapFactory
        // cannot decode. When a stream was opened, it is closed in the finally block.
        if (uri != null) {
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    public static void notifyMediaScanner(String filePath, Context context) {
        // Quietly skips a null path, such as the one a failed save returns.
        if (filePath == null || context == null) {
            return;
        }
        // Asks the media scanner to index the file so it shows up in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    public void showPreviewDialog(Bitmap bit, int style) {
        // Nothing is shown for a null bitmap. The builder is reused between previews, so each call
        // replaces its bitmap and backgrounds. Styles 1 and 2 choose the cancel-button background;
        // any other value keeps the one set before.
        if (bit != null) {
            if (cancelDialogBuilder == null) {
                cancelDialogBuilder = new VerifyOrCancelDialog.Builder(this);
            }
            cancelDialogBuilder.setBitmap(bit);
            cancelDialogBuilder.setCancelable(true);
            switch (style) {
                case 1:
                    cancelDialogBuilder.setCancelBackground(R.drawable.upload_id_card_image_cancel_btn_bg);
                    break;
                case 2:
                    cancelDialogBuilder.setCancelBackground(R.drawable.upload_id_card_image_re_btn_bg);
                    break;
                default:
                    break;
            }
            cancelDialogBuilder.setVerifyBackground(R.drawable.upload_id_card_image_use_btn_bg);
            cancelDialogBuilder.show();
            // New listeners are attached on every call, and the verify listener is given this
            // call's bitmap.
            cancelDialogBuilder.setCancelButtonListener(new CancelButtonListener(this));
            cancelDialogBuilder.setVerifyButtonListener(new VerifyButtonListener(this, bit));
        }
    }

    public void setUploadStatusVisible(boolean visible) {
        if (frontStatusLayout != null && backStatusLayout != null) {
            // While a side is uploading, both card areas stop taking clicks, so no second capture
            // can start, and that side's close button gets its listener. Hiding the status makes
            // both areas clickable again. Nothing happens before initViews or while currentSide is
            // 0.
            if (visible) {
                switch (currentSide) {
                    case 1:
                        frontStatusLayout.setVisibility(View.VISIBLE);
                        frontIdcardLayout.setClickable(false);
                        backIdcardLayout.setClickable(false);
                        frontCloseButton.setOnClickListener(new CloseFrontListener(this));
                        break;
                    case 2:
                        backStatusLayout.setVisibility(View.VISIBLE);
                        backIdcardLayout.setClickable(false);
                        frontIdcardLayout.setClickable(false);
                        backCloseButton.setOnClickListener(new CloseBackListener(this));
                        break;
                    default:
                        break;
                }
            } else {
                switch (currentSide) {
                    case 1:
                        frontStatusLayout.setVisibility(View.GONE);
                        frontIdcardLayout.setClickable(true);
                        backIdcardLayout.setClickable(true);
                        break;
                    case 2:
                        backStatusLayout.setVisibility(View.GONE);
                        backIdcardLayout.setClickable(true);
                        frontIdcardLayout.setClickable(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void submitAuth(CertifCardAuthParam authParam) {
        // Sends the stored image ids; the success callback and the error callback are each given
        // this activity.
        FinanceRequestManager.getInstance().certifCardAuth(authParam, new CertifAuthSuccessCallback(this), new CertifAuthErrorCallback(this));
    }

    private void initProgressDialogs() {
        // Called once from onCreate. The progress dialog and the button dialog builder are kept in
        // fields for reuse.
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(UploadIDCardActivity.this, getResources().getString(R.string.finance_common_tip), null,
                false);
        buttonDialogBuilder = new FinanceDialog.Builder(this);
        buttonDialogBuilder.setButtonListener(new ButtonDialogListener(this));
    }

    public void uploadImage(String path) {
        // Each side passes its own progress bar and status title, so the task reports into the
        // matching half of the screen. The status layout is shown right after the task starts. A
        // currentSide of 0 starts nothing.
        switch (currentSide) {
            case 1:
                uploadTask = new UploadImageTask(context, path, uploadUrl, currentSide, frontProgressBar, frontStatusTitle, handler);
                uploadTask.execute();
                setUploadStatusVisible(true);
                break;
            case 2:
                uploadTask = new UploadImageTask(context, path, uploadUrl, currentSide, backProgressBar, backStatusTitle, handler);
                uploadTask.execute();
                setUploadStatusVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key opens the leave-confirmation dialog instead of closing the page directly.
        showCancelDialog();
    }

    public void showPopupWindow() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.only_two_btn_dialog, null);
        // Fills the whole window and is anchored at the bottom of the decor view. The window is
        // passed to the background and button listeners, so they can reach it.
        final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setOnClickListener(new PopupOutsideClickListener(this, window));
        view.findViewById(R.id.btn_1).setOnClickListener(new PopupFirstButtonListener(this, window));
        view.findViewById(R.id.btn_2).setOnClickListener(new PopupSecondButtonListener(this, window));
        // Focusable, touchable and outside-touchable, so the popup takes key input and receives
        // touches both inside and around it.
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x82000000));
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
