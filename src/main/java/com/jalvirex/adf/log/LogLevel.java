/*
 * Maps each logging level to its android.util.Log priority constant.
 */
package com.jalvirex.adf.log;

import android.util.Log;

public enum LogLevel
{
    INFO(Log.INFO), 
    DEBUG(Log.DEBUG), 
    WARN(Log.WARN), 
    ERROR(Log.ERROR);

    private final int priority;

    private LogLevel(int priority)
    {
        this.priority = priority;
    }
    
}
