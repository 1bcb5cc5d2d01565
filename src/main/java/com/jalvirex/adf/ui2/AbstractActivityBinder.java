/*
 * Base ActivityBinder that stores the AppContext and Android Context it is given and exposes them
 * to subclasses, which still implement attachView.
 */
package com.jalvirex.adf.ui2;

import android.content.Context;

import com.jalvirex.adf.core.AppContext;

/**
 * AbstractActivityBinder 调用基础组件实现抽象类
 *
 */
public abstract class AbstractActivityBinder implements ActivityBinder {

    /**
     * Null until setAppContext is called, as BasicActivity.bindView does before attachView.
     */
    private AppContext appContext = null;

    private Context context = null;

    public AppContext getAppContext() {
        return this.appContext;
    }

    @Override
    public void setContext(Context context){
        this.context = context;
    }

    @Override
    public void setAppContext(AppContext appContext){
        this.appContext = appContext;
    }

    public Context getContext() {
        return this.context;
    }
}
