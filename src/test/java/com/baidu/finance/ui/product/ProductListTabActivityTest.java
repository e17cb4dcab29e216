/*
 * Checks that the product tab, built with no extras, shows its title after setup and that both the
 * pull-up view and the list inside it are visible.
 */
package com.baidu.finance.ui.product;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductListTabActivityTest {

    @Test
    public void theOldProductTabShowsItsTitleAndItsList() {
        ProductListTabActivity tab = Robolectric.buildActivity(ProductListTabActivity.class).setup().get();
        assertEquals("理财产品", ((TextView) tab.findViewById(R.id.baidu_finance_title)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.pull_up_view).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(android.R.id.list).getVisibility());
    }
}
