package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.config.hxscgenuiphone.PageTitleLayout;
import com.zalravel.android.simple.net.LocalWebServer;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web pages by code: a web form (1630) loading its page from the local web server; the titled web page (1514). */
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

    /** A web page's link opens a date query (datetype=1) whose address has its own query and an encoded value. */
    @Test
    public void dateQueryLinkKeepsTheAddressQuery() throws Exception {
        View login = open(2001); // the phone login, as the link would ask first
        ((TextView) login.findViewById(AppUtil.getViewId(activity, "edit_PhoneNumber"))).setText("13912345678");
        login.findViewById(AppUtil.getViewId(activity, "image_yanzhengma")).performClick();
        AppStart.settle(1000);
        ((TextView) login.findViewById(AppUtil.getViewId(activity, "edit_yanzhengma_hangqing")))
                .setText(broker.state("detail.sms.13912345678", ""));
        login.findViewById(AppUtil.getViewId(activity, "iamge_login")).performClick();
        AppStart.settle(1500);
        open(2004);
        host.handleUrl("http://tradeaction:1630/?url=http://127.0.0.1:8888/pages/home/index.html?name=%25E4%25B8%25AD&&datetype=1");
        AppStart.settle(1500);
        String url = ((WebFormPage) page(host)).webView.getUrl();
        assertTrue(url, url.endsWith("/pages/home/index.html?name=%E4%B8%AD&begindate=&enddate="));
        AppUtil.getParam("PARAM_DATE_TYPR", true); // the link's datetype stays set; the other case opens 1630 without it
    }
}
