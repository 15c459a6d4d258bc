package com.telrevel.wheelofcolors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundTaskRunner {

    private final Executor executor;
    private final Handler mainHandler;

    public BackgroundTaskRunner(){
        //build a Handler that runs on the uiThread
        Looper looper = Looper.getMainLooper();
        mainHandler = new Handler(looper);

        //build a single background thread
        executor = Executors.newSingleThreadExecutor();
    }


    public <S> void submit(Callable<S> callable, TaskCallback<S> callback) {
        // With one worker thread, tasks run one at a time in submission order, and a slow task
        // delays all later ones.
        executor.execute(() -> runTask(callable, callback));
    }

    private <S> void runTask(Callable<S> callable, TaskCallback<S> callback){
        // Both outcomes are posted to the main looper, so callbacks never run on the worker
        // thread. A null result is delivered unchanged.
        try {
            //run the job passed as argument
            S result = callable.call();
            //deliver the result on the main thread
            mainHandler.post(() -> notifySuccess(callback, result));
        } catch (Exception exception) {
            //notify failure
            mainHandler.post(() -> notifyFailure(callback, exception));
        }
    }

    //interface callback
    public interface TaskCallback<R> {
        void onSuccess(R result);
        void onFailure(Exception exception);
    }

    private static <S> void notifySuccess(TaskCallback<S> callback, S result) {
        callback.onSuccess(result);
    }

    private static <S> void notifyFailure(TaskCallback<S> callback, Exception exception) {
        callback.onFailure(exception);
    }
}
