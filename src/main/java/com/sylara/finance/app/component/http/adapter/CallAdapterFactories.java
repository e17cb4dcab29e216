/*
 * Decides, for each service method's declared return type, whether an rx adapter applies and with
 * which response type and flags, then builds an RxCallAdapter. Checks run in order: unsupported
 * raw types return null, Completable is handled before any type argument is needed, and an
 * unparameterized Observable, Single, Response or CallResult throws.
 */
package com.sylara.finance.app.component.http.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Lets service methods return rx Observable, Single or Completable. An Observable of Response or
 * CallResult gets the whole response, any other type the body alone. Service methods that return
 * Call are left to retrofit's own adapter.
 */
public final class CallAdapterFactories extends CallAdapter.Factory {

    /**
     * Private, so instances come only from create.
     */
    private CallAdapterFactories() {
    }

    /**
     * Requests are enqueued, so subscribing never blocks the subscribing thread.
     */
    public static CallAdapter.Factory create() {
        return new CallAdapterFactories();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        boolean isSingle = rawType == Single.class;
        boolean isCompletable = rawType == Completable.class;
        if (rawType != Observable.class && !isSingle && !isCompletable) {
            // Returning null makes retrofit try the next registered factory, its usual way of
            // declining a type.
            return null;
        }
        if (isCompletable) {
            return new RxCallAdapter(Void.class, null, true, false, true, false, true);
        }
        if (!(returnType instanceof ParameterizedType)) {
            String name = rawType.getSimpleName();
            throw new IllegalStateException(name + " return type must be parameterized as " + name + "<Foo>");
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = getRawType(observableType);
        Type responseType;
        boolean isResult = false;
        boolean isBody = false;
        // Example: Observable<CallResult<Foo>> gives responseType Foo with isResult true;
        // Single<Response<Foo>> gives Foo with both flags false; Observable<Foo> gives Foo with
        // isBody true.
        if (rawObservableType == Response.class || rawObservableType == CallResult.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException(rawObservableType.getSimpleName() + " must be parameterized as "
                        + rawObservableType.getSimpleName() + "<Foo>");
            }
            responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
            isResult = rawObservableType == CallResult.class;
        } else {
            responseType = observableType;
            isBody = true;
        }
        // The null, the first true and the last false are the same for every non-Completable type;
        // only the type and the three flags vary.
        return new RxCallAdapter(responseType, null, true, isResult, isBody, isSingle, false);
    }
}
