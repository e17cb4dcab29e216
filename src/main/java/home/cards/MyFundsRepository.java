/*
 * Owns the per-account store of chosen funds, calls the fund API, and fans results out to
 * registered MyFundsListener objects. fetchFunds emits the cached list and then the server list to
 * onFundsLoaded, overwriting the cache with a successful server answer. addFund and deleteFund
 * call the API and update the database on an io thread. They report the result as MODE_ADD,
 * MODE_DELETE or MODE_ERROR through onFundsChanged on the main thread. The table is keyed by a
 * suffix that follows the current account id, and close undoes the EventBus registration and
 * closes the database.
 */
package home.cards;

import android.content.Context;
import android.os.Message;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.MyFundSingleModel;
import com.sylara.finance.app.model.MyFundsBean;
import com.sylara.finance.app.model.MyFundsModel;
import com.sylara.finance.pandora.database.TableSuffixResolver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyFundsRepository {
    /**
     * Static, so it is shared by every instance and kept across release; it is set from each
     * successful add response.
     */
    public static boolean firstTimeAdd = false;

    public static final int MODE_ADD = 1;
    public static final int MODE_DELETE = 2;
    /**
     * Reported with a null bean list, so listeners must handle null.
     */
    private static final int MODE_ERROR = 5;
    private TableSuffixResolver database;
    private List<MyFundsListener> listeners = new ArrayList<MyFundsListener>();

    /**
     * Binds the store to the current account id and registers for EventBus messages; the
     * registration stays in effect until close.
     */
    public MyFundsRepository() {
        this.database = TableSuffixResolver.getInstance("myfunds");
        this.database.setSuffix(AccountUtils.getUid());

        EventBus.getDefault().register(this);
    }

    public void addListener(MyFundsListener myFundsListener) {
        if (listeners != null) {
            listeners.add(myFundsListener);
        }
    }

    public void removeListener(MyFundsListener myFundsListener) {
        if (listeners == null) {
            return;
        }
        try {
            listeners.remove(myFundsListener);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * MyFundsManager closes the repository when this reaches zero.
     */
    public int listenerCount() {
        return listeners == null ? 0 : listeners.size();
    }

    /** 查询本地自选基金 */
    private List<MyFundsBean> queryLocalFunds() {
        return this.database.queryAll(MyFundsBean.class);
    }

    /**
     * Only switches the table suffix to key, so later reads and writes go to that account's rows;
     * nothing is deleted here.
     */
    public void removeLocalByKey(String key) {
        this.database.setSuffix(key);
    }

    private void notifyListeners(int mode, List<MyFundsBean> beans) {
        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        for (MyFundsListener myFundsListener : listeners) {
            myFundsListener.onFundsChanged(mode, beans);
        }
    }

    /** 获取自选基金列表及热点基金 */
    public void fetchFunds() {
        // Without a login, listeners get onFundsLoaded(null) and no request is made.
        if (!LoginManager.isLoggedIn()) {
            notifyFailure();
            return;
        }
        Observable<MyFundsModel> apiObservable = ApiFactory.INSTANCE.getBaseApiService().getMyFundsDetail();

        // concatDelayError subscribes to the cached model first and to the network only after it
        // completes, and holds back a network error until both are done. With observeOn's
        // delayError flag, the cached model still reaches listeners before onError turns into a
        // null load. The database read and the cache replace run on an io thread, and listeners
        // are called on the main thread.
        Observable.concatDelayError(
                Observable.create(new Observable.OnSubscribe<MyFundsModel>() {
                    @Override
                    public void call(Subscriber<? super MyFundsModel> subscriber) {
                        //发送本地基金数据
                        MyFundsModel model = new MyFundsModel();
                        model.setSelectedFunds(queryLocalFunds());
                        model.setFromDb(true);
                        subscriber.onNext(model);
                        subscriber.onCompleted();
                    }
                }),
                apiObservable.doOnNext(new Action1<MyFundsModel>() {
                    @Override
                    public void call(MyFundsModel myFundsModel) {
                        //处理网络请求结果
                        if (myFundsModel != null && "0".equals(myFundsModel.getRet())) {
                            replaceLocalFunds(myFundsModel.getSelectedFunds());
                            if (!TextUtils.isEmpty(myFundsModel.getNavDate())) {
                                CommonConfig.getInstance().putString(LoginManager.prefixWithUid("value_time"), myFundsModel.getNavDate());
                            }
                        }
                    }
                })
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Subscriber<MyFundsModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        notifyFailure();
                    }

                    @Override
                    public void onNext(MyFundsModel myFundsModel) {
                        //分发数据
                        if (listeners.size() > 0) {
                            for (MyFundsListener myFundsListener : listeners) {
                                myFundsListener.onFundsLoaded(myFundsModel);
                            }
                        }
                    }
                });
    }

    private void notifyFailure() {
        if (listeners.size() > 0) {
            for (MyFundsListener myFundsListener : listeners) {
                myFundsListener.onFundsLoaded(null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void addFund(final Context context, final String fundCode, final StatEvent.Builder builder) {
        // A success needs ret "0" and a returned fund whose code matches the request; anything
        // else, including a network error, ends in notifyError. On success the bean is written to
        // the database on the io thread. Then, on the main thread, listeners get MODE_ADD and a
        // stat event is tracked with the bean's extra info.
        ApiFactory.INSTANCE.getBaseApiService().addMyFund(fundCode)
                .flatMap(new Func1<MyFundSingleModel, Observable<MyFundsBean>>() {
                    @Override
                    public Observable<MyFundsBean> call(final MyFundSingleModel model) {
                        return Observable.create(new Observable.OnSubscribe<MyFundsBean>() {
                            @Override
                            public void call(Subscriber<? super MyFundsBean> subscriber) {
                                //网络请求成功
                                if ("0".equals(model.getRet()) && model.getSelectedFund() != null
                                        && fundCode.equals(model.getSelectedFund().getFundCode())) {

                                    firstTimeAdd = model.isFirstTimeAdd();

                                    //添加成功
                                    persistFund(model.getSelectedFund());
                                    subscriber.onNext(model.getSelectedFund());
                                    subscriber.onCompleted();
                                } else {
                                    //添加失败，发送失败通知
                                    subscriber.onError(new Throwable());
                                }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyFundsBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        notifyError();
                    }

                    @Override
                    public void onNext(MyFundsBean bean) {
                        saveLocalFund(bean);
                        if (bean != null) {
                            StatTracker.track(context, builder.setExtInfo(bean.getDpAppendInfo()).build());
                        } else {
                            StatTracker.track(context, builder.build());
                        }
                    }
                });
    }

    @WorkerThread
    public void persistFund(MyFundsBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getFundCode())) {
            return;
        }
        // If the insert throws, every cached fund row is deleted, and a failure of that delete is
        // only logged.
        try {
            this.database.insert(bean);
        } catch (Exception e) {
            try {
                this.database.deleteAll(MyFundsBean.class);
            } catch (Exception e2) {
                AppLog.logException(e2);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void deleteFund(final Context context, final String fundCode, final StatEvent.Builder builder) {
        // Only ret "0" counts as success. The row is removed by the requested code, and whatever
        // fund the response carries is passed on. Tracking falls back to the bare builder when
        // that fund is null.
        ApiFactory.INSTANCE.getBaseApiService().deleteMyFund(fundCode)
                .flatMap(new Func1<MyFundSingleModel, Observable<MyFundsBean>>() {
                    @Override
                    public Observable<MyFundsBean> call(final MyFundSingleModel model) {
                        return Observable.create(new Observable.OnSubscribe<MyFundsBean>() {
                            @Override
                            public void call(Subscriber<? super MyFundsBean> subscriber) {
                                if ("0".equals(model.getRet())) {
                                    deleteFundByCode(fundCode);
                                    subscriber.onNext(model.getSelectedFund());
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new Throwable());
                                }
                            }
                        });

                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyFundsBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        notifyError();
                    }

                    @Override
                    public void onNext(MyFundsBean bean) {
                        removeLocalFund(bean);

                        if (bean != null) {
                            StatTracker.track(context, builder.setExtInfo(bean.getDpAppendInfo()).build());
                        } else {
                            StatTracker.track(context, builder.build());
                        }
                    }
                });
    }

    /**
     * Example: code O'X becomes fundCode ='O''X'; a null code becomes the text null through
     * String.valueOf.
     */
    @WorkerThread
    public void deleteFundByCode(String fundCode) {
        // 转义单引号，避免拼接到条件语句中出错
        this.database.delete(MyFundsBean.class, "fundCode ='" + String.valueOf(fundCode).replace("'", "''") + "'");
    }

    public void notifyError() {
        notifyListeners(MODE_ERROR, null);
    }

    /**
     * Only notifies listeners, with a MODE_ADD list holding the bean; the database is not touched
     * here.
     */
    public void saveLocalFund(MyFundsBean bean) {
        if (bean == null) {
            notifyListeners(MODE_ERROR, null);
        }
        List<MyFundsBean> beans = new ArrayList<MyFundsBean>(1);
        if (bean != null) {
            beans.add(bean);
        }
        notifyListeners(MODE_ADD, beans);
    }

    /**
     * Same as saveLocalFund but reported as MODE_DELETE.
     */
    public void removeLocalFund(MyFundsBean bean) {
        if (bean == null) {
            notifyListeners(MODE_ERROR, null);
        }
        List<MyFundsBean> beans = new ArrayList<MyFundsBean>(1);
        if (bean != null) {
            beans.add(bean);
        }
        notifyListeners(MODE_DELETE, beans);
    }

    /**
     * Deletes every cached row before inserting the new list, so a null or empty list leaves the
     * cache empty; any exception is swallowed.
     */
    public void replaceLocalFunds(List<MyFundsBean> beans) {
        try {
            database.deleteAll(MyFundsBean.class);
            if (beans != null && beans.size() > 0) {
                database.insertAll(beans);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Undoes the constructor's EventBus registration and closes the store; exceptions are
     * swallowed.
     */
    public void close() {
        try {
            EventBus.getDefault().unregister(this);
            this.database.close();
        } catch (Exception e) {
        }
    }

    /**
     * Delivered on the main thread; messages with what 1001 or 1016 rebind the table suffix to the
     * account id current at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        if (msg == null) {
            return;
        }
        int what = msg.what;
        if (what == 1001 || what == 1016) {
            removeLocalByKey(AccountUtils.getUid());
        }
    }
}
