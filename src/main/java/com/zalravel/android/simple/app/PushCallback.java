/*
 * Response listener for a push-detail request from tztActivityMsg. On success or failure it first
 * clears the static ISDEALPUSH flag and prints the request and reply fields. On success it routes
 * to a page chosen from the reply's oper, modify and menuid values. The route depends on whether
 * the activity already has a view group (switch the page in place) or not (set MainActivity's
 * static page mode and start it), and on phone versus pad. The server address, push id and time
 * passed to the constructor feed the stored HTTP server param and the dialog text.
 */
package com.zalravel.android.simple.app;

import android.content.Intent;
import android.view.View;

import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.Logger;

import java.util.Map;

class PushCallback implements app.store.ResponseListener {
    final tztActivityMsg msgActivity;
    final String serverAddress;
    final String pushId;
    final String pushTime;

    PushCallback(tztActivityMsg tztactivitymsg, String address, String id, String time) {
        this.msgActivity = tztactivitymsg;
        this.serverAddress = address;
        this.pushId = id;
        this.pushTime = time;
    }

    @Override
    public void onSuccess(Object obj, app.store.DataBundle sendData, app.store.DataBundle dealData) {
        // Reset before anything else, so every return path below leaves it false.
        tztActivityMsg.ISDEALPUSH = false;
        Logger.info("ISDEALPUSHReq", "ISDEALPUSHReq:" + tztActivityMsg.ISDEALPUSH);
        for (Map.Entry<String, app.store.NamedData> entry : sendData.entries.entrySet()) {
            app.store.NamedData value = entry.getValue();
            // Field bytes are decoded with the platform default charset, only for console output.
            System.out.println("SendData : " + value.name + "=" + new String(value.data));
        }
        for (Map.Entry<String, app.store.NamedData> entry2 : dealData.entries.entrySet()) {
            app.store.NamedData value2 = entry2.getValue();
            System.out.println("DealData : " + value2.name + "=" + new String(value2.data));
        }
        // A missing ErrorNo reads as -1 and counts as an error, so nothing is opened.
        if (dealData.getIntOrDefault("ErrorNo", -1) < 0) {
            System.out.println("TztPushMsg Action : 41048 " + dealData.getStringOrDefault("ErrorMessage", " Error !"));
            return;
        }
        String title = dealData.getStringOrDefault("title", "");
        String stockCode = dealData.getStringOrDefault("StockCode", "");
        int modify = dealData.getIntOrDefault("modify", -1);
        int menuId = dealData.getIntOrDefault("menuid", -1);
        int oper = dealData.getIntOrDefault("oper", -1);
        String summary = dealData.getStringOrDefault("summary", "");
        Intent intent = null;
        // With oper 4, modify maps to a fixed target page. For example, modify 23 sets pendingPage
        // to 2132, and 22 picks 2108 or 2109 depending on the portrait lock.
        if (oper == 4) {
            switch (modify) {
                case 22:
                    if (AppConfig.isPortraitLocked()) {
                        this.msgActivity.pendingPage = 2108;
                        break;
                    } else {
                        this.msgActivity.pendingPage = 2109;
                        break;
                    }
                case 23:
                    this.msgActivity.pendingPage = 2132;
                    break;
                case 24:
                    this.msgActivity.pendingPage = 1600;
                    FormBase.stockCode = stockCode;
                    break;
                // modify 26 leaves pendingPage as it was, so a positive leftover value still
                // triggers navigation below.
                case 26:
                    break;
                default:
                    this.msgActivity.pendingPage = -1;
                    break;
            }
            // Only a positive page id navigates here. Otherwise control falls through to the
            // general handling below.
            if (this.msgActivity.pendingPage > 0) {
                if (this.msgActivity.viewGroup != null) {
                    if (AppConfig.getInstance().busy) {
                        intent = new Intent(this.msgActivity, MainActivity.class);
                        this.msgActivity.startActivity(intent);
                    }
                    View view = this.msgActivity.viewGroup.currentView;
                    // The current view may be wrapped in MyScrollView. In that case the PageView
                    // is its contentView; otherwise the view itself is cast.
                    PageView pageView = view instanceof MyScrollView
                            ? (PageView) ((MyScrollView) view).contentView
                            : (PageView) view;
                    // The push title param is set only when it is empty, to the title followed by
                    // a fixed suffix, so an existing value wins.
                    if (AppUtil.isEmpty(AppUtil.getParam("PARAM_PUSH_TITLE",false))) {
                        AppUtil.setParam("PARAM_PUSH_TITLE", title + "默认");
                    }
                    pageView.ChangePage(this.msgActivity.pendingPage, true);
                } else {
                    MainActivity.pageMode = this.msgActivity.pendingPage;
                    Intent intent2 = new Intent(this.msgActivity, MainActivity.class);
                    tztActivityMsg tztactivitymsg = this.msgActivity;
                    tztactivitymsg.startActivity(intent2);
                }
                // Reset after use so that a later push does not reuse this target.
                this.msgActivity.pendingPage = -1;
                return;
            }
        }
        if (this.msgActivity.viewGroup != null) {
            if (AppConfig.getInstance().busy) {
                Intent intent3 = new Intent(this.msgActivity, MainActivity.class);
                this.msgActivity.startActivity(intent3);
            }
            View view2 = this.msgActivity.viewGroup.currentView;
            PageView pageView2 = view2 instanceof MyScrollView
                    ? (PageView) ((MyScrollView) view2).contentView
                    : (PageView) view2;
            if (AppUtil.isEmpty(AppUtil.getParam("PARAM_PUSH_TITLE",false))) {
                AppUtil.setParam("PARAM_PUSH_TITLE", title + "默认");
            }
            AppUtil.setParam("PARAM_HTTPServer", this.serverAddress);
            // On phones, only modify 2 with menuid 205 and a non-empty summary queues a message
            // with flag 957. Its text joins pushId, pushTime, summary and stockCode with '+', so
            // id A, time T, summary S and code C give A+T+S+C. Every other case opens page 1636.
            if (AppConfig.config.isPhone) {
                if (modify != 2 || menuId != 205) {
                    pageView2.ChangePage(1636, true);
                } else if (!AppUtil.isEmpty(summary)) {
                    String str = this.pushId + "+" + this.pushTime + "+" + summary + "+" + stockCode;
                    System.out.println("wlz3");
                    this.msgActivity.setPushMessage(957, title, str, 1);
                } else {
                    pageView2.ChangePage(1636, true);
                }
            } else {
                ((PadViewGroup) this.msgActivity.viewGroup).openPage(1636);
            }
        } else {
            // Without a view group, MainActivity must be started. The target travels in static
            // fields and stored params, not in the intent.
            if (modify == 2 && menuId == 205) {
                switch (AppConfig.config.brokerId) {
                    // Broker 2303 stores the joined message and the title as params and starts
                    // MainActivity without setting pageMode.
                    case 2303:
                        AppUtil.setParam("PARAM_PUSH_CHAOGENMESSAGE", this.pushId + "+" + this.pushTime + "+" + summary + "+" + stockCode);
                        AppUtil.setParam("PARAM_PUSH_TITLE", title);
                        Intent intent4 = new Intent(this.msgActivity, MainActivity.class);
                        this.msgActivity.startActivity(intent4);
                        return;
                    default:
                        AppUtil.setParam("PARAM_HTTPServer", this.serverAddress);
                        // Phones open page 1636 directly. Pads open 2049 and put 1636 in
                        // AppUtil.subPageType.
                        if (AppConfig.config.isPhone) {
                            MainActivity.pageMode = 1636;
                        } else {
                            MainActivity.pageMode = 2049;
                            AppUtil.subPageType = 1636;
                        }
                        intent = new Intent(this.msgActivity, MainActivity.class);
                        break;
                }
            } else {
                AppUtil.setParam("PARAM_HTTPServer", this.serverAddress);
                if (AppConfig.config.isPhone) {
                    MainActivity.pageMode = 1636;
                } else {
                    MainActivity.pageMode = 2049;
                    AppUtil.subPageType = 1636;
                }
                // If a dialog handler exists, it supplies the intent. When that intent is null,
                // nothing is started.
                if (AppConfig.config.getDialogHandler() != null) {
                    Intent pageIntent = AppConfig.config.getDialogHandler().createIntent(null, 1636, "");
                    if (pageIntent != null) {
                        this.msgActivity.startActivity(pageIntent);
                        return;
                    }
                    return;
                }
                intent = new Intent(this.msgActivity, MainActivity.class);
            }
            this.msgActivity.startActivity(intent);
        }
    }

    @Override
    public void onFailure(Object obj, app.store.DataBundle sendData, String str) {
        // On failure only the flag is reset and the error text printed; no page is opened.
        tztActivityMsg.ISDEALPUSH = false;
        Logger.info("ISDEALPUSHReq", "ISDEALPUSHReq:" + tztActivityMsg.ISDEALPUSH);
        System.out.println("SendData : " + str);
    }
}
