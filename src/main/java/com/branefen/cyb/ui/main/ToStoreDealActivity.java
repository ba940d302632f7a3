/*
 * Records whether a customer came to the store for a booked deal. It shows the deal, takes a
 * yes/no choice with an arrival time or a typed reason, can move the expected time, and submits
 * the result. Details come from DealPageManager's cache for this id, or else from a detail request
 * whose reply reaches onSucess and fills the views through setDetailData. One field, tv_deal_time,
 * shows the arrival time under yes and takes the reason under no; preTime and cacheNoToShopReason
 * keep each value across switches. One picker dialog serves both time actions, and choose_type
 * tells pickerOk which handler to run.
 */
package com.branefen.cyb.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.DealPageManager;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.common.Logger;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.RequestDealDetail;
import com.branefen.cyb.entity.RequestDealDetailResult;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.widget.wheel.ScreenInfo;
import com.branefen.cyb.widget.wheel.WheelMain;
import com.lidroid.xutils.http.RequestParams;

import java.util.Calendar;
import java.util.Date;

public class ToStoreDealActivity extends BaseActivity implements RequestResultCallBack, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Values of choose_type; the starting value of -1 matches neither, so pickerOk does nothing
	 * until onClick has set one.
	 */
	private static final int REQ_SELECTED = 1;
	private static final int TO_STORE_SELECTED = 2;
	private int choose_type = -1;
	/**
	 * When the loaded detail reports this many expected-time changes, tapping tv_result_time shows
	 * a toast instead of the picker.
	 */
	private static final int MODIFY_TIME_MAX = 3;//修改时间次数上限
	private long id;
	private TextView brandSeri, name, reqTime, reqChannel, mobile,carNumber, sex, type;
	private EditText tv_deal_time;
	private TextView remarkEdit, tvReqTime;
	private RadioButton isToShopYes, isToShopNo;
	private WheelMain wheelMain;
	private Dialog datePickerDialog;
	private int typeId;
	/**
	 * Last arrival time picked or loaded, in the picker's text form; it is put back into
	 * tv_deal_time when yes is chosen again and is parsed by commit.
	 */
	private String preTime;//用于保存到店时间 到店否--》到店是;
	private ImageView toStoreStatIcon;
	/**
	 * Set after a successful submit so onDestroy does not put the finished deal back into the
	 * cache.
	 */
	private boolean hasDealSucess = false;
	private ImageButton ivReasonTip;
	/**
	 * Text typed under no, saved when the user switches to yes so it can be shown again on
	 * switching back.
	 */
	private String cacheNoToShopReason;//用于保存到店否的原因
	/**
	 * Loaded deal detail; null until the cache or the detail request supplies one, which is why
	 * most actions check it first.
	 */
	private RequestDealDetailResult detail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: the starting Intent must carry extras holding a long "id" and an int
		// "typeId", since getExtras() is used directly.
		id = getIntent().getExtras().getLong("id");
		typeId = getIntent().getExtras().getInt("typeId");
		setContentView(R.layout.tostore_deal_layout);
		setHandEnable(true);
	}

	@Override
	public void setUpViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.store_deal_title);
		name = (TextView)findViewById(R.id.tv_name);
		reqTime = (TextView)findViewById(R.id.tv_time);
		reqChannel = (TextView)findViewById(R.id.tv_source);
		mobile = (TextView)findViewById(R.id.tv_mobile);
		brandSeri = (TextView)findViewById(R.id.tv_cartype);
		sex = (TextView)findViewById(R.id.tv_sex);
		tv_deal_time = (EditText)findViewById(R.id.tv_deal_time);
		tv_deal_time.setOnClickListener(this);
		// TYPE_NULL keeps the keyboard away so a tap only opens the time picker; onCheckedChanged
		// switches to text input under no.
		tv_deal_time.setInputType(InputType.TYPE_NULL);
		isToShopYes = (RadioButton)findViewById(R.id.sucess);
		isToShopNo = (RadioButton)findViewById(R.id.failed);
		remarkEdit = (TextView)findViewById(R.id.edit_remark);
		tvReqTime = (TextView)findViewById(R.id.tv_result_time);
		tvReqTime.setOnClickListener(this);
		carNumber = (TextView)findViewById(R.id.tv_car_number);
		type = (TextView)findViewById(R.id.type);
		ivReasonTip = (ImageButton)findViewById(R.id.ibReasonTip);
		// The tags tell onCheckedChanged which button fired: 0 for yes, 1 for no.
		isToShopYes.setTag(0);
		isToShopNo.setTag(1);
		isToShopYes.setOnCheckedChangeListener(this);
		isToShopNo.setOnCheckedChangeListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.play_mobile).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		toStoreStatIcon = (ImageView) findViewById(R.id.iv_tostore_stat);//设置到店状态Icon
		// A cached detail for this id means no network request is made.
		detail = DealPageManager.getInstance().getDealDetailHistoryByKey(id);
		Logger.i("removeDealDeatilById", "id = "+ id);
		if (detail != null) {
			Logger.i("ToStoreDeal", "本地数据");
			setDetailData(detail);
		} else {
			Logger.i("ToStoreDeal", "获取数据");
			getData();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The detail, including edits such as a picked time, is cached under id so reopening the
		// screen restores it.
		if (!hasDealSucess) { // 如果已经提交了，则不再保存
			DealPageManager.getInstance().addDealDetailToHistory(id, detail);
		}
		super.onDestroy();
	}
	
	/**
	 * Passes every touch straight to the superclass and adds no behaviour.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) { // 当触碰屏幕时
		return super.dispatchTouchEvent(ev);
	}
	
	private void getData() {
		// With no network the request is skipped, so detail stays null and the views stay empty.
		if (!Tools.checkNetworkEnable(this)) { return;}
		showLoadingDialog(null);
		UserInfo userInfo = ShareConfig.getUserInfo(this);
		String accessKey = ShareConfig.getLoginResult(this).getAccessKey();
		RequestParams param = Params.getRequestDealDetailParams(userInfo.getAccount(), id, accessKey);
		// The reply comes back to this activity's onSucess or onFailure.
		requestHttp(param, Method.METHOD_REQUEST_DETAIL, RequestDealDetail.class, this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Only the newly checked button is handled; the callback for the button being
			// unchecked is ignored.
			int tag = (Integer) buttonView.getTag();
			if ( tag == 0) {
				if(detail != null) {
					detail.setIsToShop(0);
				}
				// The field's text at the moment yes is chosen is kept as the reason, so going no,
				// yes, then no again restores what was typed.
				if (!TextUtils.isEmpty(tv_deal_time.getText())) {
					cacheNoToShopReason = tv_deal_time.getText().toString();
				} else {
					cacheNoToShopReason = "";
				}
				ivReasonTip.setVisibility(View.VISIBLE);
				tv_deal_time.setInputType(InputType.TYPE_NULL);
				// With no time picked yet, the prompt string is shown in place of a time.
				if (Tools.isEmpty(preTime)) {
					tv_deal_time.setText(R.string.t_choose_to_shop_time);
				} else {
					tv_deal_time.setText(preTime);
				}
				tv_deal_time.setTextColor(getResources().getColor(R.color.request_deal_time_color));
				toStoreStatIcon.setBackgroundResource(R.drawable.tostore_deal_time);
			} else if (tag == 1){
				ivReasonTip.setVisibility(View.GONE);
				tv_deal_time.setInputType(InputType.TYPE_CLASS_TEXT);
				if(detail != null) {
					detail.setIsToShop(1);
				}
				// An empty saved reason clears the field and shows a hint instead.
				if (TextUtils.isEmpty(cacheNoToShopReason)) {
					tv_deal_time.setText("");
					tv_deal_time.setHint(R.string.tostore_mark_hide_2);
				} else {
					tv_deal_time.setText(cacheNoToShopReason);
				}
				tv_deal_time.setTextColor(getResources().getColor(R.color.request_deal_reason_color));
				tv_deal_time.setHintTextColor(getResources().getColor(R.color.request_deal_reason_color));
				toStoreStatIcon.setBackgroundResource(R.drawable.iv_request_reason);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			startOutAnimation();
			break;
		case R.id.play_mobile:
			if (detail != null) {
				toDial((detail.getMobile()));
			} else {
				doToast(R.string.no_mobile);
			}
			break;
		case R.id.tv_result_time:
			// The count rises locally after each accepted change, so the limit also applies to
			// changes made during this session.
			if (detail != null && detail.getModifyTimes() >= MODIFY_TIME_MAX) {
				doToast(R.string.common_max_modify_time);
			} else {
				choose_type = REQ_SELECTED;
				choose();
			}
			break;
		case R.id.tv_deal_time: // 当到店是
			// Under no the field is a text entry, so a tap only edits it.
			if (isToShopYes.isChecked()) { // 如果到店
				choose_type = TO_STORE_SELECTED;
				choose();
			}
			break;
		case R.id.btn_commit:
			commit();
			break;
		// btn_ok and btn_cancel are inside the picker layout; their listener is set in showPickerDialog.
		case R.id.btn_ok: // 确认所选时间
			pickerOk();
			break;
		case R.id.btn_cancel:
			// Cancel leaves choose_type and the stored times unchanged.
			datePickerDialog.dismiss();
			break;
		default:
			break;
		}
	}

	private void pickerOk() {
		// choose_type was set by onClick just before the dialog was shown.
		if (choose_type == REQ_SELECTED) {
			handleReqTime();
		} else if(choose_type == TO_STORE_SELECTED) {
			handleToStore();
		}
	}
	
	/**
	 * 处理预约时间修改
	 */
	private void handleReqTime() {
		String time = wheelMain.getTime();
		long s_time = Tools.getTimeByDateString(time);
		// 120000 ms is two minutes. At 10:00:30, a pick of 09:59 (09:59:00) is 90 s earlier and is
		// accepted; 09:58 is 150 s earlier and is refused.
		if (s_time < (new Date()).getTime() - 120000 ){  // 预约时间不能早于当前时间2分钟之前
			doToast(R.string.choose_time_3);
		} else {
			datePickerDialog.dismiss();
			UserInfo userInfo = ShareConfig.getUserInfo(this);
			String accesskey = ShareConfig.getLoginResult(this).getAccessKey();
			RequestParams params = Params.modifyExpectTime(userInfo.getAccount(), accesskey, s_time, id);
			showLoadingDialog(null);
			requestHttp(params, Method.METHOD_MODIFY_EXPECTTIME, BaseEntity.class, callBackModifyExpectTime);
			// The picked text is kept so callBackModifyExpectTime can apply it to detail only once
			// the server accepts the change.
			cache_expect_time = time;
		}
	}
	
	/**
	 * 处理到店时间修改
	 */
	private void handleToStore() {
		String time = wheelMain.getTime();
		long s_time = Tools.getTimeByDateString(time);
		// Formatting and then parsing the expected time drops its seconds, so picking the same
		// minute passes. For example, an expected time of 14:30:45 becomes 14:30, and a pick of
		// 14:30 is accepted.
		long c_time = Tools.getTimeByDateString(Tools.formatTime(detail.getExpectTime(), "yyyy-MM-dd HH:mm"));
		if (s_time < c_time) {
			doToast(R.string.choose_time_2);
		} else {
			// The pick goes into preTime, the field and detail, so it survives a switch to no and
			// is stored in the cache on destroy.
			tv_deal_time.setText(preTime = time);
			datePickerDialog.dismiss();
			detail.setTime(preTime);
		}
	}
	
	/**
	 * 点击选择时间事件的处理函数
	 */
	private void choose() {
		// Both time pickers open only while "yes" is checked and the detail (the expected time and
		// the change count) has loaded.
		if (isToShopYes.isChecked() && detail != null) {
			showPickerDialog();
		}
	}
	
	@SuppressLint("InflateParams")
	private void showPickerDialog() {
		// The dialog is built once and reused; its wheels start at the date and time of the first
		// opening.
		if (datePickerDialog == null) {
			View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview, true);
			wheelMain.screenheight = screenInfo.getHeight();
			// ok and cancel clicks are routed to this activity's onClick.
			timepickerview.findViewById(R.id.btn_ok).setOnClickListener(this);
			timepickerview.findViewById(R.id.btn_cancel).setOnClickListener(this);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(System.currentTimeMillis()));
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based (January is 0) and is passed on unchanged.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			wheelMain.initDateTimePicker(year, month, day, hour, min);
			// 初始化一个对话框
			datePickerDialog = new Dialog(this, R.style.CustomDialog);
			datePickerDialog.setContentView(timepickerview);
			Tools.setDialogAnim(this, datePickerDialog);// 设置动画;
		}
		datePickerDialog.show();
	}

	@Override
	public void onSucess(BaseEntity result, String json) {
		closeLoadingDialog();
		// Code 0 means success, code 2 has its own message, and any other code shows the server's
		// text.
		if (result.getCode() == 0) { // 成功
			// A detail reply fills the views from its first result. Any other success here is the
			// submit sent by commit, which ends the screen.
			if (result instanceof RequestDealDetail) {
				RequestDealDetail res = (RequestDealDetail)result;
				if (res.getResult() != null && res.getResult().size() > 0) {
					setDetailData(res.getResult().get(0));
				}
			} else {
				doToast(R.string.t_commit_sucess);
				Intent intent = new Intent();
				intent.putExtra("id", id);
				setResult(RESULT_OK, intent);
				// Dropping the deal from the cache together with hasDealSucess keeps onDestroy
				// from storing it again.
				DealPageManager.getInstance().removeDealDetailById(id);
				hasDealSucess = true;
				finish();
			}
		} else if (result.getCode() == 2) {
			doToast(R.string.error_002);
		} else {
			doToast(result.getMsg());
		}
	}
	
	private void setDetailData(RequestDealDetailResult result) {
		detail = result;
		name.setText(detail.getUserName());
		mobile.setText(detail.getMobile());
		reqTime.setText(Tools.formatTime(detail.getReqTime(), "yyyy-MM-dd HH:mm"));
		// typeId 1 and 5 show the plate number and other types hide its row; below, ids with no
		// matching case leave the type label unchanged.
		if (typeId == 1 || typeId == 5) {
			carNumber.setText(detail.getPlateNumber());
		} else {
			findViewById(R.id.ll_car_number).setVisibility(View.GONE);
		}
		if (1 ==typeId) {
			type.setText(R.string.deal_title_cartype2);
		} else if (3 ==typeId) {
			type.setText(R.string.deal_title_cartype3);
		} else if (4 ==typeId) {
			type.setText(R.string.menu_chejia_car_type_tip);
		} else if (2 ==typeId) {
			type.setText(R.string.deal_title_cartype4);
		} else if (5 == typeId) {
			type.setText(R.string.deal_title_cartype);
		}	
		int channel = detail.getChannel();
		// Channels 0 to 3 have labels; any other value leaves the text as it was.
		if (channel == 0) {
			reqChannel.setText(R.string.channel_0);
		} else if (channel == 1) {
			reqChannel.setText(R.string.channel_1);
		} else if (channel == 2) {
			reqChannel.setText(R.string.channel_2);
		} else if (channel == 3) {
			reqChannel.setText(R.string.channel_3);
		}
		brandSeri.setText(detail.getBrandSeri());
		// 1 and 2 have their own labels; every other value uses the sex_0 text.
		if (detail.getSex() == 1) {
			sex.setText(R.string.sex_1);
		} else if (detail.getSex() ==2) {
			sex.setText(R.string.sex_2);
		} else {
			sex.setText(R.string.sex_0);
		}
		if (!TextUtils.isEmpty(detail.getRemark()) ) {
			remarkEdit.setText(detail.getRemark());
		} else {
			remarkEdit.setText(getString(R.string.to_shop_no_remark));
		}
		if (detail.getState() != 1) {
			detail.getState();
		}
		String time = Tools.formatTime(detail.getExpectTime(), "yyyy-MM-dd HH:mm");
		tvReqTime.setText(getString(R.string.deal_time) + time);
		if (!Tools.isEmpty(detail.getRemark())) {
			remarkEdit.setText(detail.getRemark());
		}
		// A saved arrival time goes into preTime but is shown only if yes is already checked;
		// otherwise onCheckedChanged shows it when yes is chosen.
		if (!Tools.isEmpty(detail.getTime())) {
			preTime = detail.getTime();
			if (isToShopYes.isChecked()) {
				tv_deal_time.setText(preTime);
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		closeLoadingDialog();
		doToast(errorMsg);
	} 
	
	/**
	 * 提交处理结果
	 */
	private void commit() {
		// The checks run in order: a choice must be made, no needs a reason, and yes needs loaded
		// detail for the expected time.
		if((!isToShopYes.isChecked()) && (!isToShopNo.isChecked())) { // 未选择到不到店
			doToast(R.string.t_choose_deal_is_to_shop);
		} else if(isToShopNo.isChecked() && Tools.isEmpty(tv_deal_time.getText().toString().trim())) { //如果不到店，未填写原因
			doToast(R.string.t_choose_to_shop_reason);
		} else if (isToShopYes.isChecked() && detail == null) { // 详情未加载，没有预约时间
			doToast(R.string.deal_no_data);
		} else {
			int isToShop = 0;
			long toStoreTime = 0;
			String reason = "";
			if (isToShopYes.isChecked()) {//如果选了到店是，则到店时间不能小于期望到店时间(仅在期望时间不是当天的情况下判断)
				Calendar expectCalendar = Calendar.getInstance();
				expectCalendar.setTimeInMillis(detail.getExpectTime());
				Calendar currCalendar = Calendar.getInstance();
				//判断是不是同一天
				if (expectCalendar.get(Calendar.YEAR) == currCalendar.get(Calendar.YEAR)
						&& expectCalendar.get(Calendar.MONTH) == currCalendar.get(Calendar.MONTH)
						&& expectCalendar.get(Calendar.DAY_OF_MONTH) == currCalendar.get(Calendar.DAY_OF_MONTH)) {//如果期望时间是当天，则不再判断到店时间必须大于等于期望时间
					// On the expected day, if no time was picked, the expected time itself is sent
					// as the arrival time.
					if (preTime == null) {
						toStoreTime = detail.getExpectTime();
					} else {
						toStoreTime = Tools.getTimeByDateString(preTime);
					}
				} else {// 如果期望时间不是当天
					if (Tools.isEmpty(preTime)) {
						doToast(R.string.t_choose_to_shop_time);
						return;
					}
					toStoreTime = Tools.getTimeByDateString(preTime);
					// Compared at the picker's minute precision, as in handleToStore.
					if (toStoreTime < Tools.getTimeByDateString(Tools.formatTime(detail.getExpectTime(), "yyyy-MM-dd HH:mm"))) { 
						doToast(R.string.choose_time_2);
						return;
					}  
				}
				// 0 means yes and 1 means no, matching the button tags.
				isToShop = 0;
			} 
			if (isToShopNo.isChecked()) {
				isToShop = 1;
				reason = tv_deal_time.getText().toString().trim();
			}
			UserInfo userInfo = ShareConfig.getUserInfo(this);
			String accesskey = ShareConfig.getLoginResult(this).getAccessKey();
			// Under no, toStoreTime stays 0 and reason carries the typed text.
			RequestParams params = Params.getToShopDealParams(userInfo.getAccount(), id, isToShop, toStoreTime, reason, accesskey);
			showLoadingDialog(null);
			requestHttp(params, Method.METHOD_TO_SHOP_DEAL, BaseEntity.class, this);
			
		}
	}
	
	
	private String cache_expect_time;
	/**
	 * Handles the reply to an expected-time change. detail is non-null here because the picker
	 * that leads to this request only opens once detail has loaded.
	 */
	RequestResultCallBack callBackModifyExpectTime = new RequestResultCallBack() {
		@Override
		public void onSucess(BaseEntity result, String json) {
			closeLoadingDialog();
			if (result.getCode() == 0) { // 修改成功,手动加1
				    // The new count is not read from the reply, so the local count is raised by
				    // one to keep the MODIFY_TIME_MAX check current.
				    detail.setModifyTimes(detail.getModifyTimes() + 1);
				    long expect_time = Tools.getTimeByDateString(cache_expect_time);
				    detail.setExpectTime(expect_time);
				    tvReqTime.setText(getString(R.string.deal_time) + cache_expect_time);
				    // 24*60*60*1000 = 86,400,000 ms, one day. If the new expected time is at most
				    // a day ahead and no arrival time was picked, it also becomes the arrival
				    // time. For example, at 09:00 a new time of 20:00 that day fills the field,
				    // while a time two days later does not.
				    if ((new Date()).getTime() + 24 * 60 * 60 *1000 >= expect_time) {//如果不是跨天的情况，提交不需要再选择
				    	if (preTime == null) {
				    		preTime = cache_expect_time;
				    		tv_deal_time.setText(preTime);
				    	}
				    }
			} else if (result.getCode() == 2) { // 2 次数太多
				doToast(R.string.common_max_modify_time);
			} 
		}
		@Override
		public void onFailure(int errorCode, String errorMsg) {
			closeLoadingDialog();
			doToast(errorMsg);
		}
	};
}
