package com.zalravel.android.simple.layout.fund;

/**
 * A trade page that hosts a five-level depth list (TrendListPage 1016) as its controller: a tap
 * on a depth row hands that row's price to the page. No page in this edition hosts one.
 */
public interface DepthPage {
    void onPriceSelected(String price);
}
