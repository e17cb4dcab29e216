/*
 * Keeps the user's chosen funds and a list of popular funds for the fund list screen, and turns
 * them into a stack of DelegateAdapter sections on every change. Loads arrive through
 * onFundsLoaded, first from the local cache and then from the network; single additions and
 * removals arrive through addSelfFunds and removeSelfFunds. selfFundMap, keyed by fund code, is
 * the source of truth; before each render selfFunds is rebuilt from it in display order and then
 * sorted if a sort is chosen. User actions from the adapters come back through the MyFundsActions
 * methods and go on to MyFundsManager.
 */
package home.cards;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.sylara.finance.app.model.MyFundsBean;
import com.sylara.finance.app.model.MyFundsModel;
import com.sylara.finance.app.model.PopularFundBean;
import com.sylara.finance.investment.myfunds.MyFundsListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyFundsPresenter extends BasePresenter<MyFundsListActivity> implements MyFundsActions {
    /** 自选基金 LinkedHashMap */
    private LinkedHashMap<String, MyFundsBean> selfFundMap = new LinkedHashMap<String, MyFundsBean>();

    /** 自选基金列表，除主动内存废弃，始终引用同一个 */
    private ArrayList<MyFundsBean> selfFunds = new ArrayList<MyFundsBean>();

    /** 热点基金列表 */
    private List<PopularFundBean> popularFunds = new ArrayList<PopularFundBean>();

    /** 当前自选基金排序类型，默认为无排序 */
    private int sortType = 0;


    /**
     * Text such as "+1.23%" loses sign and percent, then is multiplied by getNavPercentFlag. An
     * unparseable value on either side is placed after the other bean. Equal values, or two
     * unparseable values, return 0.
     */
    Comparator<MyFundsBean> navComparator = new Comparator<MyFundsBean>() {
        @Override
        public int compare(MyFundsBean beanLeft, MyFundsBean beanRight) {
            //如果数据异常，永远把未知基金排在列表最下面
            float fPer1 = 0;
            boolean ok1 = true;
            try {
                fPer1 = Float.valueOf(
                        beanLeft.getNavPercent().replace("%", "").replace("+", "").replace("-", "")
                ) * beanLeft.getNavPercentFlag();
            } catch (Exception e) {
                ok1 = false;
            }

            float fPer2 = 0;
            boolean ok2 = true;
            try {
                fPer2 = Float.valueOf(
                        beanRight.getNavPercent().replace("%", "").replace("+", "").replace("-", "")
                ) * beanRight.getNavPercentFlag();
            } catch (Exception e) {
                ok2 = false;
            }
            if (!ok1 || !ok2) {
                return ok1 == ok2 ? 0 : (ok1 ? -1 : 1);
            }
            // sortType 1 orders by daily change from highest to lowest, and any other non-zero
            // type from lowest to highest. With 2.5 and -1.0, type 1 puts 2.5 first and type 2
            // puts -1.0 first. Unparseable beans stay last either way.
            int x = sortType == 1 ? 1 : -1;
            return x * Float.compare(fPer2, fPer1);
        }
    };

    /** 本次进入后，是否首次加载内容 */
    private boolean firstLoad = true;


    /** 是否展示推荐基金部分 */
    private boolean showPopular = false;


    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Codes already present are skipped, so a duplicate keeps its first bean. New codes go to the
     * end of the map, which fillSelfFunds turns into the top of the list. Adding always resets to
     * unsorted order.
     */
    public void addSelfFunds(List<MyFundsBean> beans) {
        if (beans != null && beans.size() > 0) {
            for (MyFundsBean bean : beans) {
                if (bean == null || TextUtils.isEmpty(bean.getFundCode())) {
                    //不合法数据
                    continue;
                }
                if (selfFundMap.containsKey(bean.getFundCode())) {
                    continue;
                }
                selfFundMap.put(bean.getFundCode(), bean);
            }
        }
        sortType = 0;
        rebuildAdapters();
    }

    /**
     * When the last fund is gone, a full refresh is requested from MyFundsManager, and the screen
     * is rebuilt right away without waiting for it.
     */
    public void removeSelfFunds(List<MyFundsBean> beans) {
        if (beans != null && beans.size() > 0) {
            for (MyFundsBean bean : beans) {
                if (bean == null || TextUtils.isEmpty(bean.getFundCode())) {
                    //不合法数据
                    continue;
                }
                if (selfFundMap != null) {
                    selfFundMap.remove(bean.getFundCode());
                }
            }
        }
        if (selfFundMap == null || selfFundMap.size() == 0) {
            MyFundsManager.refresh();
        }
        rebuildAdapters();
    }

    /**
     * Section order is as follows. When funds exist: a top spacer, the sort title and the fund
     * rows; otherwise an empty-state section. Then, when enabled and available: a spacer, the
     * popular title and the popular rows. A closing 20 spacer always comes last. selfFunds is
     * refreshed and sorted even when no view is attached.
     */
    private void rebuildAdapters() {
        sortSelfFunds();
        if (getContext() == null || getView() == null) {
            return;
        }
        Context context = getContext();
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<DelegateAdapter.Adapter>();
        if (selfFunds != null && selfFunds.size() != 0) {
            adapters.add(new MyFundsBlankSpaceAdapter(0, true));
            adapters.add(new FundTitleAdapter(sortType, this, context));
            adapters.add(new MyFundsAdapter(selfFunds, context, this, "8"));
        } else {
            adapters.add(new NoFundAdapter("8"));
        }
        // showPopular never goes back to false, so once the list has been empty during this
        // presenter's life, the popular section stays visible.
        if (selfFunds == null || selfFunds.size() == 0) showPopular = true;
        if (showPopular && popularFunds != null && popularFunds.size() > 0) {
            if (selfFunds != null && selfFunds.size() != 0) {
                // The gap shrinks by 67 per fund from 290: two funds give 156, four give 22.
                adapters.add(new MyFundsBlankSpaceAdapter(
                        290 - (selfFunds.size() * 67)));
            }
            markSelfFunds();
            adapters.add(new HotTitleAdapter(context));
            adapters.add(new PopularFundAdapter(popularFunds, context, this, "8"));
        }
        adapters.add(new MyFundsBlankSpaceAdapter(20, true));
        getView().setAdapters(adapters);
    }

    /**
     * Every popular bean is first cleared and then flagged only if its code is among the chosen
     * funds, so funds removed since the last render lose the flag.
     */
    private void markSelfFunds() {
        if (popularFunds != null && popularFunds.size() > 0) {
            for (PopularFundBean popularFund : popularFunds) {
                if (popularFund == null) {
                    continue;
                }
                popularFund.setSelfFund(false);
                if (selfFundMap.containsKey(popularFund.getFundCode())) {
                    popularFund.setSelfFund(true);
                }
            }
        }
    }

    @Override
    public void onSortChanged(int type) {
        this.sortType = type;
        rebuildAdapters();
    }

    /**
     * 获取到一次基金列表
     */
    public void onFundsLoaded(MyFundsModel myFundsModel) {
        if (getView() == null || getContext() == null) {
            return;
        }

        // A null model is what the repository sends on failure. An error is shown only when
        // neither chosen nor popular funds are on hand.
        if (myFundsModel == null) {
            //如果已经有本地数据，则不承认错误场景
            if (selfFundMap == null || selfFundMap.size() == 0) {
                //如果热点基金也获取不到，则认定为网络错误
                if (popularFunds == null || popularFunds.size() == 0) {
                    getView().showLoadError();
                } else {
                    //尝试展示热点基金
                    getView().hideLoading();
                }
            } else {
                //仍然用展示本地数据
                getView().hideLoading();
            }
        } else {
            // Cached data is used only while firstLoad holds, that is until a network result has
            // been applied, so a later refresh's cache emission cannot overwrite server data. An
            // empty cache returns before rebuilding.
            if (myFundsModel.isFromDb()) {
                if (myFundsModel.getSelectedFunds() == null || myFundsModel.getSelectedFunds().size() == 0) {
                    return;
                }
                //第一次加载的缓存
                if (firstLoad) {
                    populateSelfFunds(myFundsModel);
                    getView().hideLoading();
                }
            } else {
                // A network model without a fund list is treated like a failure and leaves current
                // data untouched.
                if (myFundsModel.getSelectedFunds() == null) {
                    //仍然用展示本地数据
                    if (selfFundMap == null || selfFundMap.size() == 0) {
                        //如果热点基金也获取不到，则认定为网络错误
                        if (popularFunds == null || popularFunds.size() == 0) {
                            getView().showLoadError();
                        }
                    }
                    return;
                }
                populateSelfFunds(myFundsModel);
                getView().hideLoading();

                // Popular funds are replaced only by a non-empty list, so an empty response keeps
                // the earlier ones.
                if (myFundsModel.getPopularFunds() != null && myFundsModel.getPopularFunds().size() > 0) {
                    this.popularFunds = myFundsModel.getPopularFunds();
                }
            }
        }
        rebuildAdapters();
    }

    /**
     * Clears the map and refills it from the last bean to the first. fillSelfFunds inserts each
     * entry at index 0, reversing again, so model order A,B,C becomes map order C,B,A and list
     * order A,B,C. Only a network model clears firstLoad.
     */
    private void populateSelfFunds(MyFundsModel myFundsModel) {
        if (!myFundsModel.isFromDb()) {
            firstLoad = false;
        }
        selfFundMap.clear();
        for (int i = myFundsModel.getSelectedFunds().size() - 1; i >= 0; i--) {//倒着遍历存进去
            MyFundsBean bean = myFundsModel.getSelectedFunds().get(i);
            if (bean == null || TextUtils.isEmpty(bean.getFundCode())) {
                //不合法数据
                continue;
            }
            selfFundMap.put(bean.getFundCode(), bean);
        }
    }

    private void fillSelfFunds(List<MyFundsBean> selfFunds) {
        if (selfFundMap == null) {
            return;
        }
        selfFunds.clear();
        for (Map.Entry<String, MyFundsBean> entry : selfFundMap.entrySet()) {
            selfFunds.add(0, entry.getValue());
        }
    }

    /**
     * 如果已经选择了排序逻辑，则每次变更自选基金的时候先执行一次排序
     */
    private void sortSelfFunds() {
        if (selfFundMap == null) {
            return;
        }
        fillSelfFunds(selfFunds);
        if (sortType == 0) {
            return;
        }
        Collections.sort(selfFunds, navComparator);
    }


    /**
     * 把删除菜单的参数传递给页面
     */
    @Override
    public void showDeleteMenu(String fundCode, int[] loc, StatEvent.Builder builder) {
        getView().applyFunds(fundCode, loc, builder);
    }

    @Override
    public void onRemoveFund(String fundCode, StatEvent.Builder builder) {
        // Empty codes and a detached view are ignored before any progress is shown.
        if (TextUtils.isEmpty(fundCode) || getView() == null || getContext() == null) {
            return;
        }
        getView().showProgress();
        MyFundsManager.deleteFund(getContext(), fundCode, builder);
    }

    @Override
    public void onAddFund(String fundCode, StatEvent.Builder builder) {
        if (TextUtils.isEmpty(fundCode) || getView() == null || getContext() == null) {
            return;
        }
        getView().showProgress();
        MyFundsManager.addFund(getContext(), fundCode, builder);
    }


    /**
     * Empties chosen and popular funds and re-renders; any exception is swallowed, so a failure
     * part-way can leave some lists uncleared.
     */
    public void clearAll() {
        try {
            selfFundMap.clear();
            selfFunds.clear();
            popularFunds.clear();

            rebuildAdapters();
        } catch (Exception e) {

        }
    }

}
