/*
 * Runs SMS verification for a safe-card screen. sendSms requests a code for the view's encrypted
 * mobile with a Retrofit call and stores the result only when its code is 0. verifySmsCode sends
 * the typed code through RxJava only after that stored result exists, and on a non-null response
 * moves the view to the upload step. onRelease cancels the pending call and unsubscribes the
 * verification so no callback runs after release.
 */
package home.cards;

import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.safecard.SmsResult;
import com.sylara.finance.app.model.safecard.SmsVerificationResult;
import com.sylara.finance.mycard.activity.SafeCardSmsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SafeCardSmsPresenter extends BasePresenter<SafeCardSmsActivity> {

    /**
     * Kept so onRelease can cancel an SMS request still in flight.
     */
    private Call<SmsResult> smsCall;

    /**
     * Non-null only after a send returned result code 0; verifySmsCode refuses to run without it.
     */
    private SmsResult smsResult;
    private Subscription verifySubscription;

    /**
     * 发送短信验证码
     */
    public void sendSms() {

        // Cleared first, so an earlier success cannot allow verification while a new send is
        // pending or after it fails.
        smsResult = null;

        final SafeCardSmsActivity view = getView();
        if (view == null) {
            return;
        }

        // Clears any earlier message before the new request.
        view.showSmsCode("");

        String encryptedMobile = view.getEncryptedMobile();
        if (TextUtils.isEmpty(encryptedMobile)) {
            return;
        }

        view.showLoading();
        smsCall = ApiFactory.INSTANCE.getBankCardApiService().sendSms(encryptedMobile, true);
        // 异步发送短信，结果回调到onResponse或onFailure
        smsCall.enqueue(new Callback<SmsResult>() {

            @Override
            public void onResponse(Call<SmsResult> call, Response<SmsResult> response) {

                // This callback uses the view captured when sendSms ran, while onFailure reads the
                // current view again.
                if (view == null) {
                    return;
                }
                view.hideLoading();

                if (response != null) {
                    SmsResult smsResult = response.body();
                    if (smsResult != null) {
                        // Code 0 stores the result. Any other code shows the server's message and
                        // stops the countdown, and a null body shows a generic error.
                        if (smsResult.getResultCode() == 0) {
                            SafeCardSmsPresenter.this.smsResult = smsResult;
                        } else {
                            view.showSmsCode(smsResult.getResultMsg());
                            view.cancelCountdown();
                        }
                    } else {
                        view.showSmsCode("服务器出现错误，请稍后再试");
                        view.cancelCountdown();
                    }
                }
            }

            @Override
            public void onFailure(Call<SmsResult> call, Throwable t) {

                // Reads the view again in case it was detached while the request ran.
                final SafeCardSmsActivity view = getView();
                if (view != null) {
                    view.cancelCountdown();
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void onRelease() {
        super.onRelease();

        if (smsCall != null) {
            smsCall.cancel();
        }
        if (verifySubscription != null) {
            verifySubscription.unsubscribe();
        }
    }

    /**
     * 校验短信验证码
     */
    public void verifySmsCode() {

        final SafeCardSmsActivity view = getView();
        if (view == null) {
            return;
        }

        String inputCode = view.getInputCode();
        String encryptedMobile = view.getEncryptedMobile();

        // With no input, no successful send, or no mobile, nothing is sent and nothing is shown.
        if (TextUtils.isEmpty(inputCode) || smsResult == null || TextUtils.isEmpty(encryptedMobile)) {
            return;
        }

        verifySubscription = ApiFactory.INSTANCE.getBaseApiService().verificationCode(inputCode, encryptedMobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SmsVerificationResult>() {

                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onStart() {
                        // onStart runs when subscribe is called, before the request is made on the
                        // IO thread, so loading appears at once.
                        super.onStart();
                        if (view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        final SafeCardSmsActivity view = getView();
                        if (view != null) {
                            view.hideLoading();
                            // A ResultException's message is shown to the user; any other error
                            // shows a generic message.
                            if (e instanceof ResultException) {
                                ResultException exception = (ResultException) e;
                                view.showSmsCode(exception.getMessage());
                            } else {
                                view.showSmsCode("服务器出现错误，请稍后重试");
                            }
                        }
                    }

                    @Override
                    public void onNext(SmsVerificationResult smsVerificationResult) {
                        handleVerified(smsVerificationResult);
                    }

                    private void handleVerified(SmsVerificationResult verificationResult) {
                        SafeCardSmsActivity view = getView();
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // Any non-null result counts as verified; its fields are not checked
                        // before going to upload.
                        if (verificationResult != null) {
                            view.showSmsCode("");

                            view.goToUpload();
                        } else {
                            view.showSmsCode("服务器出现错误，请稍后重试");
                        }
                    }
                });
    }
}
