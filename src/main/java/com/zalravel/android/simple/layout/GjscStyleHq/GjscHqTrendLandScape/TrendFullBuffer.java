/*
 * Holds one trend series as parallel arrays, one per field, that the constructor creates with the
 * same length, so index i in every array describes the same slot. There are no methods. Callers
 * read and write the public arrays directly and can replace any of them, so keeping the lengths
 * equal is up to the caller.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

/**
 * Thirty-four long arrays take 8 bytes per slot each, so a buffer of 240 slots holds 34 × 240 × 8
 * = 65,280 bytes of element data.
 */
class TrendFullBuffer {
    public long[] times;
    public long[] openPrices;
    public long[] highPrices;
    public long[] lowPrices;
    public long[] closePrices;
    public long[] volumes;
    public long[] amounts;
    public long[] averages;
    public long[] diffs;
    public long[] deas;
    public long[] upLimits;
    public long[] downLimits;
    public long[] bidPrices;
    public long[] askPrices;
    public long[] bidVolumes;
    public long[] askVolumes;
    public long[] buyOrderCounts;
    public long[] sellOrderCounts;
    public long[] superBuyVolumes;
    public long[] superSellVolumes;
    public long[] bigBuyVolumes;
    public long[] bigSellVolumes;
    public long[] midBuyVolumes;
    public long[] midSellVolumes;
    public long[] smallBuyVolumes;
    public long[] smallSellVolumes;
    public long[] superBuyAmounts;
    public long[] superSellAmounts;
    public long[] bigBuyAmounts;
    public long[] bigSellAmounts;
    public long[] midBuyAmounts;
    public long[] midSellAmounts;
    public long[] smallBuyAmounts;
    public long[] smallSellAmounts;

    /**
     * Every array starts filled with zeros, so an unwritten slot reads as 0. A negative nSize
     * throws NegativeArraySizeException at the first allocation, and nSize 0 gives empty arrays.
     */
    public TrendFullBuffer(int nSize){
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
        bidVolumes=new long[nSize];
        askVolumes=new long[nSize];
        buyOrderCounts=new long[nSize];
        sellOrderCounts=new long[nSize];
        superBuyVolumes=new long[nSize];
        superSellVolumes=new long[nSize];
        bigBuyVolumes=new long[nSize];
        bigSellVolumes=new long[nSize];
        midBuyVolumes=new long[nSize];
        midSellVolumes=new long[nSize];
        smallBuyVolumes=new long[nSize];
        smallSellVolumes=new long[nSize];
        superBuyAmounts=new long[nSize];
        superSellAmounts=new long[nSize];
        bigBuyAmounts=new long[nSize];
        bigSellAmounts=new long[nSize];
        midBuyAmounts=new long[nSize];
        midSellAmounts=new long[nSize];
        smallBuyAmounts=new long[nSize];
        smallSellAmounts=new long[nSize];
    }
}
