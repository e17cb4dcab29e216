/*
 * Runs a task once on an RxJava io thread and does not wait for it. The subscription is not kept,
 * so a started task cannot be cancelled.
 */
package home.cards;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 在 io 线程执行任务，忽略任务抛出的异常
 */
public class TaskRunner {

    public interface Task {
        void executeTask();
    }

    public static void execute(Task task) {
        Observable.just(task)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Task>() {
                    @Override
                    public void call(Task task) {
                        // Only Exception is swallowed; an Error thrown by the task still reaches
                        // RxJava.
                        try {
                            task.executeTask();
                        } catch (Exception ignored) {
                        }
                    }
                });
    }
}
