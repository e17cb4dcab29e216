/*
 * Checks that the user's asset data loaded from the local test server is also cached. A second
 * load with the server stopped and the in-memory copy cleared yields the same data, compared as
 * Gson JSON.
 */
package com.sylara.finance.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.sylara.finance.AppServer;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeDataManagerTest {

    @Test
    public void theUsersAssetsComeBackFromTheirCacheWhileTheServerIsDown() throws Exception {
        AppServer.login("alice");
        // Clearing the static field first makes the wait below detect this load's result, not an
        // earlier one.
        HomeDataManager.mineData = null;
        HomeDataManager.loadMineData();
        AppServer.waitUntil(() -> HomeDataManager.mineData != null);
        // The two loads are compared through their Gson JSON, which compares field values instead
        // of object identity.
        String assets = new Gson().toJson(HomeDataManager.mineData);

        // no copy in memory and no answer: the assets are read back from the encrypted cache
        HomeDataManager.mineData = null;
        FinanceServer.stop();
        HomeDataManager.loadMineData();
        AppServer.waitUntil(() -> HomeDataManager.mineData != null);
        assertEquals(assets, new Gson().toJson(HomeDataManager.mineData));
    }
}
