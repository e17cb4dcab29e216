/*
 * Keeps a two-way mapping between generated string ids and presenters in a single enum instance.
 * add registers a presenter and a lifecycle listener that removes both entries, and getPresenter
 * and getId look up either side.
 */
package com.sylara.finance.pandora.mvp.factory;

import home.cards.BasePresenter;

import java.util.HashMap;

/**
 * Use to associate id and {@link BasePresenter} or vice versa.(认为是一个hashMap list 做查询)
 */
public enum PresenterStorage {
    INSTANCE;

    private HashMap<String, BasePresenter> idToPresenter = new HashMap<>();
    private HashMap<BasePresenter, String> presenterToId = new HashMap<>();

    public void add(BasePresenter presenter) {
        // The id joins the class name, the nano time and a random int, e.g. NewsPresenter/5123/42.
        String viewReference = presenter.getClass().getSimpleName() + "/"
                + System.nanoTime() + "/"
                + (int) (Math.random() * Integer.MAX_VALUE);
        idToPresenter.put(viewReference, presenter);
        presenterToId.put(presenter, viewReference);//把操作绑定起来
        // Removing from presenterToId returns the id, which is then used to remove the other
        // entry.
        presenter.addLifecycleListener(() ->//销毁时从两个map中删除
                idToPresenter.remove(presenterToId.remove(presenter))
        );
    }
    public <P> P getPresenter(String id) {
        return (P) idToPresenter.get(id);
    }

    public String getId(BasePresenter presenter) {
        return presenterToId.get(presenter);
    }

    public void clear() {
        idToPresenter.clear();
        presenterToId.clear();
    }
}
