/*
 * Base activity that links screens to the app-wide AppContext, which it gets by casting the
 * Application to CoreApplication. bindView gives a binder that context and this activity,
 * registerListener turns clicks into ActionCallback calls, and submit passes tasks to the
 * AppContext. onStart records this activity as the current one.
 */
package com.jalvirex.adf.activitys;

import android.app.Activity;
import android.view.View;

import com.jalvirex.adf.core.ActionCallback;
import com.jalvirex.adf.core.AppContext;
import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.core.Task;
import com.jalvirex.adf.ui2.ActivityBinder;

/**
 * ADF 基本acitivity
 *
 */
public class BasicActivity extends Activity{

    private AppContext getAppContext(){
        return ((CoreApplication) this.getApplication()).getAppContext();
    }

    public void bindView(int resourceId, View parentView, ActivityBinder binder){
        // Set before attachView so the binder already holds the AppContext while attaching; the
        // Android context is only set afterwards.
        binder.setAppContext(getAppContext());
        binder.attachView(resourceId, parentView);
        binder.setContext(this);
    }
    
    /**
     * The callback is invoked with (this activity, eventCode, the clicked view).
     */
    public void registerListener(final int eventCode, View view, final ActionCallback callback){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.invoke(BasicActivity.this, eventCode, v);
            }
        });
    }

    public void submit( Task task){
        this.getAppContext().submit(task);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ((CoreApplication) this.getApplication()).setCurrentActivity(this);
    }
}
