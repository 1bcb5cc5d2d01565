/*
 * Holds parallel per-slot arrays for a quote series, like the other buffers. It presets some
 * arrays to sentinel values from AppUtil instead of zero, so slots that have not been written hold
 * those values.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.app.AppUtil;

import java.util.Arrays;

class TrendQuoteBuffer {
    public long[]times;
    public long[]openPrices;
    public long[]highPrices;
    public long[]lowPrices;
    public long[]closePrices;
    public long[]volumes;
    public long[]amounts;
    /**
     * counts is the only int array here, and the constructor presets it to
     * AppUtil.DEFAULT_INT_VALUE instead of leaving it at zero.
     */
    public int[]counts;
    public long[]averages;
    public long[]diffs;
    public long[]deas;
    public long[]upLimits;
    public long[]downLimits;
    public long[]bidPrices;
    public long[]bidVolumes;
    public long[]askPrices;
    public long[]askVolumes;
    public String[]codes; // never allocated here
    public long[]extraValues;

public TrendQuoteBuffer(int nSize){
    times=new long[nSize];
    openPrices=new long[nSize];
    highPrices=new long[nSize];
    lowPrices=new long[nSize];
    closePrices=new long[nSize];
    volumes=new long[nSize];
    amounts=new long[nSize];
    counts=new int[nSize];
    // Arrays.fill covers every index from 0 to nSize - 1, so with nSize 0 it does nothing and the
    // array stays empty.
    Arrays.fill(counts, AppUtil.DEFAULT_INT_VALUE);
    averages=new long[nSize];
    diffs=new long[nSize];
    deas=new long[nSize];
    upLimits=new long[nSize];
    downLimits=new long[nSize];
    bidPrices=new long[nSize];
    askPrices=new long[nSize];
    bidVolumes=new long[nSize];
    askVolumes=new long[nSize];
    extraValues=new long[nSize];
    // Bid volumes, ask volumes, ask prices and extra values start at AppUtil.invalidValue;
    // bidPrices and the remaining arrays start at zero.
    Arrays.fill(bidVolumes, AppUtil.invalidValue);
    Arrays.fill(askVolumes, AppUtil.invalidValue);
    Arrays.fill(askPrices, AppUtil.invalidValue);
    Arrays.fill(extraValues, AppUtil.invalidValue);
}
}
