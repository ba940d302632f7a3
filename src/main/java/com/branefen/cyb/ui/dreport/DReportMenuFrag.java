/*
 * Shows the supported devices in a paged grid, builds a question form for the chosen device, and
 * submits the answers as a device report. setUpViews wires the pager and the QuestionParseUtil
 * callbacks, then loadData fires two independent requests: one for devices and one for input
 * items. Each response callback stores its list, sets its flag and calls refreshPager. That method
 * redraws only when both flags are true, then setUpQListView matches the chosen device's item ids
 * against the input items and has QuestionParseUtil build the views. Form callbacks open the date
 * picker, the scanner or an option list dialog, or validate and post the answers.
 */
package com.branefen.cyb.ui.dreport;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.adapter.dreport.DevPagerAdapter;
import com.branefen.cyb.common.Logger;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.ActiveItemEntity;
import com.branefen.cyb.entity.ActiveItems;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.DevRepActiveItemEntity;
import com.branefen.cyb.entity.DevRepActiveItems;
import com.branefen.cyb.entity.DevRepDeviceEntity;
import com.branefen.cyb.entity.DevRepSupportDevices;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseFragment;
import com.branefen.cyb.widget.quickmark.ui.CaptureActivity;
import com.branefen.cyb.widget.viewpager.DevPagerItemView;
import com.branefen.cyb.widget.wheel.ScreenInfo;
import com.branefen.cyb.widget.wheel.WheelMain;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("InflateParams")
public class DReportMenuFrag extends BaseFragment implements View.OnClickListener{

	/**
	 * Tag passed to every Logger call in this class.
	 */
	private static String TAG = DReportMenuFrag.class.getSimpleName();
	
	/**
	 * Because the scanner is started through getActivity(), the result reaches the activity's
	 * onActivityResult rather than this fragment's; the scanned text comes back through
	 * onScannerBack.
	 */
	public static final int REQUEST_CODE_QUICKMARK = 10010;
	
	private LinearLayout mLlQListContainer;
	/**
	 * Null until the device list response arrives; getSubmitParams and setUpQListView both index
	 * it with mdeviceChoosedIndex.
	 */
	private ArrayList<DevRepDeviceEntity> mDevices;
	private ViewPager mPager;
	private DevPagerAdapter mPagerAdapter;
	/**
	 * Index of the pager page now shown, kept current by myPageChangeListener so a tap on a slot
	 * can be turned into a device index.
	 */
	private int mCurrPageNum;
	/**
	 * Converts page plus slot into a flat index into mDevices: page 1, slot 2 gives 1 * 4 + 2 = 6.
	 */
	private static final int DEVICES_PER_PAGE = 4;
	private static final int FIRST_PAGE = 0;
	private static final int FIRST_ITEM = 0;
	/**
	 * Flat index of the chosen device; it starts at the first device, so a form can be built
	 * before the user taps anything.
	 */
	private int mdeviceChoosedIndex;
	private ArrayList<DevRepActiveItemEntity> mActiveItems;
	private ArrayList<DevRepActiveItemEntity> mQuestionList;
	private boolean isDListLoadSucc = false;
	/**
	 * Starts true, so the device list response alone is enough to pass the check in refreshPager.
	 */
	private boolean isAItemsLoadSucc = true;
	/**
	 * Action of the option list request in flight; it is handed back with the user's pick and then
	 * cleared.
	 */
	private String currAction;
	/**
	 * Parallel to listOfValue: the text at an index is displayed, and the value at the same index
	 * is reported for it.
	 */
	private ArrayList<String> listOfText;
	private ArrayList<String> listOfValue;
	private WheelMain wheelMain;
	private Dialog listDialog;
	private Dialog datePickerDialog;

