/*
 * Registers each in-app route with Routers.map. Each call pairs a route string with an activity
 * class and an ExtraTypes object that lists the extra names passed to setIntExtra or
 * setBooleanExtra. Every route gets its own new ExtraTypes with its transfer set to null, so
 * changing one route's setup never affects another. The name lists are written as comma-separated
 * strings and split into arrays.
 */
package com.sylara.finance.routerex.core;

import com.sylara.finance.MainActivity;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.home.TipActivity;
import com.sylara.finance.investment.fundranking.FundRankingActivity;
import com.sylara.finance.investment.fundsearch.InvestmentFundSearchActivity;
import com.sylara.finance.investment.hottopic.view.HotTopicActivity;
import com.sylara.finance.investment.myfunds.MyFundsListActivity;
import com.sylara.finance.message.MessageActivity;
import com.sylara.finance.message.MessageListActivity;
import com.sylara.finance.mycard.MyCardActivity;
import com.sylara.finance.news.NewsListActivity;
import com.sylara.finance.personal.activity.PersonCenterActivity;
import com.sylara.finance.personal.activity.RewardActivity;
import com.sylara.finance.settings.SettingsActivity;

public final class RouterMapping_app {
    public static final void map() {
        // The variable is reassigned to a fresh instance before each route. This keeps the objects
        // passed to Routers.map separate.
        ExtraTypes types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("finance/person", PersonCenterActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("finance/reward", RewardActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        // Splitting a single name gives a one-element array, here {"ISSAFE"}.
        types.setBooleanExtra("ISSAFE".split(","));
        Routers.map("finance/settings", SettingsActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("finance/tip", TipActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("finance/fundsearch", InvestmentFundSearchActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("finance/myfundlist", MyFundsListActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        // "p,wait,sec" splits into three int names: p, wait and sec. The hottopic route below uses
        // the same three.
        types.setIntExtra("p,wait,sec".split(","));
        Routers.map("finance/fundrank", FundRankingActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        types.setIntExtra("p,wait,sec".split(","));
        Routers.map("finance/hottopic", HotTopicActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        types.setIntExtra("tab".split(","));
        // This is the only route that declares both int and boolean names: tab as int and
        // NEED_CLEAR_TOP as boolean.
        types.setBooleanExtra("NEED_CLEAR_TOP".split(","));
        Routers.map("finance/mainpage", MainActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("finance/messagelist", MessageListActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("finance/message", MessageActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        types.setBooleanExtra("IS_FROM_PUSH".split(","));
        Routers.map("finance/web", WebActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("finance/newslist", NewsListActivity.class, null, types);

        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("finance/mycard", MyCardActivity.class, null, types);

    }
}
