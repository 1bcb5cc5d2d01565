/*
 * Takes a photo with the system camera or picks one from the gallery, scales it down to the screen
 * width, shows it with a title and an upload button, and gathers the form fields for the upload.
 * onCreate builds the parameters from intent extras and derives the file name from user_id and
 * media_id. It then starts the camera (request 1) or the picker (request 2). onActivityResult
 * decodes the image, shows the preview and adds the file under savePath as the "file" part. The
 * preview also keeps the image as a data URL in the static base64Image, which FileUploader reads
 * later, while the handler and dialogHelper fields are shared with the error, click and callback
 * classes.
 */
package com.jalvirex.mobile.account.activitys.assist;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirex.adf.activitys.BasicActivity;
import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.adf.core.Parameter;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.ui.DialogHelper;
import com.jalvirex.mobile.account.activitys.CameraErrorHandler;
import com.jalvirex.mobile.account.photo.PhotoClickHandler;
import com.jalvirex.mobile.account.tools.ImageEncoder;
import com.jalvirex.mobile.account.tools.ResourceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.entity.mime.content.FileBody;

public class CameraActivity extends BasicActivity
{
	/**
	 * 视频保存路径
	 */
	private static final String savePath = Environment.getExternalStorageDirectory() + LicenseConfig.getValue("business", "VIDEO_SAVE_PATH");
	/**
	 * Set when a result was scaled down and cleared again after the preview is shown.
	 */
	private boolean needsResize = false;
	private LinearLayout layout;

	/**
	 * 保存的文件名
	 */
	private String fileName;

	/**
	 * Built anew in showPreview and tagged with the photo type.
	 */
	private TextView uploadButton = null;

	/**
	 * The file part for the upload, pointing at savePath/fileName once the image is there.
	 */
	private FileBody fileBody = null;

	/**
	 * Built in onCreate from intent extras, then given the "file" part; FileUploader sends every
	 * entry as a multipart field and reads url, jsessionid and clientinfo from it.
	 */
	private Parameter params = null;

	/** The photo as a data URL, added to the upload reply for the page. */
	public static String base64Image = null;

	public byte[] imageBytes = null;

	/**
	 * onActivityResult sends message 1 here when a gallery image cannot be read, scaled or saved.
	 */
	public Handler handler = new CameraErrorHandler(this);
	/** Shows the upload progress (PhotoClickHandler) and dismisses it (UploadCallback). */
	public DialogHelper dialogHelper = new DialogHelper(this);
	/**
	 * 照片类型
	 */
	private String photoType;

	/** dp 转换为 px */
	private int dpToPx(float dp) {
		// Adds 0.5 before the int cast to round to the nearest pixel, e.g. 10dp at density 2.75
		// gives 27.5 + 0.5 = 28px.
		return (int) (0.5F + dp * getResources().getDisplayMetrics().density);
	}

	private String withJpgExtension(String name) {
		return name + ".jpg";
	}

	/**
	 * Compares canonical paths, so ".." segments or symbolic links in the name cannot resolve
	 * outside savePath; if either path cannot be made canonical, the name is rejected.
	 */
	private boolean isWithinSavePath(String name) {
		try {
			String base = new File(savePath).getCanonicalPath();
			// The trailing separator keeps a sibling directory with the same prefix, such as
			// "photos2" next to "photos", from passing the startsWith test.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(savePath, name).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void showPreview(Bitmap bitmap) {
		// The data URL sits in a static field so it outlives this activity and is added to the
		// server reply when the upload finishes.
		base64Image = "data:image/jpg;base64," + ImageEncoder.encode(bitmap);
		this.layout = new LinearLayout(this);
		this.layout.setBackgroundColor(Color.parseColor("#fefefe"));
		this.layout.setOrientation(LinearLayout.VERTICAL);
		this.layout.setPadding(dpToPx(10.0F), 0, dpToPx(10.0F), dpToPx(50.0F));

		//按钮
		TextView titleView = new TextView(this);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(65.0F));
		titleParams.setMargins(dpToPx(5.0F), 0, dpToPx(5.0F), dpToPx(10.0F));
		titleView.setLayoutParams(titleParams);
		titleView.setText(this.photoType);
		titleView.setId(135004162);
		titleView.setTextSize(24.0F);
		titleView.setTextColor(Color.parseColor("#555555"));
		titleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The "back" drawable is looked up by name at runtime and drawn left of the title text.
		titleView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawableId(this, "back"), 0, 0, 0);

