/*
 * Inflates MyFundEntryAdapter holders directly and checks two things: the title view is fully
 * opaque right after inflation, and on the investment tab the first-launch guide dialog shows
 * once. The guide's first showing sets a config flag to false, and the second inflation, with the
 * flag cleared, shows no dialog.
 */
package home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.baidu.finance.R;
import com.sylara.finance.app.model.base.DialogModuleBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyFundEntryAdapterTest {

    @Test
    public void theEntryShowsItsTitleBeforeTheListScrolls() {
        MyFundEntryAdapter adapter = new MyFundEntryAdapter(RuntimeEnvironment.getApplication());
        MyFundEntryAdapter.MyFundViewHolder holder = adapter.inflateHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 62);
        // The alpha must be exactly 1 (delta 0), not partly faded.
        assertEquals(1f, holder.itemView.findViewById(R.id.tv_myfunds).getAlpha(), 0f);
    }

    @Test
    public void theFirstLaunchShowsTheGuideOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the 投资 tab is the one showing
        DialogModuleBase.setCurrentPosition(DialogModuleBase.INVESTMENT_FRAGMENT);
        new MyFundEntryAdapter(activity).inflateHolder(new FrameLayout(activity), 62);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        assertTrue(guide.isShowing());
        // The flag's default is true when absent, so false here means that the first inflation
        // wrote it.
        assertFalse(CommonConfig.getInstance().getBoolean("INVESTMENT_FIRST_GUIDE_DIALOG", true));

        // Resets the shadow's record, so a null latest dialog below means the second inflation
        // made none.
        ShadowDialog.reset();
        new MyFundEntryAdapter(activity).inflateHolder(new FrameLayout(activity), 62);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
