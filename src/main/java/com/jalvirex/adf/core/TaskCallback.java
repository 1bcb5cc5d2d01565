package com.jalvirex.adf.core;

/**
 * 在后台执行的一段处理
 */
public interface TaskCallback {
    void onExecute(TaskContext context);
}
