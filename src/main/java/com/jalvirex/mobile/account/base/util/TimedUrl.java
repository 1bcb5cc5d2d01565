package com.jalvirex.mobile.account.base.util;

import java.util.Comparator;

/**
 * 测速结果：地址与平均响应时间(ms)，按时间升序比较
 */
public class TimedUrl implements Comparator<TimedUrl> {

    private String url;

    private double time = Double.MAX_VALUE;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    @Override
    public int compare(TimedUrl a, TimedUrl b) {
        return Double.compare(a.time, b.time);
    }
}
