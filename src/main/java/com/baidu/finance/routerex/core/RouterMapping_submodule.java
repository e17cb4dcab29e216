/*
 * Maps six screen routes to activities with Routers.map, each with a null invoker and its own
 * ExtraTypes whose transfer is set to null. Only the fund ranking and hot topic routes declare an
 * extra, an int named p.
 */
package com.baidu.finance.routerex.core;

import com.sylara.finance.home.TipActivity;
import com.sylara.finance.investment.fundranking.FundRankingActivity;
import com.sylara.finance.investment.fundsearch.InvestmentFundSearchActivity;
import com.sylara.finance.investment.hottopic.view.HotTopicActivity;
import com.sylara.finance.investment.myfunds.MyFundsListActivity;
import com.sylara.finance.personal.activity.RewardActivity;
import com.sylara.finance.routerex.core.ExtraTypes;
import com.sylara.finance.routerex.core.Routers;

public final class RouterMapping_submodule {
    final public static void map() {
        ExtraTypes rewardTypes = new ExtraTypes();
        rewardTypes.setTransfer(null);
        // Each route gets a fresh ExtraTypes instance, so settings on one route do not affect
        // another.
        Routers.map("finance/reward", RewardActivity.class, null, rewardTypes);
        ExtraTypes fundSearchTypes = new ExtraTypes();
        fundSearchTypes.setTransfer(null);
        Routers.map("finance/fundsearch", InvestmentFundSearchActivity.class, null, fundSearchTypes);
        ExtraTypes myFundListTypes = new ExtraTypes();
        myFundListTypes.setTransfer(null);
        Routers.map("finance/myfundlist", MyFundsListActivity.class, null, myFundListTypes);
        ExtraTypes fundRankTypes = new ExtraTypes();
        fundRankTypes.setTransfer(null);
        // "p".split(",") gives a one-element array, so p is the only int extra; adding names means
        // extending the comma-separated string.
        fundRankTypes.setIntExtra("p".split(","));
        Routers.map("finance/fundrank", FundRankingActivity.class, null, fundRankTypes);
        ExtraTypes hotTopicTypes = new ExtraTypes();
        hotTopicTypes.setTransfer(null);
        hotTopicTypes.setIntExtra("p".split(","));
        Routers.map("finance/hottopic", HotTopicActivity.class, null, hotTopicTypes);
        ExtraTypes tipTypes = new ExtraTypes();
        tipTypes.setTransfer(null);
        Routers.map("finance/tip", TipActivity.class, null, tipTypes);
    }
}
