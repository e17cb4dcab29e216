/*
 * Checks that NoviceTaskAdapter still binds a card when the first mission in its list is null:
 * binding position 0 must put the second mission's title into the second step's title view.
 */
package home.cards;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.NoviceTaskBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoviceTaskAdapterTest {

    @Test
    public void theCardBindsTheOtherStepsWhenTheFirstMissionIsMissing() {
        NoviceTaskBean second = new NoviceTaskBean();
        second.setMissionTitle("绑定银行卡");
        NoviceTaskAdapter adapter = new NoviceTaskAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(null, second, new NoviceTaskBean()));
        NoviceTaskAdapter.NoviceTaskHolder holder = adapter.createHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 55);
        // Binding position 0 alone is enough to fill the second step's title.
        adapter.bindHolder(holder, 0);
        assertEquals("绑定银行卡", ((TextView) holder.itemView.findViewById(R.id.two_step_title)).getText().toString());
    }
}
