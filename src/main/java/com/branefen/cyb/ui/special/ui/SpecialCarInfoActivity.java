/*
 * A screen for recording a vehicle check. It loads the car, the driver and four appearance options
 * from the server, then lets the user pick a fuel level, enter the odometer reading and remarks,
 * tick appearance items and photograph four sides of the car before sending a report. It opens in
 * one of two ways: from a scanned code (extra FROM equal to "SCAN"), whose fields are checked
 * against the logged-in merchant, or from an existing report id and order number, in which case
 * saved values and remote photos are filled back in. Photos are tracked in the imageurl map, keyed
 * by the four side labels. On submit, checkFile and call_back_uploadFile upload one waiting local
 * photo per round trip, and once none remain submitReport sends the form with each side's remote
 * URL. Server replies arrive through the RequestResultCallBack fields, and downloaded pictures
 * arrive through getNetPicHandler.
 */
package com.branefen.cyb.ui.special.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Common;
import com.branefen.cyb.common.ImageUtils;
import com.branefen.cyb.common.Logger;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.special.model.SpecialReportCarModel;
import com.branefen.cyb.ui.special.model.SpecialReportCarResultModel;
import com.branefen.cyb.ui.special.model.SpecialReportModel;
import com.branefen.cyb.ui.special.model.SpecialScanModel;
import com.branefen.cyb.ui.special.model.SpecialScanResultModel;
import com.branefen.cyb.ui.special.model.SpecialSunShangModel;
import com.branefen.cyb.ui.special.model.SpecialUpLoadFileResultModel;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles the back arrow, the submit button, the fuel row and the four camera buttons.
 */
