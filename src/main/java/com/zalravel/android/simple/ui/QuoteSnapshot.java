package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppUtil;

import java.util.Arrays;

/**
 * K-line bars of TechCanvas, in parallel arrays of the same length that share an index. Bar
 * colors start as the default; the level-2 color fields start as invalidValue, so unset entries
 * can be told apart from 0. tradeMarks stays null until setTradeMarks.
 */
class QuoteSnapshot
{
    public String[]tradeMarks;
    public long[] dates;

    public long[] opens;
    public long[] highs;

    public long[] lows;
    public long[] closes;

    public long[] volumes;
    public long[] bigOrderRatios;

    public int[] barColors;
    
    public long[] settlePrices;

    public long[] level2A;
    public long[] level2B;

    public long[] level2C;
    public long[] level2D;

    public long[]level2Sum;

    public long[] level2ColorA;
    public long[] level2ColorB;
    public long[] level2ColorC;
    public long[] level2ColorD;

    public QuoteSnapshot(int size)
    {
        this.dates = new long[size];
        this.opens = new long[size];
        this.highs = new long[size];
        this.lows = new long[size];
        this.closes = new long[size];
        this.volumes = new long[size];
        this.bigOrderRatios = new long[size];

        this.barColors = new int[size];
        Arrays.fill(barColors, AppUtil.normalColor);
        
        this.settlePrices = new long[size];
        this.level2A = new long[size];
        this.level2B = new long[size];
        this.level2C = new long[size];

        this.level2D = new long[size];
        this.level2Sum = new long[size];

        this.level2ColorA = new long[size];
        this.level2ColorB = new long[size];
        this.level2ColorC = new long[size];
        this.level2ColorD = new long[size];
        Arrays.fill(level2ColorA, AppUtil.invalidValue);
        Arrays.fill(level2ColorB, AppUtil.invalidValue);
        Arrays.fill(level2ColorC, AppUtil.invalidValue);
        Arrays.fill(level2ColorD, AppUtil.invalidValue);
    }

}
