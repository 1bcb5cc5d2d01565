package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.config.hxscgenuiphone.PageTitleLayout;
import com.zalravel.android.simple.net.LocalWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: web pages by code: a web form (1630) loading its page from the local web server; the titled web page (1514). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends ShellPageBase {

    @Test
    public void webFormLoadsItsPageFromTheLocalServer() throws Exception {
        AppUtil.setParam("PARAM_HTTPServer", "http://127.0.0.1:8888/pages/home/index.html");
        WebFormPage web = (WebFormPage) open(1630);
        String url = web.webView.getUrl();
        assertTrue(url, url != null && url.startsWith(LocalWebServer.getServerUrl()) && url.endsWith("/pages/home/index.html"));
        assertEquals(PageTitleLayout.class, open(1514).getClass());
    }
}
