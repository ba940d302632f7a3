/*
 * Gets a barcode or QR code from a photo. Once the camera permission is held, it asks the camera
 * app to write a picture to a fresh file path. It then decodes that file with ZXing on a worker
 * thread and finishes on the main thread. The file path is the only state carried between steps,
 * which is why onSaveInstanceState keeps it.
 */
package com.branefen.cyb.widget.quickmark.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.branefen.cyb.common.Tools;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码/条形码
 * 由相机应用拍一张照片存入文件，再用 ZXing 解出其中的码，以 "result_text" 带回（RESULT_OK）。
 * 取消或解不出时不带数据结束。
 */
public class CaptureActivity extends Activity {

	/**
	 * onActivityResult ignores every request code except REQUEST_CAMERA.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PERMISSION = 2;
	/** 照片最长边，超过就按倍数缩小后再解码 */
	private static final int MAX_SIDE = 1600;

	/**
	 * This field is set by openCamera or restored state, and it is read on the decode thread.
	 */
	private String mFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// 拍照时本页可能被回收，照片路径要留下
			mFilePath = savedInstanceState.getString("path");
			return;
		}
		// 声明了相机权限，6.0 起要先得到授权才能调用相机应用
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_PERMISSION);
		} else {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults array counts as a denial, so the activity finishes without a
		// result.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			finish();
		}
	}

	private void openCamera() {
		mFilePath = Tools.getRandomFilePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera app writes the photo into this file, and the returned
		// intent's data is not read.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mFilePath)));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", mFilePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		// 解码放到子线程，结果回主线程结束本页
		new Thread() {
			@Override
			public void run() {
				final String text = decode(mFilePath);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Without setResult the caller gets the default RESULT_CANCELED with no
						// data.
						if (text != null) {
							Intent result = new Intent();
							result.putExtra("result_text", text);
							setResult(RESULT_OK, result);
						}
						finish();
					}
				});
			}
		}.start();
	}

	/**
	 * 解出照片中的码，解不出返回 null
	 */
	private static String decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size and allocates no pixels. For a missing file outWidth
		// stays -1, so sample stays 1 and the decode below returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For a 4000×3000 photo, 4000 is over 1600 and 2000 is over 1600, but 1000 is not, so
		// sample is 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		// Fresh options turn inJustDecodeBounds off, so the second decode returns pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The pixels were copied into the array, so the bitmap can be freed before the slow
		// decode.
		bitmap.recycle();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
