package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * Off the main thread: turns the cropped picture into the 160x160 portrait and its upload bytes,
 * then hands the portrait to the page's handler.
 */
public class CropResultRunnable implements Runnable {

    private final PersonalFragment fragment;
    private final Intent data;

    public CropResultRunnable(PersonalFragment fragment, Intent data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        Bitmap picture = data.getExtras().getParcelable("data");
        if (picture == null) {
            return;
        }
        Bitmap portrait = PersonalFragment.callScaleBitmap(fragment, picture);
        Bitmap shown = portrait.copy(Bitmap.Config.ARGB_8888, false);
        PersonalFragment.setPortraitBytes(fragment, PersonalFragment.callCompressToBytes(fragment, portrait));
        PersonalFragment.getHandler(fragment).obtainMessage(PersonalFragmentHandler.MSG_PORTRAIT_CROPPED, shown).sendToTarget();
    }
}
