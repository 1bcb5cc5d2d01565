/*
 * Waits 800 ms on its own thread, then sets the form's trendDirection to 0 and calls its repaint.
 * An interrupt only cuts the wait short.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

class RepaintDelayThread extends Thread
{
    final GjscTrendForm first;

    RepaintDelayThread(GjscTrendForm gjscTrendForm)
    {
        super();
        first = gjscTrendForm;
    }

    @Override
    public void run()
    {
        try { sleep(800L); } catch(InterruptedException interruptedexception) { }
        first.trendDirection = 0;
        first.repaint();
    }
}