		//图片Panel
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// With weight 1 the image takes whatever height is left between the title and the button.
		imageParams.weight = 1.0F;
		imageParams.setMargins(0, 0, 0, dpToPx(20.0F));
		imageView.setLayoutParams(imageParams);
		// CENTER does not scale, so the bitmap shows at its own pixel size, which the caller has
		// already limited to the screen width.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageBitmap(bitmap);

		//上传按钮
		uploadButton = new TextView(this);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50.0F));
		uploadButton.setLayoutParams(buttonParams);
		uploadButton.setText("上传照片");
		uploadButton.setId(135004163);
		uploadButton.setTextSize(20.0F);
		uploadButton.setTextColor(Color.parseColor("#f6f6f6"));
		uploadButton.setGravity(Gravity.CENTER);
		uploadButton.setBackgroundColor(Color.parseColor("#FF8700"));
		// The photo type travels with the button as its view tag.
		uploadButton.setTag(this.photoType);

		// One handler instance serves both the title and the button, registered under the same
		// listener id.
		PhotoClickHandler clickHandler = new PhotoClickHandler();
		registerListener(7974913, titleView, clickHandler);
		registerListener(7974913, this.uploadButton, clickHandler);

		this.layout.addView(titleView);
		this.layout.addView(imageView);
		this.layout.addView(this.uploadButton);

		// Replaces the whole content view each time a result is shown.
		setContentView(this.layout);
	}

	public Parameter getParameter() {
		return params;
	}

	/** Saves the captured photo under savePath and keeps it as the file part of the upload. */
	public void setCaptured(Bitmap bitmap) {
		// A null bitmap does nothing, so no "file" part is added.
		if (bitmap != null) {
			saveBitmap(bitmap);
			this.fileBody = new FileBody(new File(savePath, this.fileName));
			params.addParameter("file", this.fileBody);
		}
	}

	public void showBitmap(Bitmap bitmap) {
		showPreview(bitmap);
	}

	/**
	 * Scales each axis separately to exactly reqWidth by reqHeight, so the aspect ratio holds only
	 * if the caller passes proportional sizes, as onActivityResult does; filtering smooths the
	 * result.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, float reqWidth, float reqHeight)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(reqWidth / width, reqHeight / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public void saveBitmap(Bitmap bitmap)
	{
		File file = new File(savePath, this.fileName);
		File parentDir = file.getParentFile();

		// mkdir creates only the last directory level, so the levels above it must already exist.
		if (!parentDir.exists())
		{
			parentDir.mkdir();
		}

		try
		{
			if (!file.exists())
			{
				file.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 90 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {
			// Errors are only logged; callers go on and still point the upload at this path.
			Logger.logWithThrowable(getClass(), "CameraActivity中图片保存文件错误", e);
		}
		catch (IOException e)
		{
			Logger.logWithThrowable(getClass(), "CameraActivity中图片保存磁盘错误", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancelled camera or picker, closes the
		// activity with nothing uploaded.
		if (resultCode != RESULT_OK)
		{
			//未得到RESULT_OK则finish
			finish();
		}
		else
		{
			switch (requestCode) {
				case 1: {
					// The camera wrote the full-size image to the path given as EXTRA_OUTPUT in
					// onCreate, so it is read back from disk; the scaled copy below is only shown
					// and never saved, so the upload sends the camera's file.
					bitmap = BitmapFactory.decodeFile(savePath + "/" + this.fileName);
					//根据分辨率进行缩放
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int screenWidth = dm.widthPixels;

					// The ratio only ever shrinks: a 3000x4000 photo on a 1080px-wide screen gives
					// a rate of about 2.78 and becomes 1080x1440, while images at most as wide as
					// the screen stay as they are.
					float rate = (float) bitmap.getWidth() / screenWidth;
					if (rate > 1) {
						Bitmap scaled = scaleBitmap(bitmap, bitmap.getWidth() / rate, bitmap.getHeight() / rate);
						// The original is recycled once the scaled copy exists, to free its
						// memory.
						bitmap.recycle();
						bitmap = scaled;
						this.needsResize = true;
					}

					if (this.needsResize) {
						showPreview(bitmap);
						this.needsResize = false;
					}
					else {
						showPreview(bitmap);
					}
					break;
				}
				case 2: {
					ContentResolver resolver = getContentResolver();
					// The picker returns the chosen image as a content URI rather than a file.
					Uri uri = data.getData();
					try {
						Bitmap picked = MediaStore.Images.Media.getBitmap(resolver, uri);
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int screenWidth = dm.widthPixels;

						float rate = (float) picked.getWidth() / screenWidth;
						Bitmap scaledBitmap = null;
						if (rate > 1) {
							scaledBitmap = scaleBitmap(picked, picked.getWidth() / rate, picked.getHeight() / rate);
							picked.recycle();
							picked = scaledBitmap;
							this.needsResize = true;
						}
						if (rate > 1) {
							showPreview(scaledBitmap);
							this.needsResize = false;

							//保存到指定路径
							saveBitmap(scaledBitmap);
						} else {
							showPreview(picked);
							saveBitmap(picked);
						}

						break;
					} catch (Exception e) {
						Logger.log(getClass(), "");
						handler.sendEmptyMessage(1);
						return;
					}

				}
			}
			// Both cases end here, making the file at savePath/fileName the "file" part of the
			// upload.
			this.fileBody = new FileBody(new File(savePath, this.fileName));
			params.addParameter("file", this.fileBody);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shown as the preview title and carried as the upload button's tag.
		this.photoType = getIntent().getStringExtra("PHOTO_TYPE");

		// Without a CAMERA_TYPE extra, the camera branch is chosen.
		int cameraType = getIntent().getIntExtra("CAMERA_TYPE", 8437760);
		params = new Parameter();
		params.addParameter("uuid", getIntent().getStringExtra("uuid"));
		params.addParameter("user_id", getIntent().getStringExtra("user_id"));
		// The keys for "r" and "signMsg" differ from the names of the extras they are read from.
		params.addParameter("r", getIntent().getStringExtra("rodam"));
		params.addParameter("signMsg", getIntent().getStringExtra("md5"));
		// media_id and img_type both come from the "img_type" extra.
		params.addParameter("media_id", getIntent().getStringExtra("img_type"));
		params.addParameter("img_type", getIntent().getStringExtra("img_type"));
		params.addParameter("url", getIntent().getStringExtra("url"));
		params.addParameter("jsessionid", getIntent().getStringExtra("jsessionid"));
		params.addParameter("clientinfo", getIntent().getStringExtra("clientinfo"));

		// For example, user_id "42" and img_type "3" give "42_3.jpg".
		fileName = withJpgExtension(params.getString("user_id") + "_" + params.getString("media_id"));
		// The activity ends before any camera or picker starts if the derived name would resolve
		// outside savePath.
		if (!isWithinSavePath(fileName)) {
			finish();
			return;
		}
		switch (cameraType) {
			case 8437760: {
				Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				File file = new File(savePath, fileName);
				File parentDir = file.getParentFile();

				if (!parentDir.exists()) {
					parentDir.mkdir();
				}
				// "output" is EXTRA_OUTPUT, so the camera writes the full image to this file
				// instead of returning it in the result intent.
				captureIntent.putExtra("output", Uri.fromFile(new File(savePath, fileName)));
				startActivityForResult(captureIntent, 1);
				break;
			}
			// For any other type nothing is launched and the activity stays open.
			case 8437761: {
				//启动相册
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, 2);
			}
		}
	}
}
