/*
 * Holds fourteen parallel long arrays of one length, a smaller set than the full buffer, with
 * package-private fields that only code in this package can reach.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

class TrendPriceBuffer {
    long[] times;
    long[] openPrices;
    long[] highPrices;
    long[] lowPrices;
    long[] closePrices;
    long[] volumes;
    long[] amounts;
    long[] averages;
    long[] diffs;
    long[] deas;
    long[] upLimits;
    long[] downLimits;
    long[] bidPrices;
    long[] askPrices;

    /**
     * Slots start at zero. With 14 arrays of 8 bytes per slot, 200 slots cost 14 × 200 × 8 =
     * 22,400 bytes of element data.
     */
    public TrendPriceBuffer(int nSize){
        times=new long[nSize];
        openPrices=new long[nSize];
        highPrices=new long[nSize];
        lowPrices=new long[nSize];
        closePrices=new long[nSize];
        volumes=new long[nSize];
        amounts=new long[nSize];
        averages=new long[nSize];
        diffs=new long[nSize];
        deas=new long[nSize];
        upLimits=new long[nSize];
        downLimits=new long[nSize];
        bidPrices=new long[nSize];
        askPrices=new long[nSize];
    }

}
