/*
 * Runs the PDF download through NewWebLayout.downloadPdf with arguments captured when the task is
 * built, so the work can be handed to another thread as a plain Runnable.
 */
package com.zalravel.android.simple.layout.toolbar;

import java.io.File;

import com.zalravel.android.simple.base.PageView;

class FileDownloadTask implements Runnable
{
	final NewWebLayout owner;
    final PageView page;
    final String url;
    final String title;
    final File file;
    final String savePath;
    final String fileName;
    
    FileDownloadTask(NewWebLayout owner, PageView page, String url, String title, File file, String savePath, String fileName)
    {
        this.owner = owner;
        this.page = page;
        this.url = url;
        this.title = title;
        this.file = file;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    public void run()
    {
        try
        {
            // All seven fields are passed through unchanged; this task adds no checks of its own.
            this.owner.downloadPdf(this.page, this.url, this.title, this.file, this.savePath, this.fileName);
        }
        catch (Exception e)
        {
            // Any exception shows dialog 941 with a fixed message, then BackPage returns the
            // layout to the previous page.
            this.owner.startDialog(941, "", "\u6587\u4ef6\u4e0d\u5b58\u5728\u6216\u4e0b\u8f7d\u5931\u8d25\uff01", 1);
            this.owner.BackPage();
        }
    }
}
