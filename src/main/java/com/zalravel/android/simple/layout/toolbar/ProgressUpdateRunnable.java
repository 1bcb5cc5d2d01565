/*
 * Keeps a progress value fixed at construction and sets NewWebLayout's progress bar to it when
 * run, so the update can be posted as a task.
 */
package com.zalravel.android.simple.layout.toolbar;

class ProgressUpdateRunnable implements Runnable
{
    final NewWebLayout owner;
    final int progress;
    
    ProgressUpdateRunnable(NewWebLayout owner, int progress)
    {
        this.owner = owner;
        this.progress = progress;
    }

    public void run()
    {
        this.owner.progressBar.setProgress(this.progress);
    }
}
