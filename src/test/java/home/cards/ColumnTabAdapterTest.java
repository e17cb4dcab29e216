/*
 * Checks that ColumnTabAdapter fills its row with the description of the selected section rather
 * than of the section at the bound position.
 */
package home.cards;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.SectionBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColumnTabAdapterTest {

    private static SectionBean section(String title, String desc) {
        SectionBean section = new SectionBean();
        section.setSectionTitle(title);
        section.setSectionDesc(desc);
        return section;
    }

    @Test
    public void theRowShowsTheDescriptionOfTheSelectedTab() {
        ColumnTabAdapter adapter = new ColumnTabAdapter();
        adapter.setSections(Arrays.asList(section("稳健", "低风险"), section("进取", "高收益")));
        adapter.setSelectedIndex(1);
        // The holder is built against a bare FrameLayout parent. Binding it at position 0 while
        // index 1 is selected must still show index 1's description.
        ColumnTabAdapter.ColumnTabHolder holder = adapter.createTabHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 82);
        adapter.bindHolder(holder, 0);
        assertEquals("高收益", ((TextView) holder.itemView.findViewById(R.id.tab_desc)).getText().toString());
    }
}