public class SpecialCarInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title;
	private EditText mEtOdometer, mEtRemarks;
	private TextView mTvCarNum, mTvCarBrand, mTvDriver, mTvDriverNO, mTvOil;
	private CheckBox mCbhh, mCbfs, mCbps, mCbah;
	private Button mBtnSubmit;
	private ImageView mIvTopPic, mIvBottomPic, mIvLeftPic, mIvRightPic,
			mIvTopCam, mIvBottomCam, mIvLeftCam, mIvRightCam;
	/**
	 * These tags name the side a download belongs to. They are passed to ImageUtils and come back
	 * in msg.arg1 to getNetPicHandler; TAG_AFTER is shown in the bottom view, and each tag minus
	 * one is its index in key.
	 */
	private static final int TAG_TOP = 0x01;
	private static final int TAG_AFTER = 0x02;
	private static final int TAG_LEFT = 0x03;
	private static final int TAG_RIGHT = 0x04;
	/**
	 * Fuel-level labels in the order full, three quarters, half, quarter. Index 0 is the default,
	 * and the list backs the picker dialog.
	 */
	private List<String> mOilList = new ArrayList<String>();
	/**
	 * File Uri given to the camera as EXTRA_OUTPUT; onActivityResult reads the photo back from its
	 * path.
	 */
	private Uri currentUri;
	private Dialog failedReasonDialog;
	private ImageUtils mImageUtils;

	/**
	 * Value of the FROM extra; "SCAN" selects the scanned-code path.
	 */
	private String mFlag;
	private String mCodeImg;
	private String mDriverId;
	private String mCarId;
	/**
	 * Fourth field of the scanned code, which must equal the logged-in merchant id.
	 */
	private String cdmStr;
	/**
	 * mCurrentOil is the label shown, and mOil is the numeric string built from it on submit and
	 * sent to the server.
	 */
	private String mCurrentOil, mOil;
	/**
	 * Comma-separated ids of the ticked appearance options, rebuilt on every submit.
	 */
	private String mAppearance;

	/**
	 * Order and record identifiers sent with the report. id comes from the REPORTID extra or from
	 * the scan reply.
	 */
	private String orderNo, id;
	/**
	 * Pickup mileage from the server; for type 2 the entered odometer may not be below it.
	 */
	private String mGetCarMileage;

	/**
	 * Appearance options from the query reply. Positions 0 to 3 back mCbhh, mCbps, mCbfs and mCbah
	 * in that order.
	 */
	private List<SpecialSunShangModel> list;
	/**
	 * Side label of the photo being taken, set before fromCamera and read when the camera result
	 * arrives.
	 */
	private String mCurrentText;
	private List<String> key = new ArrayList<String>();
	/**
	 * Decoded bitmap of each photographed side, keyed like imageurl.
	 */
	private Map<String, Bitmap> fileList = new HashMap<String, Bitmap>();
	/**
	 * Local path and remote URL per side. An entry waits for upload when it has a local path and
	 * no remote URL.
	 */
	private Map<String, ImageURL> imageurl = new HashMap<String, ImageURL>();
	/**
	 * 1 or 2. It selects the title, which id is taken from the scan reply and whether the mileage
	 * check runs, and it is sent with queries and the report.
	 */
	private int mType = 0x01;
	private boolean isUploading = false;
	private String TAG = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_carinfo_layout);
	}

	/**
	 * Binds views, fills the fuel list, reads the intent and starts the matching query, then seeds
	 * imageurl with one empty entry per side.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void setUpViews() {

		title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_back).setOnClickListener(this);
		mBtnSubmit = (Button) findViewById(R.id.carinfo_btn_summit);
		mBtnSubmit.setOnClickListener(this);

		mTvCarNum = (TextView) findViewById(R.id.carinfo_car_num);
		mTvCarBrand = (TextView) findViewById(R.id.carinfo_car_brand);
		mTvDriver = (TextView) findViewById(R.id.carinfo_driver);
		mTvDriverNO = (TextView) findViewById(R.id.carinfo_driver_num);
		mTvOil = (TextView) findViewById(R.id.carinfo_oillevel);
		findViewById(R.id.carinfo_oil_rl).setOnClickListener(this);
		mEtOdometer = (EditText) findViewById(R.id.carinfo_odometer);
		mEtRemarks = (EditText) findViewById(R.id.carinfo_remarks);
		mEtOdometer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Strips a leading zero as the user types, so "05" becomes "5".
				setStart0Clear(mEtOdometer);
			}
		});
		mEtRemarks.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = mEtRemarks.getText().toString().trim();
				// Warns only when the trimmed text is exactly 120 characters; longer text is not
				// cut here.
				if (content.length() == 120) {
					doToast(getResources().getString(R.string.special_inputmax));
					mEtRemarks.setSelection(mEtRemarks.getText().length());
				}

			}
		});
		mCbhh = (CheckBox) findViewById(R.id.carinfo_cb_hh);
		mCbfs = (CheckBox) findViewById(R.id.carinfo_cb_fs);
		mCbps = (CheckBox) findViewById(R.id.carinfo_cb_pz);
		mCbah = (CheckBox) findViewById(R.id.carinfo_cb_ah);

		mIvTopPic = (ImageView) findViewById(R.id.carinfo_cartoppic);
		// Each side view starts with a placeholder drawable until a photo or a download replaces
		// it.
		mIvTopPic.setImageBitmap(ImageUtils
				.drawableToBitmap(getResources().getDrawable(R.drawable.car_top)));
		mIvTopCam = (ImageView) findViewById(R.id.carinfo_topcaman);
		mIvTopCam.setOnClickListener(this);
		mIvBottomPic = (ImageView) findViewById(R.id.carinfo_carbottompic);
		mIvBottomPic.setImageBitmap(ImageUtils
				.drawableToBitmap(getResources().getDrawable(R.drawable.car_bottom)));
		mIvBottomCam = (ImageView) findViewById(R.id.carinfo_bottomcaman);
		mIvBottomCam.setOnClickListener(this);
		mIvLeftPic = (ImageView) findViewById(R.id.carinfo_carleftpic);
		mIvLeftPic.setImageBitmap(ImageUtils
				.drawableToBitmap(getResources().getDrawable(R.drawable.car_left)));
		mIvLeftCam = (ImageView) findViewById(R.id.carinfo_leftcaman);
		mIvLeftCam.setOnClickListener(this);
		mIvRightPic = (ImageView) findViewById(R.id.carinfo_carrightpic);
		mIvRightPic.setImageBitmap(ImageUtils
				.drawableToBitmap(getResources().getDrawable(R.drawable.car_right)));
		mIvRightCam = (ImageView) findViewById(R.id.carinfo_rightcaman);
		mIvRightCam.setOnClickListener(this);

		mOilList.add(getResources().getString(R.string.special_oil_1));
		mOilList.add(getResources().getString(R.string.special_oil_3_4));
		mOilList.add(getResources().getString(R.string.special_oil_1_2));
		mOilList.add(getResources().getString(R.string.special_oil_1_4));
		// Full tank is the default until the user or a saved report changes it.
		mCurrentOil = mOilList.get(0);
		mTvOil.setText(mCurrentOil);

		mFlag = getIntent().getStringExtra("FROM");

		if (mFlag.equals("SCAN")) {
			mCodeImg = getIntent().getStringExtra("CODEIMAGE");
			// With an empty CODEIMAGE nothing is queried and the screen keeps its default values.
			if (!TextUtils.isEmpty(mCodeImg)) {
				// Splits on a literal '|', escaped because split takes a regex, into driver id,
				// car id, type and merchant id. Extra fields are ignored. A code with fewer fields
				// or a non-numeric type field is refused like an unreadable one.
				String[] values = mCodeImg.split("\\|");
				// Example: "12|34|1|M5" gives driver 12, car 34, type 1 and merchant M5. Limiting
				// the type to nine digits keeps parseInt within int range.
				if (values.length >= 4 && values[2].matches("\\d{1,9}")) {
					mDriverId = values[0];
					mCarId = values[1];
					mType = Integer.parseInt(values[2]);
					cdmStr = values[3];
					// A code issued for another merchant is refused and the screen closes.
					if (!ShareConfig.getLoginResult(this).getMerchantId()
							.equals(cdmStr)) {
						doToast(R.string.special_tab_scan_error2);
						finish();
					} else {
						getData();
					}
				} else {
					doToast(R.string.special_tab_scan_error);
					finish();
				}
			}
		} else {
			// Report path: a missing REPORTID becomes the string "-1", and a missing TYPE defaults
			// to 2.
			id = String.valueOf(getIntent().getIntExtra("REPORTID", -1));
			orderNo = getIntent().getStringExtra("ORDERNO");
			mType = getIntent().getIntExtra("TYPE", 2);
			getDataList();
		}
		if (mType == 1) {
			title.setText(R.string.special_type_1);
		} else {
			title.setText(R.string.special_type_2);
		}
		// Created once. The handler receives completions of network downloads started in
		// downImage.
		if (mImageUtils == null)
			mImageUtils = new ImageUtils(getNetPicHandler);

		// The order of these labels ties each camera button and TAG constant to a side. Entries
		// start empty, so checkFile finds nothing to upload until a photo is taken.
		key.add(getResources().getString(R.string.special_carinfo_car_top));
		key.add(getResources().getString(
				R.string.special_carinfo_car_bottom));
		key.add(getResources()
				.getString(R.string.special_carinfo_car_left));
		key.add(getResources().getString(
				R.string.special_carinfo_car_right));

		for (int i = 0; i < key.size(); i++) {
			imageurl.put(key.get(i), new ImageURL());
		}

	}

	/**
	 * Removes one leading zero when the text is longer than one character and moves the cursor to
	 * the end. Because setText fires afterTextChanged again, "007" becomes "07" and then "7"; a
	 * lone "0" is kept.
	 */
	private void setStart0Clear(EditText editText) {
		String text = editText.getText().toString();
		if (!Tools.isEmpty(text) && text.length() > 1 && text.startsWith("0")) {
			text = text.substring(1);
			editText.setText(text);
			editText.setSelection(text.length());
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// The exit animation is started right after finish.
			startOutAnimation();
			break;
		case R.id.carinfo_btn_summit:

			// Refuses a new submit while a follow-up upload in the chain is running.
			if (isUploading) {
				doToast(getResources().getString(R.string.uploading));
				return;
			}

			// Maps the shown label to a fraction; for example, the three-quarter label gives
			// "0.75". A label matching none leaves mOil unchanged.
			if (mCurrentOil.equals(getResources().getString(
					R.string.special_oil_1))) {
				mOil = String.valueOf(1F);
			} else if (mCurrentOil.equals(getResources().getString(
					R.string.special_oil_3_4))) {
				mOil = String.valueOf(0.75F);
			} else if (mCurrentOil.equals(getResources().getString(
					R.string.special_oil_1_2))) {
				mOil = String.valueOf(0.5F);
			} else if (mCurrentOil.equals(getResources().getString(
					R.string.special_oil_1_4))) {
				mOil = String.valueOf(0.25F);
			}

			// Ids are joined in checkbox order hh, ps, fs, ah, so ticking hh and fs gives
			// "id0,id2". list must already hold the four entries from a query reply.
			mAppearance = "";
			if (mCbhh.isChecked()) {
				mAppearance = list.get(0).getId();
			}

			if (mCbps.isChecked()) {
				if (!mAppearance.equals("")) {
					mAppearance = mAppearance + "," + list.get(1).getId();
				} else {
					mAppearance = list.get(1).getId();
				}
			}

			if (mCbfs.isChecked()) {
				if (!mAppearance.equals("")) {
					mAppearance = mAppearance + "," + list.get(2).getId();
				} else {
					mAppearance = list.get(2).getId();
				}

			}

			if (mCbah.isChecked()) {
				if (!mAppearance.equals("")) {
					mAppearance = mAppearance + "," + list.get(3).getId();
				} else {
					mAppearance = list.get(3).getId();
				}
			}

			// Type 2 needs a known pickup mileage, and the entered odometer may not be below it.
			if (mType == 2) {

				if (mGetCarMileage == null || mGetCarMileage.equals("")) {
					doToast(getResources().getString(
							R.string.special_getmileage));
					return;
				}

				// compare mileages as numbers, fall back to text comparison
				int result;
				// Example: pickup "1200" and entered "1150" compare as positive, so the submit is
				// refused with the pickup value shown. If either value is not a number, such as an
				// empty odometer, the strings are compared instead; "1200" against "" is also
				// positive.
				try {
					result = Double.compare(Double.parseDouble(mGetCarMileage),
							Double.parseDouble(mEtOdometer.getText()
									.toString()));
				} catch (NumberFormatException e) {
					result = mGetCarMileage.compareTo(mEtOdometer.getText()
							.toString());
				}
				if (result > 0) {
					doToast(getResources().getString(
							R.string.special_mileage)
							+ mGetCarMileage);
					return;
				}
			}
			// Uploads any waiting photos first; the report itself is sent after the last upload.
			uploadAndSubmitReport();

			break;
		case R.id.carinfo_oil_rl:
			// Opens the fuel-level picker.
			showSuccessReasonList();
			break;
		case R.id.carinfo_topcaman:
			// Records the side before launching the camera, because the result handler reads it.
			mCurrentText = key.get(0);
			fromCamera();
			break;
		case R.id.carinfo_bottomcaman:
			mCurrentText = key.get(1);
			fromCamera();
			break;
		case R.id.carinfo_leftcaman:
			mCurrentText = key.get(2);
			fromCamera();
			break;
		case R.id.carinfo_rightcaman:
			mCurrentText = key.get(3);
			fromCamera();
			break;
		default:
			break;
		}

	}

	/**
	 * Fills the views from the scan reply. For type 1, id is the pickup record id, otherwise the
	 * return record id, and the odometer is prefilled with the pickup mileage. A non-zero code
	 * only shows the server message if there is one.
	 */
	RequestResultCallBack call_back_queryDriver = new RequestResultCallBack() {

		@Override
		public void onSucess(BaseEntity result, String json) {
			closeLoadingDialog();
			if (result.getCode() == 0) {
				if (result instanceof SpecialScanResultModel) {
					SpecialScanModel model = ((SpecialScanResultModel) result)
							.getResult();
					mTvCarNum.setText(model.getPlateNumber());
					mTvCarBrand.setText(model.getSeries());
					mTvDriver.setText(model.getUserName());
					mTvDriverNO.setText(model.getMobile());
					orderNo = model.getOrderNo();
					if (mType == 1)
						id = model.getGetCarId();
					else
						id = model.getRepayCarId();
					// The four option labels go onto the checkboxes in the same order that submit
					// reads them back.
					list = model.getAppearances();
					mCbhh.setText(list.get(0).getOption());
					mCbps.setText(list.get(1).getOption());
					mCbfs.setText(list.get(2).getOption());
					mCbah.setText(list.get(3).getOption());
					mGetCarMileage = model.getGetCarmileage();
					mEtOdometer.setText(mGetCarMileage);
				}

			} else {
				if (!TextUtils.isEmpty(result.getMsg())) {

					doToast(result.getMsg());

				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			closeLoadingDialog();
			doToast(errorMsg);
		}
	};

	/**
	 * Fills the views for an existing order. When a saved report is present, it also restores the
	 * fuel level, mileage, remarks, ticks and photos.
	 */
	RequestResultCallBack call_back_queryReport = new RequestResultCallBack() {

		@Override
		public void onSucess(BaseEntity result, String json) {
			closeLoadingDialog();
			if (result.getCode() == 0) {
				if (result instanceof SpecialReportCarResultModel) {
					SpecialReportCarModel model = ((SpecialReportCarResultModel) result)
							.getResult();
					mTvCarNum.setText(model.getPlateNumber());
					mTvCarBrand.setText(model.getSeries());
					mTvDriver.setText(model.getUserName());
					mTvDriverNO.setText(model.getMobile());
					orderNo = model.getOrderNo();
					mGetCarMileage = model.getGetCarmileage();
					list = model.getAppearances();
					mCbhh.setText(list.get(0).getOption());
					mCbps.setText(list.get(1).getOption());
					mCbfs.setText(list.get(2).getOption());
					mCbah.setText(list.get(3).getOption());

					SpecialReportModel report = model.getReport();
					if (report != null) {
						// A local mOil shadows the field. A fuel level matching none of the four
						// values keeps the full label, and 0.5 gives the half label; these four
						// fractions are exact in float, so == matches them.
						String mOil = getResources().getString(
								R.string.special_oil_1);
						if (report.getOilLevel() == 1) {
							mOil = getResources().getString(
									R.string.special_oil_1);
						} else if (report.getOilLevel() == 0.75F) {
							mOil = getResources().getString(
									R.string.special_oil_3_4);
						} else if (report.getOilLevel() == 0.5F) {
							mOil = getResources().getString(
									R.string.special_oil_1_2);
						} else if (report.getOilLevel() == 0.25F) {
							mOil = getResources().getString(
									R.string.special_oil_1_4);
						}
						mTvOil.setText(mOil);
						mCurrentOil = mOil;
						// The mileage is cut to a whole number, so 1234.9 shows "1234".
						int mileage = (int) report.getMileage();
						mEtOdometer.setText(String.valueOf(mileage));
						mEtRemarks.setText(report.getRemark());
						// Boxes are ticked by looking for digits in the saved string; for example,
						// "1,3" ticks hh and fs.
						String s = report.getAppearance();
						if (s.contains("1")) {
							mCbhh.setChecked(true);
						}
						if (s.contains("2")) {
							mCbps.setChecked(true);
						}
						if (s.contains("3")) {
							mCbfs.setChecked(true);
						}
						if (s.contains("4")) {
							mCbah.setChecked(true);
						}
						String topimg = report.getBeforeImg();
						String afterimg = report.getAfterImg();
						String leftimg = report.getLeftImg();
						String rightimg = report.getRightImg();
						// Each saved photo gets an entry holding only its remote URL, so checkFile
						// skips it, and is then downloaded into its view.
						if (!TextUtils.isEmpty(afterimg)) {
							ImageURL iu = new ImageURL();
							iu.setRemoteUrl(afterimg);
							imageurl.put(key.get(1), iu);
							downImage(afterimg, TAG_AFTER);
						}
						if (!TextUtils.isEmpty(leftimg)) {
							ImageURL iu = new ImageURL();
							iu.setRemoteUrl(leftimg);
							imageurl.put(key.get(2), iu);
							downImage(leftimg, TAG_LEFT);
						}
						if (!TextUtils.isEmpty(rightimg)) {
							ImageURL iu = new ImageURL();
							iu.setRemoteUrl(rightimg);
							imageurl.put(key.get(3), iu);
							downImage(rightimg, TAG_RIGHT);
						}
						if (!TextUtils.isEmpty(topimg)) {
							ImageURL iu = new ImageURL();
							iu.setRemoteUrl(topimg);
							imageurl.put(key.get(0), iu);
							downImage(topimg, TAG_TOP);
						}

					}

				}

			} else {
				if (!TextUtils.isEmpty(result.getMsg())) {

					doToast(result.getMsg());

				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			closeLoadingDialog();
			doToast(errorMsg);
		}
	};

	/**
	 * Closes the screen once the server accepts the report; otherwise the form stays for another
	 * try.
	 */
	RequestResultCallBack call_back_submitReport = new RequestResultCallBack() {

		@Override
		public void onSucess(BaseEntity result, String json) {
			closeLoadingDialog();
			if (result.getCode() == 0) {
				finish();
			} else {
				if (!TextUtils.isEmpty(result.getMsg())) {

					doToast(result.getMsg());

				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			closeLoadingDialog();
			doToast(errorMsg);
		}
	};

	/**
	 * Queries car and driver by the driver, car and merchant from the scanned code; the reply goes
	 * to call_back_queryDriver.
	 */
	private void getData() {
		showLoadingDialog(null);
		RequestParams param = Params.queryCarDriver(ShareConfig
				.getUserInfo(this).getAccount(), ShareConfig.getLoginResult(
				this).getAccessKey(), mDriverId, mCarId, cdmStr);
		requestHttp(param, Method.METHOD_QUERYCAR_DRIVER,
				SpecialScanResultModel.class, call_back_queryDriver);
	}

	/**
	 * Queries the saved report by order number and type; the reply goes to call_back_queryReport.
	 */
	private void getDataList() {
		showLoadingDialog(null);

		RequestParams param = Params.queryReportCarDriver(ShareConfig
				.getUserInfo(this).getAccount(), ShareConfig.getLoginResult(
				this).getAccessKey(), orderNo, String.valueOf(mType));
		requestHttp(param, Method.METHOD_QUERYREPORTCAR_DRIVER,
				SpecialReportCarResultModel.class, call_back_queryReport);
	}

	/**
	 * The loading dialog stays up across the whole chain. checkFile returns true after starting
	 * the first upload; otherwise the report is sent at once.
	 */
	private void uploadAndSubmitReport() {

		showLoadingDialog(null);
		if (!checkFile()) {
			submitReport();
		}

	}

	/**
	 * Sends the form with one remote URL per side in key order. A side without a photo sends
	 * ImageURL's default empty string.
	 */
	private void submitReport() {
		RequestParams param = Params.submitReport(ShareConfig
				.getUserInfo(this).getAccount(), ShareConfig.getLoginResult(
				this).getAccessKey(), orderNo, id, mOil, mEtOdometer.getText()
				.toString(), mEtRemarks.getText().toString(), mAppearance,
				imageurl.get(key.get(0)).getRemoteUrl(), imageurl.get(
						key.get(1)).getRemoteUrl(), imageurl.get(key.get(2))
						.getRemoteUrl(), imageurl.get(key.get(3))
						.getRemoteUrl(), String.valueOf(mType));
		requestHttp(param, Method.METHOD_SUBMIT_REPORT, BaseEntity.class,
				call_back_submitReport);
	}

	/**
	 * Builds a fresh dialog on each call; the previous one is only dropped.
	 */
	private void showSuccessReasonList() {

		if (failedReasonDialog != null) {
			failedReasonDialog = null;
		}

		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_rescue_person, null);
		final ListView list = (ListView) view.findViewById(R.id.reasonList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.person_item, mOilList);
		list.setAdapter(adapter);

		failedReasonDialog = new Dialog(this, R.style.CustomDialog);
		failedReasonDialog.setContentView(view);
		Tools.setDialogAnim(this, failedReasonDialog);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The chosen label is shown now and mapped to a number on submit.
				mCurrentOil = mOilList.get(position);
				mTvOil.setText(mCurrentOil);

				failedReasonDialog.dismiss();

			}
		});

		failedReasonDialog.show();
	}

	/**
	 * Shows the loading dialog, which onActivityResult or a failure here closes. The camera is
	 * launched only when external storage is mounted; otherwise the dialog is closed and nothing
	 * starts.
	 */
	private void fromCamera() {

		try {

			showLoadingDialog(null);

			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();
			String sdcardPathDir = Common.SDCARD_CAMERA_PATH;
			File file = null;
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {

				File fileDir = new File(sdcardPathDir);
				if (!fileDir.exists()) {
					// Creates the camera folder on first use.
					fileDir.mkdirs();
				}

				file = new File(Tools.getRandomFilePath());
			}

			if (file != null) {
				currentUri = Uri.fromFile(file);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentUri);
				// Request code 100 is matched in onActivityResult.
				this.startActivityForResult(openCameraIntent, 100);
			} else {
				closeLoadingDialog();
			}

		} catch (Exception e) {
			e.printStackTrace();
			closeLoadingDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 相机 **/
		if (requestCode == 100 && resultCode != RESULT_OK) {
			closeLoadingDialog();
		} else if (requestCode == 100 && currentUri != null) {

			// Decoding and saving run off the UI thread; views and dialogs are only touched
			// through runOnUiThread.
			new Thread() {
				@Override
				public void run() {
					try {
						String fileName = currentUri.getPath();
						// If ImageUtils returns a bitmap, it is written back over the same file. A
						// null result shows an error, but the step below still tries to decode the
						// file.
						Bitmap bitmap = ImageUtils.revitionImage(fileName);
						if (bitmap != null) {
							ImageUtils.saveBitmapToFile(bitmap, fileName);
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									doToast(getResources().getString(
											R.string.get_image_error));
									closeLoadingDialog();
								}
							});
						}
						// On success the side gets a new entry with the local path and an empty
						// remote URL. This marks it for upload and replaces any remote URL
						// restored from a saved report.
						final Bitmap b = ImageUtils
								.decodeBitmapFromPath(fileName);
						if (b != null) {
							fileList.put(mCurrentText, b);
							ImageURL iu = new ImageURL();
							iu.setLocalPath(fileName);
							imageurl.put(mCurrentText, iu);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// The side view is chosen by comparing the stored label with
									// each side's string.
									if (mCurrentText
											.equals(getResources()
													.getString(
															R.string.special_carinfo_car_top))) {
										mIvTopPic.setImageBitmap(b);
									}
									if (mCurrentText
											.equals(getResources()
													.getString(
															R.string.special_carinfo_car_bottom))) {
										mIvBottomPic.setImageBitmap(b);
									}
									if (mCurrentText
											.equals(getResources()
													.getString(
															R.string.special_carinfo_car_left))) {
										mIvLeftPic.setImageBitmap(b);
									}
									if (mCurrentText
											.equals(getResources()
													.getString(
															R.string.special_carinfo_car_right))) {
										mIvRightPic.setImageBitmap(b);
									}
									closeLoadingDialog();
								}
							});

						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									doToast(getResources().getString(
											R.string.get_image_error));
									closeLoadingDialog();
								}
							});
						}
					} catch (IOException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								closeLoadingDialog();
							}
						});
					}
				}
			}.start();
		}
	}

	RequestResultCallBack call_back_uploadFile = new RequestResultCallBack() {

		@Override
		public void onSucess(BaseEntity result, String json) {
			// Gives the returned URL to the first waiting entry in map iteration order. That is
			// the entry checkFile just uploaded, because both walk the same map and put() on an
			// existing key does not change that order. A refused upload ends the chain as a
			// failure.
			if (result.getCode() != 0) {
				// A refused upload goes through onFailure, so the dialog closes and isUploading is
				// cleared.
				onFailure(result.getCode(), result.getMsg());
				return;
			}
			SpecialUpLoadFileResultModel upLoadModel = (SpecialUpLoadFileResultModel) result;
			String photoUrl = upLoadModel.getResult();
			Iterator<String> keyList = imageurl.keySet().iterator();
			while (keyList.hasNext()) {
				String key = keyList.next();
				Logger.d(TAG, key);
				ImageURL imageUrl = imageurl.get(key);
				if (!TextUtils.isEmpty(imageUrl.getLocalPath())
						&& TextUtils.isEmpty(imageUrl.getRemoteUrl())) {
					imageUrl.setRemoteUrl(photoUrl);
					imageurl.put(key, imageUrl);
					break;
				}
			}

			// checkFile returns true after starting the next upload. False means every local photo
			// now has a URL, so the report is sent.
			if (checkFile()) {

				// isUploading is set here only when a follow-up upload has started. While it is
				// true, a new submit is refused.
				isUploading = true;
			} else {
				isUploading = false;
				submitReport();
			}

		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			closeLoadingDialog();
			doToast(errorMsg);
			isUploading = false;
		}
	};

	/**
	 * Starts at most one upload, for the first entry with a local path and no remote URL, and
	 * returns whether it did. Example: with the top and left photographed, the first call uploads
	 * one, its callback fills that URL and calls again to upload the other, and a third call
	 * returns false.
	 */
	private boolean checkFile() {

		boolean hasFile = false;

		Iterator<String> keyList = imageurl.keySet().iterator();
		while (keyList.hasNext()) {
			String key = keyList.next();
			ImageURL imageUrl = imageurl.get(key);
			if (!TextUtils.isEmpty(imageUrl.getLocalPath())
					&& TextUtils.isEmpty(imageUrl.getRemoteUrl())) {
				RequestParams param;

				param = Params.uploadFile(ShareConfig.getUserInfo(this)
						.getAccount(), ShareConfig.getLoginResult(this)
						.getAccessKey(), imageUrl.getLocalPath());

				requestHttp(param, Method.METHOD_UPLOAD_FILE,
						SpecialUpLoadFileResultModel.class, call_back_uploadFile);

				hasFile = true;
				break;
			}

		}
		return hasFile;
	}

	/**
	 * Uses a cached bitmap when ImageUtils has one. Otherwise it starts a network fetch, whose
	 * completion reaches getNetPicHandler with the tag in arg1.
	 */
	private void downImage(String url, int tag) {

		/**
		 * 先调用ImageUtils缓存中有没有图片，如果有取出来，没有的话，重新下载
		 */
		if (mImageUtils.getImageFromUrl(url, tag) == null) {

			mImageUtils.getNetCacheInstace().getBitmapFromNet(url, tag);
		} else {

			if (tag == TAG_TOP)
				mIvTopPic.setImageBitmap(mImageUtils
						.getImageFromUrl(url, tag));
			if (tag == TAG_AFTER)
				mIvBottomPic.setImageBitmap(mImageUtils.getImageFromUrl(url,
						tag));
			if (tag == TAG_LEFT)
				mIvLeftPic.setImageBitmap(mImageUtils
						.getImageFromUrl(url, tag));
			if (tag == TAG_RIGHT)
				mIvRightPic.setImageBitmap(mImageUtils.getImageFromUrl(url,
						tag));

		}
	}

	/**
	 * 加载图片
	 */
	private Handler getNetPicHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 1 marks a finished download. The bitmap is read from the ImageUtils cache under
			// the side's remote URL, which was stored in imageurl before downImage ran.
			switch (msg.what) {

			case 1:

				if (msg.arg1 == TAG_TOP)
					mIvTopPic.setImageBitmap(mImageUtils
							.getImageFromUrl(imageurl.get(key.get(0)).remoteUrl,
									msg.arg1));
				if (msg.arg1 == TAG_AFTER) {
					mIvBottomPic.setImageBitmap(mImageUtils.getImageFromUrl(
							imageurl.get(key.get(1)).remoteUrl, msg.arg1));
				}
				if (msg.arg1 == TAG_LEFT)
					mIvLeftPic.setImageBitmap(mImageUtils
							.getImageFromUrl(imageurl.get(key.get(2)).remoteUrl,
									msg.arg1));
				if (msg.arg1 == TAG_RIGHT)
					mIvRightPic.setImageBitmap(mImageUtils
							.getImageFromUrl(imageurl.get(key.get(3)).remoteUrl,
									msg.arg1));

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Local path and remote URL of one side. Both start as empty strings, so the TextUtils.isEmpty
	 * checks work without null handling.
	 */
	public class ImageURL {

		String localPath = "", remoteUrl = "";

		public String getLocalPath() {
			return localPath;
		}

		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}

		public String getRemoteUrl() {
			return remoteUrl;
		}

		public void setRemoteUrl(String remoteUrl) {
			this.remoteUrl = remoteUrl;
		}
	}

}
