/*
 * Checks that lists saved at one start are read back at the next: ad cookies saved through
 * ListCache are set again by AppCookieManager.loadAdCookies, and an emptied scheme list saved
 * through ObjectFileStore leaves WebHostHelper's list empty after initHosts. Each test writes the
 * stored list first, then calls the loader, then reads the static state that the loader fills.
 */
package home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.component.web.WebHostHelper;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.SchemeWhiteList;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListCacheTest {

    @Test
    public void theAdCookiesSavedAtTheLastStartAreSetAgain() {
        ExtraDatas.DataBean.CookieInfo info = new Gson().fromJson(
                "{\"name\":\"AD_ID\",\"value\":\"7\",\"domain\":\".primary.example\",\"path\":\"/\"}",
                ExtraDatas.DataBean.CookieInfo.class);
        ListCache.saveList("AD_COO_KEY", Arrays.asList(info));

        AppCookieManager.loadAdCookies();
        // The key takes the domain without the leading dot that the stored cookie has, along with
        // the name and path.
        assertEquals("7", AppCookieManager.activeCookies.get(new CookieKey("AD_ID", "primary.example", "/")).value());
    }

    @Test
    public void aSchemeListEmptiedSinceTheLastStartStaysEmpty() throws Exception {
        ObjectFileStore.saveList(FNApplication.app, "WH_SCHK", Arrays.asList(new SchemeWhiteList("a", "b", "c")));
        // The second save under the same key replaces the first with an empty list.
        ObjectFileStore.saveList(FNApplication.app, "WH_SCHK", Collections.emptyList());

        // Cleared first, so an empty list after initHosts comes from the stored data and not from
        // leftover entries.
        WebHostHelper.schemeWhiteList.clear();
        WebHostHelper.initHosts();
        assertTrue(WebHostHelper.schemeWhiteList.isEmpty());
    }
}
