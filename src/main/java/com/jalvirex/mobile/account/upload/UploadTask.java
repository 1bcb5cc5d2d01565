/*
 * Runs one upload with the activity's parameters and hands both result strings to the task
 * handler, along with a new UploadCallback that processes them on the UI side.
 */
package com.jalvirex.mobile.account.upload;

import android.os.Bundle;

import com.jalvirex.adf.core.Parameter;
import com.jalvirex.adf.core.Task;
import com.jalvirex.adf.core.TaskHandler;

import java.util.HashMap;

/**
 * 上传任务类
 */
class UploadTask implements Task
{
	final FileUploader uploader;

	private final Parameter params;

	UploadTask(FileUploader uploader, Parameter params)
	{
		this.uploader = uploader;
		this.params = params;
	}

	@Override
	public void execute(TaskHandler handler)
	{
		String url = this.params.getString("url");

		// With no listener, the result travels only through the returned map.
		HashMap resultMap = this.uploader.upload(url, this.params, null);
		Bundle bundle = new Bundle();
		// The bundle keys "result" and "source" are the ones UploadCallback reads.
		bundle.putString("result", (String) resultMap.get("wrapped"));
		bundle.putString("source", (String) resultMap.get("source"));

		//将结果传给UI主线程
		handler.onResult(1, bundle, this.uploader.createCallback());
	}
}
