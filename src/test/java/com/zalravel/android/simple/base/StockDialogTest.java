package com.zalravel.android.simple.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PhoneViewGroup;

import broker.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** StockDialog's own dialogs, raised by a page through startDialog. */
@RunWith(RobolectricTestRunner.class)
public class StockDialogTest {
    private BrokerServer broker;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        broker = AppStart.startBroker();
        MainActivity.pageMode = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
    }

    @After
    public void stopBroker() {
        broker.stop();
    }

    /** A price alert (932) shows its text; "进入个股" opens the alerted stock. */
    @Test
    public void alertOpensStock() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        PageLayout page = (PageLayout) host.currentView;
        page.startDialog(932, "", "青岛啤酒 到达预警价 38.50", "600600", 1);
        AppStart.settle(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("进入个股", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(800);
        assertFalse(dialog.isShowing());
        assertEquals("600600", FormBase.stockCode);
    }
}
