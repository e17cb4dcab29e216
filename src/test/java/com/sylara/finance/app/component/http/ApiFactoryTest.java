/*
 * Checks that an empty string sent for a fund's net worth parses as zero. The test blanks netWorth
 * on the first fund in the FinanceServer store, then fetches the fund ranking through the API
 * service, blocking for up to 20 seconds. It then reads that fund's row, found by its code.
 */
package com.sylara.finance.app.component.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.sylara.finance.app.model.fund.FundRankList;

import finance.server.FinanceServer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiFactoryTest {

    @Test
    public void anEmptyNumberOfTheServerReadsAsZero() {
        JsonObject fund = FinanceServer.store().area("fund").getAsJsonArray("funds").get(0).getAsJsonObject();
        fund.addProperty("netWorth", "");
        FundRankList ranks = ApiFactory.INSTANCE.getBaseApiService().getFundRanking(new HashMap<>())
                .timeout(20, TimeUnit.SECONDS).toBlocking().first();
        Double netWorth = null;
        // Rows are matched by fundCode, since the ranking's order need not be the store's; if the
        // fund is missing, netWorth stays null and the check fails.
        for (FundRankList.Data.FundList row : ranks.getData().getFundList()) {
            if (row.getFundCode().equals(fund.get("fundCode").getAsString())) {
                netWorth = row.getFundNetWorth();
            }
        }
        assertEquals(Double.valueOf(0), netWorth);
    }
}