	private QuestionParseUtil questionParseUtil;
	private View mainView;
	
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        // Kept because the init methods called from setUpViews look up their views in it.
        mainView = inflater.inflate(R.layout.layout_dreport_menu_frag, container, false);
        return mainView;
    } 
    
	/**
	 * The adapter and questionParseUtil must exist before loadData, since the response callbacks
	 * use both.
	 */
	@Override
	public void setUpViews() {
		initViewPager();
		initQuestionListContainer();
		initQuestionParseUtil();
		loadData();
	}

	private void initViewPager() {
		mPager = (ViewPager) mainView.findViewById(R.id.vp_device_list);
		// mDevices may still be null here; the real list is handed over later through setData.
		mPagerAdapter = new DevPagerAdapter(getActivity(), mDevices);
		mPagerAdapter.setChooseDeviceInstance(chooseDeviceInstance);
		mPager.setAdapter(mPagerAdapter);
		mCurrPageNum = FIRST_PAGE;
		mdeviceChoosedIndex = FIRST_ITEM;
		// The page listener only records the page number; selection itself goes through
		// chooseDeviceInstance.
		mPager.setOnPageChangeListener(myPageChangeListener);
	}

	private void initQuestionListContainer() {
		mLlQListContainer = (LinearLayout) mainView.findViewById(R.id.ll_question_list_container);
		
	}

	private void initQuestionParseUtil() {
		questionParseUtil = new QuestionParseUtil(getActivity());
		// The callback types are inner classes of QuestionParseUtil, so they are created through
		// the instance with the qualified new syntax.
		QuestionParseUtil.ISubmit iSubmitInstance = questionParseUtil.new ISubmit() {
			@Override
			public void onSubmtButClick(View button) {
				commit();
			};
		};
		questionParseUtil.setISubmitInstance(iSubmitInstance);
		
		QuestionParseUtil.IDatePicker datePicker = questionParseUtil.new IDatePicker() {
			
			@Override
			public void onDatePickerClick(View view , String type) {
				// Only two click types are handled; any other type string does nothing.
				if(type.equals(QuestionParseUtil.IDatePicker.CLICK_TYPE_DATE_PICKER)){
					showPickerDialog();
				}
				if(type.equals(QuestionParseUtil.IDatePicker.CLICK_TYPE_QUICKMARK)){
					Intent intent = new Intent(getActivity(),CaptureActivity.class);
					getActivity().startActivityForResult(intent,REQUEST_CODE_QUICKMARK);
				}
				
			}
		};
		questionParseUtil.setIDatePicker(datePicker);
		
		QuestionParseUtil.IItemClickListener clickListener = questionParseUtil.new  IItemClickListener() {
			
			@Override
			public void onItemClick(String action, String ajaxUrl , String ... params) {
				currAction = action;
				// For a series pick, the last 10 characters of the URL are replaced by the
				// selected id: a 30-character URL keeps its first 20 characters, followed by
				// params[0]. If no id was chosen, a toast is shown and no request is sent.
				if(action.equals(QuestionParseUtil.Action.ACTION_SERIESID)){
					if(params == null || TextUtils.isEmpty(params[0])){
						doToast(R.string.reprot_list_data_not_selted);
						return ;
					}else{
						// 去掉地址末尾的10个字符，再拼接选中的参数
						ajaxUrl = ajaxUrl.substring(0, ajaxUrl.length() - 10) ;
						ajaxUrl = ajaxUrl + params[0];
					}
				}
				// For every other action the URL is requested as given.
				getListData(ajaxUrl);
			}
		};
		questionParseUtil.setItemClickListener(clickListener);
	}
	
	/**
	 * 获取列表数据
	 */
	private void getListData(String url) {
		UserInfo userInfo = ShareConfig.getUserInfo(getActivity());
		String accessKey = ShareConfig.getLoginResult(getActivity()).getAccessKey();
		RequestParams param = Params.getMenuPramas(userInfo.getAccount(),
				accessKey);
		requestHttp(param, url, ActiveItems.class, listDataCallBack);
	}
	
	/**
	 * 列表设置数据后回调显示 
	 */
	private void showMultiSeletedList(){
		// Only the field is cleared; a fresh dialog and list view are built on each call.
		if (listDialog != null) {
			listDialog = null;
		}
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_rescue_person, null);
		ListView list = (ListView) view.findViewById(R.id.reasonList);
		// With no texts loaded the dialog opens with an empty list.
		if (listOfText != null) {
			list.setAdapter(new ArrayAdapter<String>(getActivity(),
					R.layout.person_item, listOfText));
		}
		listDialog = new Dialog(getActivity(), R.style.CustomDialog);
		listDialog.setContentView(view);
		Tools.setDialogAnim(getActivity(), listDialog);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes both parallel lists, so text and value stay paired. The
				// lists are then emptied and currAction reset before the dialog closes.
				questionParseUtil.notifyItemSeleted(currAction ,listOfText.get(position), listOfValue.get(position));
				currAction = null;
				listOfText.clear();
				listOfValue.clear();
				listDialog.dismiss();
			}
		});
		listDialog.show();
	}
	
	DevPagerItemView.IChooseDevice chooseDeviceInstance = new DevPagerItemView.IChooseDevice() {

		@Override
		public void onChooseDevice(int itemIndex) {
			// Same flat index formula as DEVICES_PER_PAGE describes; the adapter gets it to
			// highlight the slot, and the form is rebuilt for the new device.
			mdeviceChoosedIndex = mCurrPageNum * DEVICES_PER_PAGE + itemIndex;
			mPagerAdapter.setSeletedIndex(mCurrPageNum * DEVICES_PER_PAGE + itemIndex);
			mPagerAdapter.notifyDataSetChanged();
			setUpQListView();
		}
	};

	/**
	 * 监听设备列表翻页，记录当前页码
	 */
	ViewPager.OnPageChangeListener myPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mCurrPageNum = position;
		}
	};

	/**
	 * 加载数据 
	 */
	private void loadData() {
		// The two responses may arrive in either order; refreshPager copes with that through the
		// two flags.
		getDeviceListRequest();
		getActiveItemsRequest();
	}

	/**
	 * 获取输入项列表 
	 */
	private void getActiveItemsRequest() {
		UserInfo userInfo = ShareConfig.getUserInfo(getActivity());
		String accessKey = ShareConfig.getLoginResult(getActivity()).getAccessKey();
		RequestParams param = Params.getActiveItesRequestPramas(userInfo.getAccount(), accessKey);
		requestHttp(param, Method.METHOD_DREPORT_ITEMS, DevRepActiveItems.class, callBackActiveItems);
	}

	/**
	 * 获取设备列表信息 
	 */
	private void getDeviceListRequest() {
		UserInfo userInfo = ShareConfig.getUserInfo(getActivity());
		String accessKey = ShareConfig.getLoginResult(getActivity()).getAccessKey();
		String merchantId = ShareConfig.getLoginResult(getActivity()).getMerchantId();
		RequestParams param = Params.getSupportDevRequestPramas(userInfo.getAccount(), accessKey , merchantId);
		requestHttp(param, Method.METHOD_DREPORT_SUPPORTDEVS, DevRepSupportDevices.class, callBackDeviceList);
	}

	@SuppressWarnings("unused")
	private void createTestData() {
		mDevices = new ArrayList<DevRepDeviceEntity>();
		// Eight devices fill two pages at four per page.
		for (int i = 0; i < 8; i++) {
			DevRepDeviceEntity entity = new DevRepDeviceEntity();
				entity.setTypeId(i);
				entity.setTypeName("我的设备" + i);
				entity.setDeviceId(i);
				entity.setDeviceName("deviceName"+i);
				entity.setItemIds(null);
			mDevices.add(entity);
			
		}
		Logger.i(TAG , "测试数据的个数：" + mDevices.size());
	}

	
	private void refreshPager(){
		// Waits until both the input items and the device list are loaded.
		if(!isAItemsLoadSucc || !isDListLoadSucc)
			return ;
		Logger.d(TAG , "refreshPager--数据加载完成，刷新mPager");
		mPagerAdapter.notifyDataSetChanged();
		setUpQListView();
	}
	
	/**
	 * 列表获取数据(原始数据需要转换) 
	 */
	RequestResultCallBack listDataCallBack = new RequestResultCallBack(){

		@Override
		public void onSucess(BaseEntity result, String json) {
			boolean loadSuccess = false;
			// A list is shown only when the code is 0, the entity is ActiveItems and its result is
			// non-null; any other outcome ends in the failure toast.
			if(result.getCode() == 0){
				if(result instanceof ActiveItems){
					ActiveItems entity = (ActiveItems)result;
					if(entity.getResult() != null){
						ArrayList<ActiveItemEntity> listOfTextAndValue = (ArrayList<ActiveItemEntity>) entity.getResult();
						listOfText = new ArrayList<String>();
						listOfValue = new ArrayList<String>();
						for(int i = 0 ; listOfTextAndValue != null && i < listOfTextAndValue.size() ; i++){
							// Entries with no text or no value are skipped, so both lists stay the
							// same length.
							if(listOfTextAndValue.get(i) != null 
									&& !TextUtils.isEmpty(listOfTextAndValue.get(i).getText()) && !TextUtils.isEmpty(listOfTextAndValue.get(i).getValue()))
							{
								listOfText.add(listOfTextAndValue.get(i).getText());
								listOfValue.add(listOfTextAndValue.get(i).getValue());
							}
						}
						// Counts as loaded even if every entry was filtered out, in which case the
						// dialog opens empty.
						loadSuccess = true;
						showMultiSeletedList();
					}
				} 
			}
			if(!loadSuccess){
				doToast(R.string.reprot_list_data_load_fail);
			} 
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			doToast(R.string.reprot_list_data_load_fail);
		}
		
	};
	
	/**
	 * “输入项”列表回调函数 
	 */
	RequestResultCallBack callBackActiveItems = new RequestResultCallBack() {

		@Override
		public void onSucess(BaseEntity result, String json) {
			// Assumes the response is DevRepActiveItems; the size log needs a non-null result
			// list.
			mActiveItems = (ArrayList<DevRepActiveItemEntity>) ((DevRepActiveItems) result).getResult();
			Logger.d(TAG, "activeItemsCallBack--获取输入项成功，输入项数量:" + mActiveItems.size());
			isAItemsLoadSucc = true;
			refreshPager();
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			Logger.d(TAG, "activeItemsCallBack--获取输入项失败");
			doToast(errorMsg);
		}
	};

	/**
	 * 支持的设备列表回调函数 
	 */
	RequestResultCallBack callBackDeviceList = new RequestResultCallBack() {

		@Override
		public void onSucess(BaseEntity result, String json) {
			mDevices = (ArrayList<DevRepDeviceEntity>) ((DevRepSupportDevices) result).getResult();
			isDListLoadSucc = true;
			// The adapter gets the new list before refreshPager asks it to redraw.
			mPagerAdapter.setData(mDevices);
			refreshPager();
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			Logger.d(TAG, "activeItemsCallBack--获取支持的设备列表失败");
			doToast(errorMsg);
		}
	};
	
	@Override
	public void onClick(View v) {
		// Only the picker dialog's OK and Cancel buttons register this listener.
		switch (v.getId()) {
		case R.id.btn_ok:
			pickerOk();
			break;
		case R.id.btn_cancel:
			datePickerDialog.dismiss();
			break;
		}
	}

	private void pickerOk() {
		// The wheel's current time goes to the form field that opened the picker.
		questionParseUtil.notifyTimeSeleted(wheelMain.getTime());
		datePickerDialog.dismiss();
	}
	
	private void commit(){
		// Nothing is sent when validation fails; validate already shows the toast.
		if(validate()){
			RequestParams params = getSubmitParams();
			requestHttp(params, Method.METHOD_REQUEST_DEAL_DEV_REP_COMMIT, BaseEntity.class, submitCallBack);
		}
	}

	private boolean validate() {
		boolean valid = false ;
		String resultStr = questionParseUtil.validate();
		// A non-empty string from QuestionParseUtil marks a failed check and is put into the hint
		// format for the toast.
		if(!TextUtils.isEmpty(resultStr)){
			doToast(String.format(getString(R.string.devlilst_hint_pre) , resultStr ));			
		}else{
			valid = true;
		}
		return valid;
	}

	private RequestParams getSubmitParams() {
		UserInfo userInfo = ShareConfig.getUserInfo(getActivity());
		String accessKey = ShareConfig.getLoginResult(getActivity()).getAccessKey();
		String merchantId = ShareConfig.getLoginResult(getActivity()).getMerchantId();
		// The device id is taken from the currently chosen device, so the report goes to whichever
		// device was last tapped.
		return Params.getRepDevParams(
				userInfo.getAccount(),
				accessKey , 
				questionParseUtil.getAnswer(),
				merchantId,
				mDevices.get(mdeviceChoosedIndex).getDeviceId());
	}

	RequestResultCallBack submitCallBack = new RequestResultCallBack() {

	    @Override
		public void onSucess(BaseEntity result, String json) {
			// Code 0 is success and code 2 has its own message; any other code shows the server's
			// message.
			if (result.getCode() == 0) {
				doToast(R.string.t_commit_sucess);
			} else if (result.getCode() == 2) {
				doToast(R.string.error_002);
			} else {
				doToast(result.getMsg());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			doToast(errorMsg);
		}
	};

	
	/**
	 * 重组question列表 
	 */
	private void setUpQListView() {
		// With no devices the old form views are left in place.
		if(mDevices.size() == 0)
			return ;
		DevRepDeviceEntity deviceBeChoosed = mDevices.get(mdeviceChoosedIndex);
		mLlQListContainer.removeAllViews();
		if(deviceBeChoosed.getItemIds() != null){
			// Item ids are comma-separated numbers such as "3,7"; each is parsed and compared with
			// the input item ids, and the questions come out in the order the ids are listed.
			String[] idList = deviceBeChoosed.getItemIds().split(",");
			mQuestionList = new ArrayList<DevRepActiveItemEntity>();
			
			for(int i = 0 ; i < idList.length ; i ++){
				for(int j = 0 ; mActiveItems != null && j < mActiveItems.size() ; j ++ ){
					if(mActiveItems.get(j).getId() == Integer.valueOf(idList[i])){
						// An item with children contributes its children instead of itself; each
						// child is stamped with the parent's id and given the hint for its own
						// code.
						if(mActiveItems.get(j).getChildren()!= null && mActiveItems.get(j).getChildren().length > 0){
							DevRepActiveItemEntity[] children = mActiveItems.get(j).getChildren();
							for(int c = 0 ; c < children.length ; c++ ){
								children[c].setId(mActiveItems.get(j).getId());
								children[c].setHint(questionParseUtil.getHintByCode(children[c].getCode()));
								mQuestionList.add(children[c]);
							}
						}else{
							mActiveItems.get(j).setHint(questionParseUtil.getHintByCode(mActiveItems.get(j).getCode()));
							mQuestionList.add(mActiveItems.get(j));
						}
						// Only the first input item with a matching id is used for each listed id.
						break;
					}
				}
			}
			
			questionParseUtil.initQuestionView(mLlQListContainer, mQuestionList);
		}else{
			// A device with no item ids gets an empty form and a toast.
			doToast(R.string.reprot_no_ids_can_not_commit);
		}
	}
	
	@SuppressLint("InflateParams")
	private void showPickerDialog(){
		// The dialog is built once and reused, so the wheel starts at the time of the first
		// opening and later keeps its last position.
		if (datePickerDialog == null) {
			View timepickerview = LayoutInflater.from(getActivity()).inflate(R.layout.timepicker, null);
			ScreenInfo screenInfo = new ScreenInfo(getActivity());
			wheelMain = new WheelMain(timepickerview, true);
			wheelMain.screenheight = screenInfo.getHeight();

			timepickerview.findViewById(R.id.btn_ok).setOnClickListener(this);
			timepickerview.findViewById(R.id.btn_cancel).setOnClickListener(this);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(System.currentTimeMillis()));
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so January is passed as 0.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			wheelMain.initDateTimePicker(year, month, day, hour, min);

			datePickerDialog = new Dialog(getActivity(), R.style.CustomDialog);
			datePickerDialog.setContentView(timepickerview);
			Tools.setDialogAnim(getActivity(), datePickerDialog);
		}
		datePickerDialog.show();
	}

	/**
	 * Forwards the scanned text to QuestionParseUtil to fill the field that opened the scanner.
	 */
	public void onScannerBack(String scanResult) {
		questionParseUtil.notifyScannerBack(scanResult);
	}
}
