/*
 * Callback interface that adds a varargs invoke returning a boolean.
 */
package com.jalvirex.adf.service;

import com.jalvirex.adf.core.ActionCallback;

public interface Invoker  extends ActionCallback
{

    public boolean invoke(int actionId, Object... params);
    
}
