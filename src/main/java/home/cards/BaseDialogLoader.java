/*
 * Turns a stream of models into queued dialogs. extractModules splits each emitted model into
 * modules. Each module becomes a DialogItem through createItem and prepareItem on the io
 * scheduler. Each finished item goes to onItemReady and then to DialogQueue.enqueue on the main
 * thread. With delayError set, a model read from the encrypted file cache is emitted after the
 * source completes, and a source error is reported only after that. Errors and null items reach
 * onLoadError. The subscription field keeps load from starting a second pipeline while one is
 * still live.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.sylara.finance.FinanceApplication;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc  : 统一处理弹窗
 * </pre>
 */
public abstract class BaseDialogLoader<S extends BaseModel, T extends DialogModuleBase, H extends DialogItem<T>> {
    /**
     * 数据源
     */
    private Observable<S> source;
    
    /**
     * 最近生成的 item
     */
    private H currentItem;
    
    /**
     * Set by load. While it is still subscribed, further load calls do nothing.
     */
    private Subscription subscription;
    
    private boolean delayErrors;
    
    /**
     * 加载数据，数据必须是 BaseModel 中的一项，里面包含了多个弹窗
     *
     * @param source 数据源
     * @param delayError 是否在数据源之后追加缓存数据并延迟报错
     */
    public BaseDialogLoader(Observable<S> source, boolean delayError) {
        this.source = source;
        this.delayErrors = delayError;
    }
    
    /**
     * 抽取实体
     *
     * @param s 从 service 获取的源数据。
     */
    public abstract T[] extractModules(@NonNull S s);
    
    /**
     * 子类创建 DialogItem，用于列队
     */
    public abstract H createItem(T t);
    
    /**
     * 准备完毕
     *
     * @param item 弹窗信息
     */
    public abstract void onItemReady(H item);
    
    /**
     * 弹窗加载失败
     *
     * @param throwable 接口异常已被封装至 throwable ，也可能为 null
     */
    public abstract void onLoadError(@Nullable Throwable throwable);
    
    /**
     * workThread
     */
    @WorkerThread
    public void prepareItem(H item, Context context) {
        // A null item is skipped. onPrepare runs off the main thread because createItemObservable
        // calls this inside the pipeline subscribed on the io scheduler.
        if (item != null) {
            item.onPrepare(context);
        }
    }
    
    /**
     * 加载
     */
    public final void load(Context context) {
        // A new pipeline starts only when none exists or the previous one has terminated and
        // unsubscribed, for example after it completed or failed.
        if (subscription == null || subscription.isUnsubscribed()) {
            if (delayErrors) {
                // concatDelayError subscribes to the cache observable only after the source
                // finishes. It holds any source error until the cache has emitted, so cached
                // dialogs still appear when the source fails.
                source = Observable.concatDelayError(source, Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        emitCached((Subscriber<? super S>) o);
                    }
                    
                    public void emitCached(Subscriber<? super S> subscriber) {
                        S result = readCache();
                        if (result != null) {
                            subscriber.onNext(result);
                        }
                        // Completes even when no cache exists, so the concatenation can finish and
                        // deliver any held error.
                        subscriber.onCompleted();
                    }
                }));
            }
            
            // subscribeOn moves extraction and item preparation to the io scheduler. observeOn
            // with delayError true delivers every item already produced to the main thread before
            // an error reaches onLoadError.
            subscription = source
                    // 筛选有效的 module
                    .flatMap(new Func1<S, Observable<T>>() {
                        @Override
                        public Observable<T> call(S o) {
                            return extractItems(o);
                        }
                        
                        public Observable<T> extractItems(S s) {
                            if (s == null) {
                                return null;
                            }
                            
                            T[] modules = extractModules(s);
                            if (modules == null) {
                                return null;
                            }
                            
                            // Each module becomes its own item, so a model with three modules
                            // leads to three enqueue calls.
                            return Observable.from(modules);
                        }
                    })
                    
                    
                    .flatMap(new Func1<T, Observable<H>>() {
                        @Override
                        public Observable<H> call(T module) {
                            // Item creation and preparation run here, still on the io scheduler
                            // chosen by subscribeOn.
                            return BaseDialogLoader.this.createItemObservable(context, module);
                        }
                    })
                    
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(new Subscriber<H>() {
                        @Override
                        public void onCompleted() {
                        }
                        
                        @Override
                        public void onError(Throwable e) {
                            onLoadError(e);
                        }
                        
                        @Override
                        public void onNext(H item) {
                            handleItem(item);
                        }
                        
                        public void handleItem(H t) {
                            // A null item is reported as a load error with a null throwable,
                            // matching the nullable contract of onLoadError.
                            if (t == null) {
                                onLoadError(null);
                                return;
                            }
                            
                            BaseDialogLoader.this.onItemReady(t);
                            // onItemReady runs before enqueue, so the subclass sees the item
                            // before the queue may show it. enqueue ignores an item whose module
                            // equals the showing one and replaces a queued item with an equal
                            // module. A cached module that the source also delivered therefore
                            // ends up queued only once.
                            DialogQueue.getInstance().enqueue(t, context);
                        }
                    });
            
        }
    }
    
    /**
     * Builds a one-item observable per module. A null module or a null createItem result fails
     * with a bare Throwable, and through the outer flatMap this ends the whole stream.
     */
    private Observable createItemObservable(Context context, DialogModuleBase module) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitItem((Subscriber<? super H>) o);
            }
            
            public void emitItem(Subscriber<? super H> subscriber) {
                if (module == null) {
                    subscriber.onError(new Throwable());
                    return;
                }
                
                // Overwritten for every module, so the field holds only the most recently created
                // item.
                currentItem = BaseDialogLoader.this.createItem((T) module);
                if (currentItem == null) {
                    subscriber.onError(new Throwable());
                    return;
                }
                
                // The module is attached before prepareItem so that onPrepare can read it through
                // getModule.
                currentItem.setModule((T) module);
                prepareItem(currentItem, context);
                
                subscriber.onNext(currentItem);
                subscriber.onCompleted();
            }
        });
    }
    
    /**
     * Returns null when the model class cannot be resolved, or when reading, decrypting or parsing
     * fails. On a failure the cache entry is removed, so the next read does not hit the same bad
     * data.
     */
    private S readCache() {
        String uid = AccountUtils.getUid();
        Class<S> modelClass = resolveModelClass();
        if (modelClass == null) return null;
        S cacheResult = null;
        try {
            // The key is the Class's toString joined with the uid, so each model type and account
            // has its own entry.
            String json = AesUtils.decryptString(FileCache.getInstance(FinanceApplication.app).readString(modelClass + uid));
            Gson gson = new Gson();
            cacheResult = gson.fromJson(json, modelClass);
        } catch (Exception e) {
            try {
                FileCache.getInstance(FinanceApplication.app).remove(modelClass + uid);
            } catch (Exception e1) {
                AppLog.debug("缓存出错，清除缓存");
            }
        }
        return cacheResult;
    }
    
    @SuppressWarnings("unchecked")
    private Class<S> resolveModelClass() {
        try {
            Type superClass = getClass().getGenericSuperclass();
            ParameterizedType parameter = (ParameterizedType) superClass;
            Type[] types = parameter.getActualTypeArguments();
            
            Class<S> modelClass = null;
            if (types[0] instanceof Class) {
                modelClass = (Class<S>) types[0];
            }
            
            return modelClass;
        } catch (Exception e) {
            return null;
        }
    }
}
