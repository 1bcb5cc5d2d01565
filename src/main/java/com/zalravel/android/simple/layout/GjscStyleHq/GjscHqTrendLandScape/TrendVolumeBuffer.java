/*
 * Holds a trend series as parallel arrays of one length, indexed by slot, with buy and sell totals
 * next to the price fields. Every array starts at zero, and there are no methods.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

class TrendVolumeBuffer {
    public long[] times;
    /**
     * types and flags are int arrays and the rest are long, so each slot costs 19 × 8 + 2 × 4 =
     * 160 bytes of element data.
     */
    public int[] types;
    public int[] flags;
    public long[] openPrices;
    public long[] highPrices;
    public long[] lowPrices;
    public long[] closePrices;
    public long[] volumes;
    public long[] bidPrices;
    public long[] askPrices;
    public long[] bidVolumes;
    public long[] askVolumes;
    public long[] upLimits;
    public long[] downLimits;
    public long[] amounts;
    public long[] averages;
    public long[] diffs;
    public long[] deas;
    public long[] buyTotals;
    public long[] sellTotals;
    public long[] buySellDiffs;

    /**
     * A negative nSize throws NegativeArraySizeException at the first allocation, so no buffer is
     * returned.
     */
    public TrendVolumeBuffer(int nSize){
        times=new long[nSize];
        types=new int[nSize];
        flags=new int[nSize];
        openPrices=new long[nSize];
        highPrices=new long[nSize];
        lowPrices=new long[nSize];
        closePrices=new long[nSize];
        volumes=new long[nSize];
        bidPrices=new long[nSize];
        askPrices=new long[nSize];
        bidVolumes=new long[nSize];
        askVolumes=new long[nSize];
        upLimits=new long[nSize];
        downLimits=new long[nSize];
        amounts=new long[nSize];
        averages=new long[nSize];
        diffs=new long[nSize];
        deas=new long[nSize];
        buyTotals=new long[nSize];
        sellTotals=new long[nSize];
        buySellDiffs=new long[nSize];
    }
}
