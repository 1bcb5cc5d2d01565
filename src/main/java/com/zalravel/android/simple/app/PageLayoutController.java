/*
 * Hosts a page inside an activity. The public constructor binds the activity, looks up the host
 * layout, the page view and an optional keyboard view, and maps the start page id. start()
 * launches a LayoutWaiter thread that polls until the layout has a size, then posts to the
 * LayoutReadyHandler held in handler, which lays out pageView on the main thread. bounds,
 * pageView, layout and loader are shared between the waiter thread and that handler. Activity
 * results and pauses are forwarded to pageView.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.TztKeyBoardView;

public class PageLayoutController
{
    AppConfig app;
    LayoutWaiter loader;
    public int pageId;
    public ViewGroupBase pageView;
    public Rect2 bounds;
    private String title;
    public boolean firstLoad;
    LinearLayout layout;
    private int pendingFlag;
    public Handler handler;

    // Polls until the layout has a size, then posts the ready message.
    class LayoutWaiter extends Thread
    {

        @Override
        public void run()
        {
            // The outer loop restarts polling after any exception, which is printed; only the
            // return below ends the thread.
            while(true) 
            try
            {
                while(true)
                {
                    synchronized(this)
                    {
                        // If layout or pageView is null, the block skips to the return and the
                        // thread ends without posting a message.
                        if(layout != null && pageView != null)
                        {
                            int width;
                            int height;
                            // Preset bounds take priority over the measured size; for example,
                            // bounds of 480x800 are used even before the layout has been measured.
                            if(bounds == null) 
                            {
                                width = layout.getWidth();
                            } else
                            {
                                width = bounds.getWidth();
                            }
                            if(bounds == null) 
                            {
                                height = layout.getHeight();
                            } else
                            {
                                height = bounds.getHeight();
                            }
                            
                            // j is 1 only when a window inset (visibleTop, bottomInset) or the logged-in flag
                            // is set; until then polling continues.
                            int j = app.visibleTop != 0 || app.bottomInset != 0 || AppConfig.isLoggedInFlag() ? 1 : 0;
                            // Polling continues while the page already has a contentRect, a
                            // dimension is zero or less, or j is 0; continue re-enters the inner
                            // loop at once, with no pause.
                            if(pageView.contentRect != null || width <= 0 || height <= 0 || j == 0)
                            {
                                continue;
                            }
                            // bounds is replaced by an origin-based rectangle of the chosen size
                            // before the message is sent, so the handler reads the final size.
                            bounds = new Rect2(0, 0, width, height);
                            // Sends what 0; LayoutReadyHandler does the same work for any what
                            // value.
                            handler.sendMessage(Message.obtain(handler, 0));
                            // The user's orientation is applied only when the config does not lock
                            // the layout.
                            if(!AppConfig.config.layoutLocked)
                            {
                                app.applyUserOrientation(pageView);
                            }
                        }
                        return;
                    }
                }
            } catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

   
    /**
     * Shared setup: it creates the handler, which binds to the calling thread's looper, stores the
     * activity in AppConfig, and maps start ids of 30000 and above.
     */
    private PageLayoutController(Activity activity, int startPageId)
    {
    	app = AppConfig.getInstance();
    	firstLoad = true;
    	pendingFlag = 0;
    	handler = new LayoutReadyHandler(this);        
        pageId = startPageId;
        AppConfig.activity = activity;
        // Ids 30001 to 30005 and 30007 map to page ids, so 30004 becomes 1604; other ids of 30000
        // or more, such as 30006, are kept as given.
        if(pageId >= 30000)
        {
            switch(pageId)
            {
            case 30001: 
                pageId = 1002;
                break;
            case 30002: 
                pageId = 1003;
                break;
            case 30003: 
                pageId = 1004;
                break;
            case 30004: 
                pageId = 1604;
                break;
            case 30005: 
                pageId = 1605;
                break;
            case 30007: 
                pageId = 1607;
                break;
   
            }
        }
    }

    /**
     * layoutId, pageViewId and keyboardViewId are view ids of the host layout, the page view and
     * the keyboard view. A keyboardViewId of 0 or less disables the keyboard.
     */
    public PageLayoutController(Activity activity, int layoutId, int pageViewId, int keyboardViewId, int startPageId)
    {
    	// bindActivity runs before the view lookups, so on first use the application is stored and
    	// AppConfig is initialised.
    	this(activity, startPageId);
        bindActivity(activity);
        
        layout = (LinearLayout) activity.findViewById(layoutId);
        pageView = (ViewGroupBase) activity.findViewById(pageViewId);
        // A missing keyboard view disables the keyboard; a found view sets keyboardEnabled to true
        // only when the config enables it, and otherwise leaves it as it was.
        if(keyboardViewId > 0)
        {
            pageView.keyBoardView = (TztKeyBoardView)activity.findViewById(keyboardViewId);
            if(pageView.keyBoardView == null)
            {
                AppConfig.getInstance().keyboardEnabled = false;
            } else
            {
                AppConfig.getInstance();
                if(AppConfig.config.isKeyboardEnabled())
                {
                    AppConfig instance = AppConfig.getInstance();
                    AppConfig.getInstance();
                    instance.keyboardEnabled = AppConfig.config.isKeyboardEnabled();
                }
            }
        } else
        {
            AppConfig.getInstance().keyboardEnabled = false;
        }        
    }
    
    private void bindActivity(Activity activity)
    {
        if(AppConfig.activity == null)
        {
            AppConfig.activity = activity;
        }
        // Application setup and init() run only for the first controller, while no
        // application has been stored.
        if(AppConfig.getApplication() == null)
        {
            AppConfig.setApplication(activity.getApplication());
            app.init();
        }
    }
    
    /**
     * Copies the configured display mode into AppUtil unless the logged-in flag is set or the page
     * is 2049.
     */
    private void syncDisplayFlag()
    {
        if(!AppConfig.isLoggedInFlag() && pageId != 2049)
        {
            AppUtil.displayMode = AppConfig.config.displayMode;
        }
        if(AppConfig.config.layoutLocked)
        {
        }
    }

    /**
     * Does nothing once bounds is set, which the waiter does on success, or when the layout or
     * page view was not found.
     */
    public void start()
    {
        if(layout != null && pageView != null && bounds == null)
        {
            if(title != null)
            {
                FormBase.stockCode = title;
            }
            syncDisplayFlag();
            loader = new LayoutWaiter();
            loader.start();
        }
    }

    /**
     * Passes activity results straight to the page view, so pageView must have been found.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent intent)
    {
        pageView.handleActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Forwards the pause to the page view's onPageReady.
     */
    public void pause()
    {
        pageView.onPageReady();
    }

}
