package home.cards;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFundEntryAdapterTest {

    @Test
    public void theEntryShowsItsTitleBeforeTheListScrolls() {
        MyFundEntryAdapter adapter = new MyFundEntryAdapter(RuntimeEnvironment.getApplication());
        MyFundEntryAdapter.MyFundViewHolder holder = adapter.inflateHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 62);
        assertEquals(1f, holder.itemView.findViewById(R.id.tv_myfunds).getAlpha(), 0f);
    }
}
