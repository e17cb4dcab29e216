/*
 * Binds a MineCardAdapter whose only item is null and checks that the card's title view is left
 * with empty text, rather than the bind failing.
 */
package com.finance.module.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.MineItemsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineCardAdapterTest {

    @Test
    public void aNullCardIsLeftBlank() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element list whose element is null, so position 0 binds a null bean.
        MineCardAdapter adapter = new MineCardAdapter(Collections.<MineItemsBean>singletonList(null), app);
        MineCardAdapter.MineCardViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);

        adapter.onBindViewHolder(holder, 0);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.mine_card_title)).getText().toString());
    }
}
