/*
 * Holds three parallel long arrays of one length, all starting at zero.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

class TrendTripleBuffer {
    public long[] times;
    public long[] values;
    public long[] extras;

public TrendTripleBuffer(int nSize){
    times=new long[nSize];
    values=new long[nSize];
    extras=new long[nSize];
}
}
