package com.jalvirex.adf.core;

/**
 * TaskCallback 执行时的上下文
 */
public interface TaskContext {
}
