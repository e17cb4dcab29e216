/*
 * Static front for one shared MyFundsRepository, created lazily and closed once it has no
 * listeners or the user logs out. When the user is logged in, add and delete calls go straight to
 * the repository. Otherwise they run a login first, rebind storage to the new account, and
 * register a one-shot listener that refreshes the whole list after the first change. updateFund
 * applies a change to the local database through TaskRunner and reports it to listeners.
 */
package home.cards;

import android.content.Context;
import android.text.TextUtils;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.MyFundsBean;
import com.sylara.finance.app.model.MyFundsModel;

import java.util.List;

public class MyFundsManager {

    /**
     * Null until first use and again after release; getManager then rebuilds it, bound to the
     * account id current at that moment.
     */
    private static MyFundsRepository fundsManager;

    private static synchronized MyFundsRepository getManager() {
        if (fundsManager == null) {
            synchronized (MyFundsManager.class) {
                if (fundsManager == null) {
                    fundsManager = new MyFundsRepository();
                }
            }
        }
        return fundsManager;
    }

    /**
     * firstTimeAdd is a static field of MyFundsRepository, so its value survives release and
     * re-creation of the repository.
     */
    public static boolean isFirstTimeAdd() {
        return getManager().firstTimeAdd;
    }

    public static void setFirstTimeAdd(boolean b) {
        getManager().firstTimeAdd = b;
    }

    public static void refresh() {
        getManager().fetchFunds();
    }

    public static void addFund(final Context context, final String fundCode, final StatEvent.Builder builder) {
        if (LoginManager.isLoggedIn()) {
            getManager().addFund(context, fundCode, builder);
        } else {
            // The one-shot listener is registered only after a successful login. It reacts to the
            // first onFundsChanged of any mode, including an error, and refreshes the full list.
            // It removes itself from the repository directly, so this path never triggers
            // releaseIfIdle.
            LoginManager.login(context, new LoginManager.LoginCallback() {

                @Override
                public void onSuccess() {
                    MyFundsManager.onLoginChanged(true);
                    getManager().addListener(new MyFundsListener() {
                        @Override
                        public void onFundsLoaded(MyFundsModel model) {

                        }

                        @Override
                        public void onFundsChanged(int mode, List<MyFundsBean> beans) {
                            refresh();
                            getManager().removeListener(this);
                        }
                    });
                    getManager().addFund(context, fundCode, builder);
                }

                @Override
                public void onFail(int code, String msg) {
                    getManager().notifyError();
                }
            });
        }
    }

    /**
     * Same login-then-act flow as addFund. Here too a failed login notifies listeners of the error.
     */
    public static void deleteFund(final Context context, final String fundCode, final StatEvent.Builder builder) {
        if (LoginManager.isLoggedIn()) {
            getManager().deleteFund(context, fundCode, builder);
        } else {
            LoginManager.login(context, new LoginManager.LoginCallback() {

                @Override
                public void onSuccess() {
                    MyFundsManager.onLoginChanged(true);
                    getManager().addListener(new MyFundsListener() {
                        @Override
                        public void onFundsLoaded(MyFundsModel model) {

                        }

                        @Override
                        public void onFundsChanged(int mode, List<MyFundsBean> beans) {
                            refresh();
                            getManager().removeListener(this);
                        }
                    });
                    getManager().deleteFund(context, fundCode, builder);
                }

                @Override
                public void onFail(int code, String msg) {
                    getManager().notifyError();
                }
            });
        }
    }

    /**
     * Beans without a fund code are ignored. The database write and releaseIfIdle are handed to
     * TaskRunner, while listeners are told of the change right here through saveLocalFund or
     * removeLocalFund. Modes other than MODE_ADD and MODE_DELETE do nothing.
     */
    public static void updateFund(final int mode, final MyFundsBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getFundCode())) {
            return;
        }
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void executeTask() {
                applyFundChange(mode, bean);
                releaseIfIdle();
            }
        });
        if (mode == MyFundsRepository.MODE_ADD) {
            getManager().saveLocalFund(bean);
        } else if (mode == MyFundsRepository.MODE_DELETE) {
            getManager().removeLocalFund(bean);
        }
    }

    /**
     * 本地数据发生变化
     */
    private static void applyFundChange(int mode, MyFundsBean bean) {
        if (mode == MyFundsRepository.MODE_ADD) {
            getManager().persistFund(bean);
        } else if (mode == MyFundsRepository.MODE_DELETE) {
            getManager().deleteFundByCode(bean.getFundCode());
        }
    }

    /**
     * 登录切换事件
     */
    public static synchronized void onLoginChanged(boolean isNowLogin) {
        // Logging in only retargets an existing repository's table suffix to the current account
        // and does not create one; logging out closes and drops the repository.
        if (isNowLogin) {
            //切换到另一个账号
            if (fundsManager != null) {
                fundsManager.removeLocalByKey(AccountUtils.getUid());
            }
        } else {
            //退出账号
            release();
        }
    }

    public static synchronized void addListener(MyFundsListener fundsListener) {
        getManager().addListener(fundsListener);
    }

    public static synchronized void removeListener(MyFundsListener fundsListener) {
        if (fundsListener == null) {
            return;
        }
        getManager().removeListener(fundsListener);
        releaseIfIdle();
    }

    /**
     * Closes the repository when no listener remains, as after removeListener drops the last one
     * or after an updateFund task runs.
     */
    private static synchronized void releaseIfIdle() {
        if (getManager().listenerCount() <= 0) {
            release();
        }
    }

    /**
     * Closing unregisters from EventBus and closes the database; nulling the field makes the next
     * call start with a fresh repository.
     */
    public static synchronized void release() {
        if (fundsManager != null) fundsManager.close();
        fundsManager = null;
    }
}
