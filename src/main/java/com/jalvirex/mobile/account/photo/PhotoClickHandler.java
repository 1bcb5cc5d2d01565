package com.jalvirex.mobile.account.photo;

import android.view.View;

import com.jalvirex.adf.core.ActionCallback;
import com.jalvirex.mobile.account.activitys.assist.CameraActivity;
import com.jalvirex.mobile.account.upload.FileUploader;

/**
 * 照片预览页的点击：返回键关闭页面，上传按钮上传照片
 */
public class PhotoClickHandler implements ActionCallback {

    @Override
    public void invoke(Object... actionResult) {
        CameraActivity activity = (CameraActivity) actionResult[0];
        View view = (View) actionResult[2];
        if (view.getId() == 135004162) {
            activity.finish();
        } else if (view.getId() == 135004163) {
            activity.dialogHelper.showProgress(null, "正在上传照片...", false);
            activity.submit(new FileUploader().createTask(activity.getParameter()));
        }
    }
}
