package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppUtil;

import java.util.Arrays;

/**
 * Quote fields per item, in parallel arrays of the same length that share an index. Colors start
 * as the default; the min, max and range fields start as invalidValue, so unset entries can be
 * told apart from 0.
 */
class QuoteSnapshot
{
    public String[]columnNames;
    public long[] latestPrice;

    public long[] preClose;
    public long[] openPrice;

    public long[] highPrice;
    public long[] lowPrice;

    public long[] volume;
    public long[] amount;

    public int[] flags;
    
    public long[] bidPrice;

    public long[] askPrice;
    public long[] bidVolume;

    public long[] askVolume;
    public long[] turnover;

    public long[]ratio;

    public long[] minValue;
    public long[] maxValue;
    public long[] rangeLimit;
    public long[] rangeFloor;

    public QuoteSnapshot(int size)
    {
        this.latestPrice = new long[size];
        this.preClose = new long[size];
        this.openPrice = new long[size];
        this.highPrice = new long[size];
        this.lowPrice = new long[size];
        this.volume = new long[size];
        this.amount = new long[size];

        this.flags = new int[size];
        Arrays.fill(flags, AppUtil.defaultColor);
        
        this.bidPrice = new long[size];
        this.askPrice = new long[size];
        this.bidVolume = new long[size];
        this.askVolume = new long[size];

        this.turnover = new long[size];
        this.ratio = new long[size];

        this.minValue = new long[size];
        this.maxValue = new long[size];
        this.rangeLimit = new long[size];
        this.rangeFloor = new long[size];
        Arrays.fill(minValue, AppUtil.invalidValue);
        Arrays.fill(maxValue, AppUtil.invalidValue);
        Arrays.fill(rangeLimit, AppUtil.invalidValue);
        Arrays.fill(rangeFloor, AppUtil.invalidValue);
    }

}
