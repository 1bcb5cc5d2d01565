package com.jalvirex.adf.core;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务上下文：在后台线程执行任务，结果经 TaskHandler 回到主线程
 */
public class AppContext {

    private final CoreApplication application;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    AppContext(CoreApplication application) {
        this.application = application;
    }

    /** The screen that receives results: the current activity, else the application. */
    Context getResultContext() {
        Context current = application.getCurrentActivity();
        return current != null ? current : application;
    }

    public void submit(final Task task) {
        final TaskHandler handler = new TaskHandler(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.execute(handler);
            }
        });
    }
}
