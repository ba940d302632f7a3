/*
 * Keeps decoded pictures in one memory cache shared by every instance, fills it from a background
 * download per request, and offers static helpers to shrink, rotate, save and convert bitmaps. A
 * screen first asks getImageFromUrl, which only reads the cache. On a miss it starts
 * getBitmapFromNet and, once the handler hears of success, reads the cache again.
 */
package com.branefen.cyb.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具: a memory cache of downloaded pictures shared by all instances, the download of a
 * picture in the background (reported to the handler: what 1 loaded, what 2 failed, arg1 the
 * caller's tag, obj the url), and bitmap helpers for taken photos.
 */
public class ImageUtils {

	// 照片最长边
	private static final int MAX_SIDE = 1024;

	/**
	 * Capacity is an eighth of the heap limit in bytes, since sizeOf counts bytes: a 256 MB limit
	 * gives a 32 MB cache, and least recently used pictures are dropped beyond it.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes per row times rows: a 1000x500 ARGB_8888 bitmap counts 4000 x 500 = 2,000,000.
			return value.getRowBytes() * value.getHeight();
		}
	};

	private Handler mHandler;
	private NetCache netCache;

	public ImageUtils(Handler h) {
		this.mHandler = h;
	}

	/**
	 * 从缓存取图片, null when it has not been loaded yet
	 */
	public Bitmap getImageFromUrl(String url, int tag) {
		// When Tools.isEmpty accepts the url, null comes back without a cache lookup.
		if (Tools.isEmpty(url)) {
			return null;
		}
		return memoryCache.get(url);
	}

	public NetCache getNetCacheInstace() {
		if (netCache == null) {
			netCache = new NetCache();
		}
		return netCache;
	}

	/**
	 * 网络图片下载
	 */
	public class NetCache {

		public void getBitmapFromNet(final String url, final int tag) {
			new Thread() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(10000);
						// Only a 200 reply is decoded; any other code leaves bitmap null and is
						// reported as a failure.
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream in = conn.getInputStream();
							bitmap = BitmapFactory.decodeStream(in);
							in.close();
						}
						conn.disconnect();
					} catch (Exception e) {
						Logger.i("ImageUtils", url + " " + e);
					}
					if (bitmap != null) {
						// Stored before the message is sent, so a receiver that reads the cache on
						// success finds the picture.
						memoryCache.put(url, bitmap);
					}
					// Runs on the download thread; the handler delivers the message on its own
					// looper's thread.
					Message msg = mHandler.obtainMessage(bitmap != null ? 1 : 2, tag, 0, url);
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Intrinsic sizes are -1 for drawables without one, so both are raised to at least 1 pixel
		// to keep createBitmap valid.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 压缩照片并按拍摄方向旋转, null when the file cannot be decoded
	 */
	public static Bitmap revitionImage(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the longest side fits. For 4000x3000 the longest side becomes
		// 4000, 2000, then 1000, so the sample is 4 and the result is 1000x750. If the bounds
		// cannot be read, the sizes are -1 and the sample stays 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		// Other orientation values, such as the mirrored ones, are treated as no rotation.
		int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
				: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
						: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		// Written as JPEG at quality 80 whatever the path's extension.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.flush();
		out.close();
	}

	public static Bitmap decodeBitmapFromPath(String path) {
		// Full-size decode, without the sampling or rotation of revitionImage.
		return BitmapFactory.decodeFile(path);
	}
}
