package com.jalvirex.mobile.video.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.jalvirex.adf.activitys.BasicActivity;
import com.jalvirex.adf.core.RequestParams;
import com.jalvirex.mobile.video.request.CancelQueueRequest;
import com.jalvirex.mobile.video.request.ConnStrRequest;
import com.jalvirex.mobile.video.request.CountRequest;
import com.jalvirex.mobile.video.request.FlagRequest;
import com.jalvirex.mobile.video.request.LogoutRequest;
import com.jalvirex.mobile.video.request.ResultRequest;
import com.jalvirex.mobile.video.request.VideoRequest;

/**
 * 视频见证排队：申请(501570)，查排队人数(501586)与是否轮到(501575)，取连接串(501585)，
 * 查见证结果(501581)；返回键取消排队(501597)，离开时注销(501596)。结果以广播
 * com.jalvirex.mobile.video（flag、msg）交给页面。
 */
public class ApplyVideoActivity extends BasicActivity {

    /** The session of the page that opened the witness, sent as the JSESSIONID cookie. */
    public static String sessionId = "";

    private static final long POLL_DELAY = 1000;

    private final Handler pollHandler = new Handler();

    private TextView statusView;

    private String connStr = null;

    private boolean finished = false;

    private RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("user_id", getIntent().getStringExtra("user_id"));
        return params;
    }

    private void showStatus(String text) {
        statusView.setText(text);
    }

    private void finishWith(String flag, String msg) {
        if (finished) {
            return;
        }
        finished = true;
        Intent intent = new Intent("com.jalvirex.mobile.video");
        intent.putExtra("flag", flag);
        intent.putExtra("msg", msg);
        sendBroadcast(intent);
        finish();
    }

    private String message(Bundle data) {
        return data == null ? "网络连接失败" : data.getString("msg");
    }

    private final Runnable pollQueue = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                submit(new CountRequest(params()));
            }
        }
    };

    private final Runnable pollResult = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                submit(new ResultRequest(params()));
            }
        }
    };

    public void onApplied(int resultCode, Bundle data) {
        if (resultCode == 0) {
            showStatus("已申请视频见证，正在排队");
            submit(new CountRequest(params()));
        } else {
            finishWith("-1", message(data));
        }
    }

    public void onCount(int resultCode, Bundle data) {
        if (resultCode == 0) {
            showStatus("前面还有" + data.getString("count") + "人排队");
            submit(new FlagRequest(params()));
        } else {
            finishWith("-1", message(data));
        }
    }

    public void onFlag(int resultCode, Bundle data) {
        if (resultCode != 0) {
            finishWith("-1", message(data));
        } else if ("1".equals(data.getString("flag"))) {
            showStatus("已轮到您，正在连接坐席");
            submit(new ConnStrRequest(params()));
        } else {
            pollHandler.postDelayed(pollQueue, POLL_DELAY);
        }
    }

    public void onConnStr(int resultCode, Bundle data) {
        if (resultCode == 0) {
            connStr = data.getString("conn_str");
            showStatus("视频见证中");
            submit(new ResultRequest(params()));
        } else {
            finishWith("-1", message(data));
        }
    }

    public void onResultFlag(int resultCode, Bundle data) {
        if (resultCode != 0) {
            finishWith("-1", message(data));
        } else if ("0".equals(data.getString("flag"))) {
            pollHandler.postDelayed(pollResult, POLL_DELAY);
        } else {
            finishWith(data.getString("flag"), connStr);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra("jsessionid");
        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextSize(18);
        setContentView(statusView);
        showStatus("正在申请视频见证");
        RequestParams params = params();
        params.put("user_name", getIntent().getStringExtra("user_name"));
        params.put("org_id", getIntent().getStringExtra("org_id"));
        params.put("netWorkStatus", getIntent().getStringExtra("netWorkStatus"));
        submit(new VideoRequest(params));
    }

    @Override
    public void onBackPressed() {
        if (!finished) {
            submit(new CancelQueueRequest(params()));
            finishWith("-1", "已取消视频见证");
        }
    }

    @Override
    protected void onDestroy() {
        pollHandler.removeCallbacks(pollQueue);
        pollHandler.removeCallbacks(pollResult);
        submit(new LogoutRequest(params()));
        super.onDestroy();
    }
}
