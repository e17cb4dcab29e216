/*
 * Exercises FinanceRequestManager's singleton against the in-process server. Each test resets
 * process state first. Requests pass listeners that store the parsed answer or the VolleyError
 * into two atomic references. await polls until either is set, and the tests then check product
 * detail parsing and asset answers with and without a sign-in. The last test checks that an
 * unreachable base URL goes to the failure listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.baidu.finance.model.ProductDetail;
import com.baidu.finance.model.UserAssetQuery;
import com.sylara.finance.AppServer;
import com.sylara.finance.FreshProcess;
import com.sylara.finance.app.common.DomainConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The legacy request layer against the server replacement (stubs/finance/server: the products of
 * LegacyTradeHandler, the assets of LegacyMineHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceRequestManagerTest {

    /**
     * Filled by the listeners and read by await. Because await ends once either is non-null,
     * answer is cleared to null before each second request in a test.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Runs before every test; one test changes the static DomainConfig.baseUrl, and all of
        // them share the getInstance() singleton.
        FreshProcess.reset();
    }

    private void await() throws InterruptedException {
        // Waits at most 20 seconds, idling the main looper every 20 ms so listener callbacks
        // posted there run. On timeout it simply returns, and the null checks that follow fail.
        long end = System.currentTimeMillis() + 20000;
        while (answer.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aProductDetailReachesTheSuccessListenerParsed() throws Exception {
        FinanceRequestManager.getInstance().requestProductDetail("201", answer::set, error::set);
        await();

        assertNull(error.get());
        ProductDetail detail = (ProductDetail) answer.get();
        // ret 0 marks a found product; an unknown id below still goes to the success listener,
        // with ret 1 rather than an error.
        assertEquals(0, detail.ret);
        assertEquals("光大定期理财", detail.ret_info.item_name);
        assertEquals("90", detail.ret_info.item_duration);

        answer.set(null);
        FinanceRequestManager.getInstance().requestProductDetail("nothing", answer::set, error::set);
        await();
        assertEquals(1, ((ProductDetail) answer.get()).ret);
    }

    @Test
    public void theAssetsAreTheSignedInUsersAndAskForASignInWithoutOne() throws Exception {
        // With nobody signed in the answer still arrives through the success listener, carrying
        // ret 50000.
        FinanceRequestManager.getInstance().requestUserAsset(answer::set, error::set);
        await();
        assertEquals(50000, ((UserAssetQuery) answer.get()).ret);

        // After a sign-in, queryAsset returns that user's totals and the two item assets with ret
        // 0.
        AppServer.login("alice");
        answer.set(null);
        FinanceRequestManager.getInstance().queryAsset(answer::set, error::set);
        await();
        UserAssetQuery asset = (UserAssetQuery) answer.get();
        assertEquals(0, asset.ret);
        assertEquals("1205000", asset.total_asset);
        assertEquals("380", asset.income);
        assertEquals(2, asset.item_asset.size());
        assertEquals("活期理财", asset.item_asset.get(0).item_name);
    }

    @Test
    public void aRequestThatReachesNoServerGoesToTheFailureListener() throws Exception {
        // Port 1 refuses the connection, so only the error listener fires and answer stays null.
        DomainConfig.baseUrl = "https://main.primary.example:1/";
        FinanceRequestManager.getInstance().requestProductDetail("201", answer::set, error::set);
        await();

        assertNull(answer.get());
        assertNotNull(error.get());
    }
}
