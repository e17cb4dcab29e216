/*
 * Dialog entry for a notice ad that decides whether the notice may be shown, preloads its picture
 * and builds the dialog. isEnabledForUser() checks the notice text, its online window and a cached
 * show history. onPrepare() loads the rounded image ahead of time so that createDialog() can pass
 * the ready drawable to NoticeDialog. If onPrepare() has not run or its load failed, the dialog
 * receives a null image.
 */
package home.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.finance.R;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.app.model.ad.NoticeAd;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import java.util.LinkedHashSet;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NoticeDialogModule extends DialogItem<NoticeAd.NoticeAdBean> {
    private Drawable noticeImage;
    @Override
    public boolean shouldShow() {
        return false;
    }

    @Override
    public boolean isEnabledForUser() {
        // Needs a module with both a title and content; any other case falls through to false.
        if(getModule()!=null&&!TextUtils.isEmpty(getModule().getNoticeTitle())&&!TextUtils.isEmpty(getModule().getNoticeContent())){
            long currentTime=System.currentTimeMillis();
            // The current time must lie in [onlineTime, offlineTime], both ends included; e.g.
            // online 1000 and offline 2000 allow 1000 through 2000 ms.
            if(currentTime>getModule().getOfflineTime()||currentTime<getModule().getOnlineTime()){
                return false;
            }

            // The cached set holds ids of notices already shown; when nothing is cached under this
            // key, no notice counts as shown and this one is enabled.
            Set<Integer> showHis =(LinkedHashSet) FileCache.getInstance(FinanceApplication.app).readObject("notice_show_history");
            if(showHis==null||!showHis.contains(getModule().getId()))
                return true;

        }
        return false;
    }

    @Override
    public boolean matchesKey(String key) {
        return false;
    }

    @Override
    public Dismissible createDialog(Activity activity) {
        return new NoticeDialog(activity,noticeImage,getModule());
    }

    @Override
    public void onPrepare(Context context) {
        if(getModule()==null|| TextUtils.isEmpty(getModule().getPicture())||context==null){
            return;
        }
        try{
            // get() blocks the calling thread until the image is ready or fails; the target is 305
            // x 100 dp with the top corners rounded by 4 dp.
            noticeImage= GlideRequestsFactory.with(context)
                    .load(getModule().getPicture())
                    .placeholder(R.drawable.notification_default)
                    .transform(new RoundedCornersTransformation(DensityUtils.dp2px(context,4.0f),0, RoundedCornersTransformation.CornerType.TOP))
                    .submit(DensityUtils.dp2px(context,305.0f),DensityUtils.dp2px(context,100.0f)).get();
        }catch (Exception e){
            // On failure noticeImage keeps whatever value it had before.
            AppLog.logException(e);
        }
    }
}
