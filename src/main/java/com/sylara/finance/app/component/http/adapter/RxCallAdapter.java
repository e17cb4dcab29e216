/*
 * Adapts a Retrofit Call into an RxJava Observable, Single or Completable, according to flags
 * fixed at construction. adapt stacks OnSubscribe stages: an enqueue or execute stage that yields
 * Response objects, optionally wrapped to yield CallResult values or bare bodies, then optionally
 * subscribed on the given scheduler. Nothing runs until subscription, and each subscription clones
 * the call.
 */
package com.sylara.finance.app.component.http.adapter;

import com.sylara.finance.app.model.base.BaseModel;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

import rx.Observable;
import rx.Scheduler;

final class RxCallAdapter<R extends BaseModel> implements CallAdapter<R, Object> {

    private final Type responseType;
    private final Scheduler scheduler;//订阅所在的线程
    private final boolean isAsync;//异步(enqueue)或同步(execute)
    /**
     * isResult wraps items in CallResult and takes precedence over isBody. When neither is set,
     * raw Response objects are emitted.
     */
    private final boolean isResult;
    private final boolean isBody;
    private final boolean isSingle;
    private final boolean isCompletable;

    RxCallAdapter(Type responseType, Scheduler scheduler,
                  boolean isAsync, boolean isResult, boolean isBody, boolean isSingle, boolean isCompletable) {
        this.responseType = responseType;
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.isResult = isResult;
        this.isBody = isBody;
        this.isSingle = isSingle;
        this.isCompletable = isCompletable;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    //此处时new一个Oberservable对象，但是并没有执行。
    @Override
    public Object adapt(Call<R> call) {
        Observable.OnSubscribe<Response<R>> callFunc = isAsync
                ? new CallEnqueueOnSubscribe<R>(call)
                : new CallExecuteOnSubscribe<R>(call);

        Observable.OnSubscribe<?> func;
        // The order of checks matters: with isResult and isBody both true, the CallResult wrapping
        // is used and isBody is ignored.
        if (isResult) {
            func = new ResultOnSubscribe<>(callFunc);
        } else if (isBody) {
            func = new BodyOnSubscribe<>(callFunc);
        } else {
            func = callFunc;
        }
        Observable<?> observable = Observable.create(func);
        // With a null scheduler, subscription happens on the subscribing thread; in execute mode
        // the network call then blocks that thread.
        if (scheduler != null) {
            observable = observable.subscribeOn(scheduler);
        }

        // isSingle is checked before isCompletable, so if both are set a Single is returned.
        if (isSingle) {
            return observable.toSingle();
        }
        if (isCompletable) {
            return CompletableHelper.wrapCompletable(observable);
        }
        return observable;
    }

    private static final class CompletableHelper {
        static Object wrapCompletable(Observable<?> observable) {
            return observable.toCompletable();
        }
    }
}
