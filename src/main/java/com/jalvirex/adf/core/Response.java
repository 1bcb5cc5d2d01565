package com.jalvirex.adf.core;

/**
 * 服务应答
 */
public interface Response {
}
