package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talviza.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/** WeChat's callback shows the extension info of a "show" message and then closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void showsExtInfoOfShowMessage() {
        Intent intent = new Intent().putExtra(WechatHandlerActivity.EXTRA_COMMAND, 4)
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "kaihu://step/3");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals("kaihu://step/3", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void relaunchesAppOnMessageFromWeChat() {
        Intent intent = new Intent().putExtra(WechatHandlerActivity.EXTRA_COMMAND, 3)
                .putExtra(WechatHandlerActivity.EXTRA_TITLE, "开户");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals("com.zalravel.android.simple.app.MainActivity", launch.getComponent().getClassName());
    }
}
