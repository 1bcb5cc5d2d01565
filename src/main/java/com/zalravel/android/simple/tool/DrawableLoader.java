package com.zalravel.android.simple.tool;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/*
 * 图片异步加载: 已缓存的图片直接返回, 否则在后台线程按地址下载, 下载完成后回调.
 */
public class DrawableLoader {

	public interface ImageCallback {
		void onImageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}

	private static final HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	// 返回已缓存的图片; 未缓存时开始下载并返回 null
	public Drawable loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback callback) {
		if (imageUrl == null || imageUrl.length() <= 0) {
			return null;
		}
		synchronized (cache) {
			SoftReference<Drawable> ref = cache.get(imageUrl);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadFromUrl(imageUrl);
				if (drawable == null) {
					return;
				}
				synchronized (cache) {
					cache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onImageLoaded(drawable, imageView, imageUrl);
						}
					}
				});
			}
		}.start();
		return null;
	}

	static Drawable loadFromUrl(String imageUrl) {
		InputStream in = null;
		try {
			in = new URL(imageUrl).openStream();
			return Drawable.createFromStream(in, "src");
		} catch (Exception e) {
			Logger.log("DrawableLoader", Logger.getStackTrace(e));
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
