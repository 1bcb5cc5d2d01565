/*
 * Timer task that refreshes a page view according to mode and skips any tick while AppConfig is
 * busy. Modes 1 and 2 repaint, mode 3 also toggles the navigation bar cursor, mode 4 signals a
 * state change, and modes 0 and 5 rebuild the request. Exceptions are logged under "Refresh".
 */
package com.zalravel.android.simple.app;

import java.util.TimerTask;

import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.NavigationBarForm;

public class RefreshTask extends TimerTask
{    
    private int mode;
    PageView target;
    
    public RefreshTask(PageView pageview, int i, int j)
    {
        target = pageview;
        mode = i;        
    }

    @Override
    public void run()
    {
        try
        {
            if((target == null))
            {
                cancel();
            }
            if(AppConfig.getInstance().busy)
            {
                return;
            }
            
            switch(mode)
            {            
            // Mode 3 falls through to the repaint, so each tick flips the cursor and redraws;
            // target must be a NavigationBarForm.
            case 3:
                ((NavigationBarForm)target).cursorVisible = !((NavigationBarForm)target).cursorVisible;
            case 1:
            case 2:
                if(target instanceof PageView)
                {                                    
                    PageView pageview = target;
                    pageview.repaint();
                }
                return;

            // target must implement TradeCallback; a failed cast is caught and logged.
            case 4:
                ((TradeCallback)target).onStateChanged(true);                
                break;
                
            // Mode 0 acts only for request handlers while animation is on. With refresh mode on,
            // it sends a push request unless AppUtil.hqLink is connected; otherwise it rebuilds
            // the request.
            case 0:
                if(!(target instanceof com.zalravel.android.simple.base.RequestHandler))
                {
                    break;
                }
                if(!AppConfig.getInstance().animated)
                {
                    break;
                }
                if (AppConfig.config.refreshMode.isOn())
                {
                    if (AppUtil.hqLink.isConnected())
                    {
                        break;
                    }
                    
                    AppConfig.getInstance().connectionHelper.getPusher().sendRequest();                    
                    break;
                }
                target.createReq(true);
                
                break;

            case 5:
                target.createReq(true);
                
                return;
            }
        }
        catch(Exception exception)
        {
            Logger.log("Refresh", Logger.getStackTrace(exception));
        }
    }
}
