package com.jalvirex.adf.core;

/**
 * 后台任务，由 AppContext.submit 执行
 */
public interface Task {
    void execute(TaskHandler handler);
}
