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

	UploadTask(FileUploader paramFileUploader, Parameter paramHttpParams)
	{
		this.uploader = paramFileUploader;
		this.params = paramHttpParams;
	}

	/**
	 * Runs the upload with no listener, so the result reaches the UI only through the Bundle keys
	 * "result" (wrapped) and "source".
	 */
	@Override
	public void execute(TaskHandler paramTaskFuture)
	{
		String str = this.params.getString("url");

		HashMap localHashMap = this.uploader.upload(str, this.params, null);
		Bundle localBundle = new Bundle();
		localBundle.putString("result", (String) localHashMap.get("wrapped"));
		localBundle.putString("source", (String) localHashMap.get("source"));

		//将结果传给UI主线程
		paramTaskFuture.onResult(1, localBundle, this.uploader.createCallback());
	}
}
