/*
 * Runs the about page's version check when tapped. The update client's onCompleted compares status
 * with 1, stores the result under "has_update" in CommonConfig and shows or hides the page's
 * update tip. When there is an update, it keeps the info on the page before offering a dialog. The
 * dialog's positive button starts UpdateNewVersionService with that kept info and a finance_update
 * directory under external storage. onError only shows a toast, and onFetched does nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.ui.more.AboutPage;
import com.baidu.finance.update.UpdateNewVersionService;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.dalvolor.update.ClientUpdater;
import com.dalvolor.update.IClientUpdaterCallback;
import com.dalvolor.update.model.ClientUpdateInfo;
import com.dalvolor.update.model.RuleInfo;

import home.cards.CommonConfig;
import home.cards.ToastUtils;

import org.json.JSONObject;

/**
 * The about page's update check: asks the update client for a new version. A new one is kept as
 * the page's update info, marks "has_update" and offers its download, which
 * UpdateNewVersionService runs; otherwise the mark is cleared and a toast says the version is the
 * newest.
 */
public class AboutPageUpdateCheckListener implements View.OnClickListener {

    private final AboutPage page;

    public AboutPageUpdateCheckListener(AboutPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        ClientUpdater.getInstance(page).checkUpdate(new IClientUpdaterCallback() {
            @Override
            public void onCompleted(ClientUpdateInfo info, RuleInfo info2) {
                // Only status 1 counts as an update; any other value, such as 0, clears the flag,
                // hides the tip and shows the newest-version toast.
                boolean hasUpdate = info.status == 1;
                CommonConfig.getInstance().putBoolean("has_update", hasUpdate);
                AboutPage.getUpdateTipView(page).setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
                if (hasUpdate) {
                    // This is stored before the dialog opens because the download button reads the
                    // info back from the page, not from this callback's argument.
                    AboutPage.setUpdateInfo(page, info);
                    showUpdateDialog(info);
                } else {
                    ToastUtils.show(page.getString(R.string.no_new_version));
                }
            }

            @Override
            public void onFetched(JSONObject jsonObject) {
            }

            @Override
            public void onError(JSONObject jsonObject) {
                ToastUtils.show(page.getString(R.string.check_update_error));
            }
        });
    }

    private void showUpdateDialog(final ClientUpdateInfo info) {
        FinanceDialogWithTitleTwoBtn.Builder builder = new FinanceDialogWithTitleTwoBtn.Builder(page);
        builder.setTitle(info.title);
        builder.setMessage(info.message);
        builder.setNegativeButton(page.getString(android.R.string.cancel));
        builder.setPositiveButton(page.getString(R.string.open_newest));
        builder.setPositiveBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(page, UpdateNewVersionService.class);
                // This takes the info kept on the page just before the dialog was shown.
                intent.putExtra("UpdateInfo", AboutPage.getUpdateInfo(page));
                // This is the external storage root's absolute path with a trailing slash, so the
                // service receives a directory path.
                intent.putExtra("TargetFileDir",
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/finance_update/");
                page.startService(intent);
            }
        });
        builder.show();
    }
}
