/*
 * Base for fund screens that subscribes each instance to EventBusRegistry once creation has run
 * and unsubscribes it in onDestroy, so event delivery spans the activity's lifetime.
 */
package com.baidu.finance.module.investment;

import android.os.Bundle;

import com.baidu.finance.base.PandoraFragmentActivity;

import gpt.BasePresenter;
import gpt.EventBusRegistry;
import gpt.EventBusSubscriber;

public abstract class FundBaseActivity<P extends BasePresenter> extends PandoraFragmentActivity<P> implements EventBusSubscriber {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusRegistry.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusRegistry.unregister(this);
    }
}
