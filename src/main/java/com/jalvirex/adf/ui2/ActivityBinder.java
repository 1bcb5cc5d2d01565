/*
 * Contract that BasicActivity.bindView drives: it calls setAppContext, then attachView with a
 * layout id and parent view, then setContext.
 */
package com.jalvirex.adf.ui2;

import android.content.Context;
import android.view.View;

import com.jalvirex.adf.core.AppContext;

/**
 * ActivityBinder 封装了UI接口和ADF服务调用
 * 
 */
public interface ActivityBinder {

    public void attachView(int resourceId, View parentView);
    
    void setContext(Context context);

    public void setAppContext(AppContext context);

}
