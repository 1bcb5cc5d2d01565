package com.jalvirex.adf.core;

/**
 * 界面动作回调，参数依次为 Context、动作码(7974913 确定 / 7974914 取消)及其余参数
 */
public interface ActionCallback {
    void invoke(Object... actionResult);
}
