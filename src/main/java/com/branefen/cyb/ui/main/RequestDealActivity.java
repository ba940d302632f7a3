/*
 * Shows one request's details and lets the user record how it was handled: success with a chosen
 * time, or failure with a reason picked from a list, plus a free remark. The details come from a
 * draft that DealPageManager keeps under the request id, or else from the server. That same object
 * is then edited in place by the remark watcher, the radio buttons, the time picker and the reason
 * list. onDestroy saves it back as a draft unless a commit succeeded, so a half-finished form
 * survives leaving the page. commit checks the choices and posts them, and its reply comes back to
 * onSucess as a plain BaseEntity, which is how onSucess tells it apart from the detail reply.
 */
package com.branefen.cyb.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.DealPageManager;
import com.branefen.cyb.action.user.FailedReasonManager;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.ReasonEntityItem;
import com.branefen.cyb.entity.RequestDealDetail;
import com.branefen.cyb.entity.RequestDealDetailResult;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.widget.wheel.ScreenInfo;
import com.branefen.cyb.widget.wheel.WheelMain;
import com.lidroid.xutils.http.RequestParams;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class RequestDealActivity extends BaseActivity implements RequestResultCallBack, View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	/**
	 * Request id from the launching intent; it keys both server calls and the draft history.
	 */
	private long id;
	private TextView name;
	private TextView reqTime;
	private TextView reqChannel;
	private TextView mobile;
	private TextView brandSeri;
	private TextView sex;
	private TextView tv_deal_time;
	private RadioButton dealSucess;
	private RadioButton dealFailed;
	private EditText remarkEdit;
	private List<ReasonEntityItem> reasonList;
	/**
	 * The one record that every edit is written into and that is saved as the draft; it is null
	 * until loaded, so writers either check for null or are reached only after it is set.
	 */
	private RequestDealDetailResult detail;
	private Dialog datePickerDialog;
	private WheelMain wheelMain;
	private Dialog failedReasonDialog;
	/**
	 * Reasons filtered with 2, in the same order as the strings shown in the dialog, so a list
	 * position maps straight to an item here.
	 */
	private List<ReasonEntityItem> realReasonList;
	/**
	 * Chosen failure reason; null means none is chosen, which blocks a failure commit.
	 */
	private ReasonEntityItem reasonItem;
	/**
	 * Chosen success time as the picker's date string; null or empty means none is chosen, which
	 * blocks a success commit.
	 */
	private String preTime;
	/**
	 * Set only after the server accepts a commit, so onDestroy does not save a finished request
	 * back as a draft.
	 */
	private boolean hasDealSucess = false;
	private TextView carNumber;
	private ImageView reqStatIconHead;
	private ImageButton reqStatIconTail;
	private TextView type;
	/**
	 * Selects the type label and decides whether the plate-number row is shown.
	 */
	private int typeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getExtras().getLong("id");
		typeId = getIntent().getExtras().getInt("typeId");
		setContentView(R.layout.request_deal_layout);
		setHandEnable(true);
	}

	@Override
	public void setUpViews() {
		TextView title = (TextView)findViewById(R.id.tv_title);
		title.setText(R.string.request_deal_title);
		
		name = (TextView)findViewById(R.id.tv_name);
		reqTime = (TextView)findViewById(R.id.tv_time);
		reqChannel = (TextView)findViewById(R.id.tv_source);
		mobile = (TextView)findViewById(R.id.tv_mobile);
		brandSeri = (TextView)findViewById(R.id.tv_cartype);
		sex = (TextView)findViewById(R.id.tv_sex);
		tv_deal_time = (TextView)findViewById(R.id.tv_deal_time);
		tv_deal_time.setOnClickListener(this);
		dealSucess = (RadioButton)findViewById(R.id.sucess);
		dealFailed = (RadioButton)findViewById(R.id.failed);
		remarkEdit = (EditText)findViewById(R.id.edit_remark);
		carNumber = (TextView)findViewById(R.id.tv_car_number);
		type = (TextView)findViewById(R.id.type);
		// The tags tell the shared checked-change listener which button fired: tag 0 is success
		// (state 1) and tag 1 is failure (state 2).
		dealSucess.setTag(0);
		dealFailed.setTag(1);
		
		dealSucess.setOnCheckedChangeListener(this);
		dealFailed.setOnCheckedChangeListener(this);
		
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.play_mobile).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		
		reqStatIconHead = (ImageView)findViewById(R.id.iv_request_stat);
		reqStatIconTail = (ImageButton)findViewById(R.id.ib_request_stat);
		
		remarkEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke copies the remark into detail so the saved draft keeps it; text
				// typed before the details load is not recorded there.
				if (null != detail)
					detail.setRemark(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Restore unfinished input from history, otherwise load from the server
		detail = DealPageManager.getInstance().getDealDetailHistoryByKey(id);
		if (null != detail){
			setDetailData(detail);
		}
		else {
			getData();
		}
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch anywhere hides the keyboard, and the event is then passed on as usual.
		Tools.hideKeyBoard(this, remarkEdit);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onDestroy() {
		// The details are saved under the request id even when nothing was edited, so that
		// setUpViews can restore them on the next open instead of calling getData.
		if (!hasDealSucess)
			DealPageManager.getInstance().addDealDetailToHistory(id, detail);
		super.onDestroy();
	}
	
	private void getData(){
		// With no network nothing is requested, and the fields stay empty.
		if(Tools.checkNetworkEnable(this)){
			showLoadingDialog(null);
			UserInfo userInfo = ShareConfig.getUserInfo(this);
			String accessKey = ShareConfig.getLoginResult(this).getAccessKey();
			RequestParams param = Params.getRequestDealDetailParams(userInfo.getAccount(), id, accessKey);
			requestHttp(param, Method.METHOD_REQUEST_DETAIL, RequestDealDetail.class, this);
		}
	}
	
	@Override
	public void onSucess(BaseEntity result, String json) {
		closeLoadingDialog();
		// Code 0 is success. In this class a detail reply is a RequestDealDetail; any other entity
		// type can only be the reply to commit, which was requested as BaseEntity.
		if (result.getCode() == 0){
			if (result instanceof RequestDealDetail){
				RequestDealDetail res = (RequestDealDetail)result;
				// An empty result list leaves the page blank with no message.
				if (null != res.getResult() && res.getResult().size() > 0){
					setDetailData(res.getResult().get(0));
				}
			}
			else {
				// After a successful commit the caller gets the id back with RESULT_OK and the
				// draft is dropped, and hasDealSucess then stops onDestroy from saving it again.
				doToast(R.string.t_commit_sucess);
				Intent intent = new Intent();
				intent.putExtra("id", id);
				setResult(RESULT_OK, intent);
				DealPageManager.getInstance().removeDealDetailById(id);
				hasDealSucess = true;
				finish();
			}
		}
		else if (result.getCode() == 2){
			doToast(R.string.error_002);
		}
		else {
			doToast(result.getMsg());
		}
	}
	
	private void setDetailData(RequestDealDetailResult result){
		// Assigned first because remarkEdit.setText and setChecked below fire listeners that write
		// into detail.
		detail = result;
		name.setText(detail.getUserName());
		mobile.setText(detail.getMobile());
		reqTime.setText(Tools.formatTime(detail.getReqTime(),"yyyy-MM-dd HH:mm"));
		// The plate-number row is shown only for typeId 1 and 5; every other type hides it.
		if(1 == typeId || 5 == typeId){
			carNumber.setText(detail.getPlateNumber());
		}else{
			findViewById(R.id.ll_car_number).setVisibility(View.GONE);
		}
		
		// A typeId outside 1 to 5 leaves the type label as laid out.
		if(1 == typeId){
			type.setText(R.string.deal_title_cartype2);
		}else if(3 == typeId){
			type.setText(R.string.deal_title_cartype3);
		}else if(4 == typeId){
			type.setText(R.string.menu_chejia_car_type_tip);
		}else if(2 == typeId){
			type.setText(R.string.deal_title_cartype4);
		}else if(5 == typeId){
			type.setText(R.string.deal_title_cartype);
		}
		
		// A channel outside 0 to 3 leaves the channel text unchanged.
		int channel = detail.getChannel();
		if(channel == 0){
			reqChannel.setText(R.string.channel_0);
		}else if(channel == 1){
			reqChannel.setText(R.string.channel_1);
		}else if(channel == 2){
			reqChannel.setText(R.string.channel_2);
		}else if(channel == 3){
			reqChannel.setText(R.string.channel_3);
		}
		
		brandSeri.setText(detail.getBrandSeri()) ;
		if (detail.getSex() == 1){
			sex.setText(R.string.sex_1);
		}
		else if (detail.getSex() == 2){
			sex.setText(R.string.sex_2);
		}
		else {
			sex.setText(R.string.sex_0);
		}
		
		// A kept draft brings back its time, its reason (a position in the list filtered by
		// typeId 2) and its remark.
		if (!Tools.isEmpty(detail.getTime())) {
			preTime = detail.getTime();
		}
		List<ReasonEntityItem> drafted = Tools.getReasonList(FailedReasonManager.getInstance().getReasons(), 2);
		// The index is range-checked because the reason list is read again now and may be shorter
		// than when the draft was made; for example, index 3 with only 3 reasons fails 3 < 3, and
		// no reason is chosen.
		if (null != drafted && detail.getReasonIndex() >= 0 && detail.getReasonIndex() < drafted.size()) {
			reasonItem = drafted.get(detail.getReasonIndex());
		}
		if (!Tools.isEmpty(detail.getRemark())) {
			remarkEdit.setText(detail.getRemark());
		}
		
		// This is checked last because setChecked runs onCheckedChanged, which shows preTime or
		// reasonItem on the row, so both must be restored first; state 0 checks neither button.
		if (detail.getState() == 1){
			dealSucess.setChecked(true);
		}
		else if (detail.getState() == 2){
			dealFailed.setChecked(true);
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		closeLoadingDialog();
		doToast(errorMsg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			startOutAnimation();
			break;
			
		case R.id.play_mobile:
			if (null != detail)
				toDial(detail.getMobile());
			else
				doToast(R.string.no_mobile);
			break;
		
		case R.id.tv_deal_time:
			choose();
			break;
			
		case R.id.btn_commit:
			commit();
			break;
			
			
		case R.id.btn_cancel:
			pickerCancel();
			break;
			
		case R.id.btn_ok:
			pickerOk();
			break;
			
		default:
			break;
		}
	}
	
	private void pickerOk(){
		String time = wheelMain.getTime();
		long s_time = Tools.getTimeByDateString(time);
		// The request time is cut to the minute before comparing, so a time in the same minute as
		// the request passes; for example, a request at 10:30:45 and a pick of 10:30 compare equal
		// and are accepted.
		long c_time = Tools.getTimeByDateString(Tools.formatTime(detail.getReqTime(),"yyyy-MM-dd HH:mm"));
		if (s_time < c_time){
			doToast(R.string.choose_time_1);
		}
		else {
			// When accepted, the time is stored in preTime, on the row and in detail for the
			// draft; when rejected, the dialog stays open.
			preTime = time;
			tv_deal_time.setText(time);
			datePickerDialog.dismiss();
			detail.setTime(preTime);
		}
	}
	
	private void pickerCancel(){
		datePickerDialog.dismiss();
	}
	
	
	/**
	 * The same row opens the time picker for success or the reason list for failure; with neither
	 * checked a tap does nothing. The picked time is checked against the request time, so the
	 * picker opens only once the detail has loaded.
	 */
	private void choose() {
		if (dealSucess.isChecked()){
			if (null != detail)
				showPickerDialog();
		}
		else if (dealFailed.isChecked()){
			showFailedReasonList();
		}
	}
	
	private void showFailedReasonList(){
		if (null == failedReasonDialog){
			// Built once, on first open, so the reasons are read from FailedReasonManager only at
			// that moment.
			View view = LayoutInflater.from(this).inflate(R.layout.failed_reason_layout, null);
			reasonList = FailedReasonManager.getInstance().getReasons();
			ListView list = (ListView)view.findViewById(R.id.reasonList);
			List<String> strList = Tools.getReasonListStr(reasonList, 2);
			realReasonList = Tools.getReasonList(reasonList, 2);
			// With no strings no adapter is set, and the dialog opens with an empty list.
			if (null != strList){
				list.setAdapter(new ArrayAdapter<String>(this, R.layout.reason_item, strList));
			}
			failedReasonDialog = new Dialog(this, R.style.CustomDialog);
			failedReasonDialog.setContentView(view);
			Tools.setDialogAnim(this, failedReasonDialog);
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long itemId) {
					// The position is used as-is in realReasonList and stored as reasonIndex,
					// which setDetailData maps back through the same filter.
					reasonItem = realReasonList.get(position);
					tv_deal_time.setText(reasonItem.getContent());
					failedReasonDialog.dismiss();
					if (null != detail)
						detail.setReasonIndex(position);
				}
			});
		}
		failedReasonDialog.show();
	}
	
	@SuppressLint("InflateParams")
	private void showPickerDialog(){
		// Built once; the wheels start at the current date and time of the first opening and are
		// not reset on later openings.
		if (null == datePickerDialog){
			LayoutInflater inflater = LayoutInflater.from(this);
			View timepickerview = inflater.inflate(R.layout.timepicker, null);
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview, true);
			wheelMain.screenheight = screenInfo.getHeight();
			// OK and Cancel are routed to this activity's onClick as btn_ok and btn_cancel.
			timepickerview.findViewById(R.id.btn_ok).setOnClickListener(this);
			timepickerview.findViewById(R.id.btn_cancel).setOnClickListener(this);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(System.currentTimeMillis()));
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based (January is 0) and is passed to initDateTimePicker as
			// it is.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			wheelMain.initDateTimePicker(year, month, day, hour, min);
			datePickerDialog = new Dialog(this, R.style.CustomDialog);
			datePickerDialog.setContentView(timepickerview);
			Tools.setDialogAnim(this, datePickerDialog);
		}
		datePickerDialog.show();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is handled, and unchecking is ignored. The row shows a
		// prompt when no time or reason is held yet and the earlier choice otherwise, so switching
		// back and forth keeps both choices.
		if (isChecked){
			int tag = (Integer)buttonView.getTag();
			if (tag == 0){
				if (null != detail)
					detail.setState(1);
				if (Tools.isEmpty(preTime)){
					tv_deal_time.setText(R.string.choose_time);
				}
				else {
					tv_deal_time.setText(preTime);
				}
				tv_deal_time.setTextColor(getResources().getColor(R.color.request_deal_time_color));
				reqStatIconHead.setBackgroundResource(R.drawable.iv_request_time);
				reqStatIconTail.setVisibility(View.VISIBLE);
			}
			else if (tag == 1){
				if (null != detail)
					detail.setState(2);
				if (null == reasonItem){
					tv_deal_time.setText(R.string.choose_reason);
				}
				else {
					tv_deal_time.setText(reasonItem.getContent());
				}
				tv_deal_time.setTextColor(getResources().getColor(R.color.request_deal_reason_color));
				reqStatIconHead.setBackgroundResource(R.drawable.iv_request_reason);
			}
		}
	}
	
	private void commit(){
		// The checks run in order: an outcome, then its time or reason, then the time against the
		// request, then the remark.
		if (!dealSucess.isChecked() && !dealFailed.isChecked()){
			doToast(R.string.t_choose_deal_result);
		}
		else if (dealSucess.isChecked() && Tools.isEmpty(preTime)){
			doToast(R.string.t_choose_time);
		}
		else if (dealFailed.isChecked() && null == reasonItem){
			doToast(R.string.t_choose_reason);
		}
		else {
			// Values that do not apply are sent as 0: expectTime on failure and resultId on
			// success.
			int state = 0;
			long expectTime = 0;
			if (dealSucess.isChecked()){
				expectTime = Tools.getTimeByDateString(preTime);
				// Checked again against the raw request time, so the chosen time must be strictly
				// later than it.
				if (expectTime <= detail.getReqTime()){
					doToast(R.string.choose_time_1);
					return ;
				}
				state = 1;
			}
			long resultId = 0;
			if (dealFailed.isChecked()){
				state = 2;
				resultId = reasonItem.getId();
			}
			// The remark is trimmed, and any emoji stops the whole commit before a request is
			// sent.
			String content = remarkEdit.getText().toString().trim();
			if (Tools.containsEmoji(content)) {
				doToast(R.string.common_emoji_text);
				return ;
			}
			
			UserInfo userInfo = ShareConfig.getUserInfo(this);
			String accesskey = ShareConfig.getLoginResult(this).getAccessKey();
			RequestParams params = Params.getRequestDealParams(userInfo.getAccount(), id, state, expectTime, resultId, content, accesskey);
			showLoadingDialog(null);
			// The reply reaches onSucess as a BaseEntity, which sends it to the commit-success
			// branch.
			requestHttp(params, Method.METHOD_REQUEST_DEAL, BaseEntity.class, this);
		}
	}
}
