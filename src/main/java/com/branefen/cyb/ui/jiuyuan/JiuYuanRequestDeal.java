/*
 * Shows one rescue request and lets the user record its outcome: success with a chosen rescue
 * person, or failure with a chosen reason, plus a remark, which is then submitted. On create the
 * request id comes from the intent; getData takes a cached detail from DealPageManager's history
 * or else asks the server, and either way setDetailData fills the views and getAddress starts a
 * reverse geocode whose text reaches tvAddress through addressHandler. The shared detail object is
 * the draft: the radio listener, the remark watcher and both pick dialogs write into it. onDestroy
 * puts it back in history unless a submit succeeded, so an unfinished draft comes back on the next
 * visit.
 */
package com.branefen.cyb.ui.jiuyuan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.branefen.cyb.R;
import com.branefen.cyb.action.user.DealPageManager;
import com.branefen.cyb.action.user.FailedReasonManager;
import com.branefen.cyb.action.user.RescuePersonManager;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.ReasonEntityItem;
import com.branefen.cyb.entity.RequestDealDetail;
import com.branefen.cyb.entity.RequestDealDetailResult;
import com.branefen.cyb.entity.RescuePersonEntityItem;
import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.widget.ImageOriginPagerActivity;
import com.branefen.cyb.widget.imagecachev2.UILAgent;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak covers the anonymous addressHandler; InflateParams covers the dialog layouts
 * inflated with a null parent.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class JiuYuanRequestDeal extends BaseActivity implements
		RequestResultCallBack, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	// rescuePeople is one label shared by both outcomes: it shows the chosen person while success
	// is checked and the chosen reason while failed is checked.
	private TextView name, sex, topRightStat, brandSeri, mobile, reqChannel,
        reqTime, rescuePeople, tvAddress,tv_car_number;
	private RadioButton btnSucess, btnFailed;
	private EditText remarkEdit;
	// Null until loaded from history or the server; the listeners below write state, remark and
	// pick indices into it.
	private RequestDealDetailResult detail;
	// Taken from the launching intent's "id" extra; it keys the history cache, the detail request
	// and the submit.
	private long id;
	// Set only after a successful submit, so that onDestroy does not store the finished request
	// back in history.
	private boolean hasDealSucess = false;

	// Compared with getReqTypeId in setDetailData to pick the top-right label and colour.
	public static final int JY_STATUS_INCIDENT = 10;// 有意外
	public static final int JY_STATUS_UNINCIDENT = 11;// 无意外
	public static final int JY_STATUS_BUMP = 16;// 碰撞
	private ImageView rescuePeopleIcon, ivCarPhoto_1, ivCarPhoto_2;
	private GeocodeSearch mGeoCoderSearch;
	private View rlJYAddress;
	// Holds whichever chooser dialog is open, person list or reason list; a new dialog is built on
	// each open.
	private Dialog failedReasonDialog;
	// reasonList is the full list from FailedReasonManager; realReasonList is the filtered list
	// whose order matches the rows shown, so a clicked position indexes it.
	private List<ReasonEntityItem> reasonList, realReasonList;
    // The current picks. They are not cleared when the other radio button is checked, so switching
    // back shows the earlier pick again.
    private ReasonEntityItem reasonItem;
	private List<RescuePersonEntityItem> personList;
    private RescuePersonEntityItem personItem;
	// First-use guide overlay, shown until dismissed once per account.
	private View ivGuide;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras; getLong gives 0 if "id" is absent.
		id = getIntent().getExtras().getLong("id");
		mGeoCoderSearch = new GeocodeSearch(this);
		// The listener is attached here, before getAddress can issue any query.
		mGeoCoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
		setContentView(R.layout.jiuyuan_request_deal_layout);
		setHandEnable(true);
        UILAgent.initImageLoader(this);
		getData();
	}

	@Override
	public void setUpViews() {
		ivGuide = findViewById(R.id.iv_guide);
		// The key is JY_REQUEST_DEAL plus the account, so each account sees the guide until
		// onClick or onKeyDown sets the flag.
		if (!ShareConfig.getSharePreferencesBoolean(this,
				ShareConfig.JY_REQUEST_DEAL + ShareConfig.getUserInfo(this).getAccount())) {
			ivGuide.setVisibility(View.VISIBLE);
			ivGuide.setOnClickListener(this);
		} else {
			ivGuide.setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.tv_title)).setText(R.string.menu_jiuyuan_reqdeal_info);
		findViewById(R.id.iv_back).setOnClickListener(this);
		name = (TextView) findViewById(R.id.tv_name);
		sex = (TextView) findViewById(R.id.tv_sex);
		topRightStat = (TextView) findViewById(R.id.tv_topright_stat);
		brandSeri = (TextView) findViewById(R.id.tv_cartype);
		mobile = (TextView) findViewById(R.id.tv_mobile);
		reqChannel = (TextView) findViewById(R.id.tv_source);
		reqTime = (TextView) findViewById(R.id.tv_time);
		findViewById(R.id.play_mobile).setOnClickListener(this);
		rlJYAddress = findViewById(R.id.rl_jy_address);
		rlJYAddress.setOnClickListener(this);
		tvAddress = (TextView) findViewById(R.id.tv_mid_address);
		btnSucess = (RadioButton) findViewById(R.id.success);
		btnFailed = (RadioButton) findViewById(R.id.failed);
		// These tags are what onCheckedChanged reads to tell the two buttons apart.
		btnSucess.setTag(0);
		btnFailed.setTag(1);
		btnSucess.setOnCheckedChangeListener(this);
		btnFailed.setOnCheckedChangeListener(this);
		rescuePeopleIcon = (ImageView) findViewById(R.id.iv_rescue_people);
		rescuePeople = (TextView) findViewById(R.id.tv_rescue_people);
		findViewById(R.id.rl_choose_container).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		remarkEdit = (EditText) findViewById(R.id.edit_remark);
		// Each edit copies the whole text into detail, so the remark survives in the history
		// draft; text typed before detail exists is not copied.
		remarkEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (detail != null) {
					detail.setRemark(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		ivCarPhoto_1 = (ImageView) findViewById(R.id.iv_car_photo_1);
		ivCarPhoto_1.setOnClickListener(this);
		ivCarPhoto_2 = (ImageView) findViewById(R.id.iv_car_photo_2);
		ivCarPhoto_2.setOnClickListener(this);
		
		tv_car_number = (TextView) findViewById(R.id.tv_car_number);
	}

	/**
	 * 根据经纬度获取地址
	 */
	private void getAddress() {
		// Callers run this right after setDetailData, so detail is non-null here.
		String lat = detail.getLat();
		String lng = detail.getLng();
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
			// Non-empty coordinates must be numeric text, or parseDouble throws
			// NumberFormatException.
			LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng));
			// Searches within 200 metres of a point given in AMap coordinates. The result comes
			// back through mOnGeocodeSearchListener.
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
			mGeoCoderSearch.getFromLocationAsyn(query);
		} else {
			// Without coordinates a fallback string goes through the same handler, so tvAddress is
			// set in one place.
			Message msg = Message.obtain();
			msg.obj = getString(R.string.address_name);
			addressHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler addressHandler = new Handler() {
		public void handleMessage(Message msg) {
			String address = (String) msg.obj;
			tvAddress.setText(address);
		}
	};

	GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			if (result != null) {
				RegeocodeAddress rdAdress = result.getRegeocodeAddress();
				if (result != null && rdAdress != null) {
					Message msg = Message.obtain();
					String addressName = rdAdress.getFormatAddress();
					if (!TextUtils.isEmpty(addressName)) {
						msg.obj = addressName;
					} else {
						msg.obj = getString(R.string.jiyuan_get_real_address_fail);
					}
					addressHandler.sendMessage(msg);
				}
			}
		}
	};

	// The cache is tried first so a draft saved in onDestroy is restored without a network call;
	// with no cache and no network nothing loads and detail stays null.
	private void getData() {
		detail = DealPageManager.getInstance().getDealDetailHistoryByKey(id);
		if (detail != null) {
			setDetailData(detail);
			getAddress();
		} else {
			if (Tools.checkNetworkEnable(this)) {
				showLoadingDialog(null);
				UserInfo userInfo = ShareConfig.getUserInfo(this);
				String accessKey = ShareConfig.getLoginResult(this).getAccessKey();
				RequestParams param = Params.getRequestDealDetailParams(userInfo.getAccount(), id, accessKey);
				// The reply arrives in onSucess or onFailure; asking for RequestDealDetail lets
				// onSucess tell this reply from the submit reply.
				requestHttp(param, Method.METHOD_REQUEST_DETAIL, RequestDealDetail.class, this);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setDetailData(RequestDealDetailResult result) {
		detail = result;
		name.setText(detail.getUserName());
		// Sex 1 and 2 have their own strings; any other value, including 0, shows sex_0.
		if (detail.getSex() == 1) {
			sex.setText(R.string.sex_1);
		} else if (detail.getSex() == 2) {
			sex.setText(R.string.sex_2);
		} else {
			sex.setText(R.string.sex_0);
		}
		// -1 marks that no request type matched, so the label is left as it is.
		int strRes = -1;
		int colorRes = -1;
		// Only these three request types set a label and colour; any other leaves the label empty.
		if (JY_STATUS_INCIDENT == detail.getReqTypeId()) {
			strRes = R.string.menu_jiuyuan_shigu;
			colorRes = R.color.request_deal_failed_color;
		} else if (JY_STATUS_UNINCIDENT == detail.getReqTypeId()) {
			strRes = R.string.menu_jiuyuan_notshigu;
			colorRes = R.color.deal_result_istostore_no_color;
		} else if (JY_STATUS_BUMP == detail.getReqTypeId()) {
			strRes = R.string.menu_jiuyuan_pengzhuang;
			colorRes = R.color.menu_jiuyuan_pengzhuang_color;
		}
		if (strRes != -1) {
			setTextAndColor(topRightStat, strRes, colorRes);
		}
		brandSeri.setText(detail.getBrandSeri());
		mobile.setText(detail.getMobile());
		// Channels 0 to 3 map to strings; any other value leaves the label unchanged.
		int channel = detail.getChannel();
		if (channel == 0) {
			reqChannel.setText(R.string.channel_0);
		} else if (channel == 1) {
			reqChannel.setText(R.string.channel_1);
		} else if (channel == 2) {
			reqChannel.setText(R.string.channel_2);
		} else if (channel == 3) {
			reqChannel.setText(R.string.channel_3);
		}
		reqTime.setText(Tools.formatTime(detail.getReqTime(), "yyyy-MM-dd HH:mm"));
		// setChecked fires onCheckedChanged, which writes the same state back and sets the chooser
		// label to a prompt; the restore steps below then replace the prompt with the saved pick.
		if(detail.getState() == JiuYuanDealResultActivity.DEAL_SUCCESS) {
			btnSucess.setChecked(true);
		} else if (detail.getState() == JiuYuanDealResultActivity.DEAL_FAILED) {
			btnFailed.setChecked(true);
		}
		if(!Tools.isEmpty(detail.getRemark())) {
			remarkEdit.setText(detail.getRemark());
		}
		// 恢复历史读取缓存
		if (detail.getReasonIndex() != -1) {
            // The saved index is a position in the list filtered with 2, the same filter
            // showFailedReasonList uses, so it maps back to the item that was picked. The label
            // changes only when failed is checked, since it is shared with the person name.
            reasonItem = Tools.getReasonList(FailedReasonManager.getInstance().getReasons(), 2).get(detail.getReasonIndex());
			if (btnFailed.isChecked()) {
				rescuePeople.setText(reasonItem.getContent());
			}
		}
		if (detail.getPersonIndex() != -1) {
			// The person index is a position in the list for this typeId, so the list must be
			// fetched with the same typeId used in showRescuePersonList.
			personList = RescuePersonManager.getInstance().getPersonByTypeId(detail.getTypeId());
			personItem = personList.get(detail.getPersonIndex());
			if (btnSucess.isChecked()) {
				rescuePeople.setText(personItem.getName());
			}
		}

//		车牌号赋值
		if (!TextUtils.isEmpty(detail.getPlateNumber())) {
			tv_car_number.setText(detail.getPlateNumber());
		}

//		图片
		ivCarPhoto_1.setTag(1);
		ivCarPhoto_2.setTag(2);
		// The field holds comma-separated URLs; one URL shows the first photo, two show both, and
		// three or more match no case, so neither photo is made visible here. For example "a,b"
		// splits to two entries.
		if (!TextUtils.isEmpty(detail.getAccidentImgUrl())) {
			String[] urls = detail.getAccidentImgUrl().split(",");

			if (urls.length > 0) {
				switch (urls.length){
					case 1:
						ivCarPhoto_1.setVisibility(View.VISIBLE);
						UILAgent.showImage(urls[0],ivCarPhoto_1);
						break;
					case 2:
						ivCarPhoto_1.setVisibility(View.VISIBLE);
						ivCarPhoto_2.setVisibility(View.VISIBLE);
						UILAgent.showImage(urls[0],ivCarPhoto_1);
						UILAgent.showImage(urls[1],ivCarPhoto_2);
						break;
				}
			}
		}
	}

	// Resolves both resource ids through getResources before applying them.
	private void setTextAndColor(TextView view, int strRes, int colorRes) {
		view.setText(getResources().getString(strRes));
		view.setTextColor(getResources().getColor(colorRes));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Tools.hideKeyBoard(this, remarkEdit);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onSucess(BaseEntity result, String json) {
		closeLoadingDialog();
		if (result.getCode() == 0) {
			if (result instanceof RequestDealDetail) {
				RequestDealDetail res = (RequestDealDetail) result;
				if (res.getResult() != null && res.getResult().size() > 0) {
					setDetailData(res.getResult().get(0));
					getAddress();
				}
			} else {
				doToast(R.string.t_commit_sucess);
				Intent intent = new Intent();
				intent.putExtra("id", id);
				setResult(RESULT_OK, intent);
				DealPageManager.getInstance().removeDealDetailById(id);
				hasDealSucess = true;
				finish();
			}
		} else if(result.getCode() == 2) {
			doToast(R.string.error_002);
		} else {
			doToast(result.getMsg());
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		// Transport failure: the loading dialog is closed and the error text shown as is.
		closeLoadingDialog();
		doToast(errorMsg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// The exit animation is started right after finish so the screen transition uses it.
			startOutAnimation();
			break;
		case R.id.play_mobile:
			// With no detail loaded there is no number to dial, so a toast is shown instead.
			if(detail != null) {
				toDial(detail.getMobile());
			} else {
				doToast(R.string.no_mobile);
			}
			break;
			// Photo one opens the full viewer with every URL, starting at index 0.
			case R.id.iv_car_photo_1:
				if(detail.getAccidentImgUrl() != null){
					String[] urls = detail.getAccidentImgUrl().split(",");
					if (urls == null && detail.getAccidentImgUrl() != null) {
						urls = new String[] { detail.getAccidentImgUrl() };
					}
					if (urls.length > 0) {
						jumpPhotoViewer(urls, 0);
					}
				}
				break;
			// Photo two opens the viewer at index 1 only when there are at least two URLs.
			case R.id.iv_car_photo_2:
				if(detail.getAccidentImgUrl() != null){
					String[] urls = detail.getAccidentImgUrl().split(",");
					if (urls != null && urls.length > 1) {
						jumpPhotoViewer(urls, 1);
					}
				}
				break;
		case R.id.rl_jy_address:
			gotoDetailPage();
			break;
		case R.id.rl_choose_container:
			choose();
			break;
		case R.id.btn_commit:
			commit();
			break;
		case R.id.iv_guide:
			// Tapping the guide stores the per-account flag so it is not shown again.
			ShareConfig.setSharePreferencesBoolean(this,
					ShareConfig.JY_REQUEST_DEAL + ShareConfig.getUserInfo(this).getAccount(), true);
			ivGuide.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the guide flag is unset, a back press sets the flag and hides the guide instead of
		// going through super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& !ShareConfig.getSharePreferencesBoolean(this, ShareConfig.JY_REQUEST_DEAL + ShareConfig.getUserInfo(this).getAccount())) {
			ShareConfig.setSharePreferencesBoolean(this, 
					ShareConfig.JY_REQUEST_DEAL + ShareConfig.getUserInfo(this).getAccount(), true);
			ivGuide.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// Passes the URL array as "origins" and the starting index as "position".
	private void jumpPhotoViewer(String[] options, int position) {
		Intent intent = new Intent(this, ImageOriginPagerActivity.class);
		Bundle extras = new Bundle();
		extras.putStringArray("origins", options);
		extras.putInt("position", position);
		intent.putExtras(extras);
		startActivity(intent);
	}
	
	// Checks run in order: an outcome must be checked, success needs a person with a name, failure
	// needs a reason. msgSettingId carries the person id only on success and resultId the reason
	// id only on failure, the other staying -1; for example success with person id 7 sends
	// DEAL_SUCCESS, 7 and -1. The remark is trimmed. The reply is a plain BaseEntity, so onSucess
	// takes the submit branch.
	private void commit() {
		if(!btnSucess.isChecked() && !btnFailed.isChecked()) {
			doToast(R.string.t_choose_deal_result);
		} else if(btnSucess.isChecked() && (personItem == null || Tools.isEmpty(personItem.getName()))) {
			doToast(R.string.choose_jiuyuan_person);
		} else if(btnFailed.isChecked() && reasonItem == null) {
			doToast(R.string.t_choose_reason);
		} else {
			int state = 0;
			long msgSettingId = -1;
			if(btnSucess.isChecked()) {
				state = JiuYuanDealResultActivity.DEAL_SUCCESS;
				msgSettingId = personItem.getId();
			}
			long resultId = -1;
			if(btnFailed.isChecked()) {
				state = JiuYuanDealResultActivity.DEAL_FAILED;
				resultId = reasonItem.getId();
			}
			String content = remarkEdit.getText().toString().trim();
			UserInfo userInfo = ShareConfig.getUserInfo(this);
			String accesskey = ShareConfig.getLoginResult(this).getAccessKey();
			int typeId = detail.getTypeId();
			RequestParams params = Params.getRequestDealAndPersonParams(userInfo.getAccount(), id, state, msgSettingId, typeId, resultId, content, accesskey);
			showLoadingDialog(null);
			requestHttp(params, Method.METHOD_REQUEST_DEAL, BaseEntity.class, this);
		}
	}
	
	// Wraps this one request in a single-item list for the map screen, passed as the "dataList"
	// extra, and stores the item open mode.
	private void gotoDetailPage() {
		if (detail == null) {
			return;
		}
		ArrayList<SearchPageItemEntity> dataList = new ArrayList<>();

        SearchPageItemEntity spEntity = new SearchPageItemEntity();
        spEntity.setUserName(detail.getUserName());
        spEntity.setSex(detail.getSex());
        spEntity.setBrandSeri(detail.getBrandSeri());
        spEntity.setPlateNumber(detail.getPlateNumber());
        spEntity.setReqTime(detail.getReqTime());
        spEntity.setReqTypeId(detail.getReqTypeId());
        spEntity.setLat(detail.getLat());
        spEntity.setLng(detail.getLng());
        spEntity.setMobile(detail.getMobile());
        dataList.add(spEntity);
        
        Intent intent = new Intent(this, MapMessageDealActivity.class);
        intent.putExtra("dataList", dataList);
        startActivity(intent);
        startInAnimation();
        ShareConfig.setMapOpenMode(this, "MAP_OPEN_MODE_ITEM");
	}

    // Opens the person chooser or the reason chooser to match the checked outcome.
    private void choose() {
        // With no result chosen yet, or no detail loaded, tapping the chooser does nothing.
        if (detail == null) {
            return;
        }
        if (btnSucess.isChecked()) {
            showRescuePersonList();
        } else if (btnFailed.isChecked()) {
            showFailedReasonList();
        }
    }
	
	// The old dialog reference is dropped before a new one is built. The person list is fetched
	// again for the detail's typeId so positions match what setDetailData restores; with no list
	// the adapter is not set and the dialog shows no rows. A pick updates personItem and the label
	// and saves its position in detail.
	private void showRescuePersonList() {
		if (failedReasonDialog != null) {
			failedReasonDialog = null;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.layout_rescue_person, null);
		personList = RescuePersonManager.getInstance().getPersonByTypeId(detail.getTypeId());
		ListView list = (ListView) view.findViewById(R.id.reasonList);
		List<String> strList = getPersonListStr();
		if (strList != null) {
			list.setAdapter(new ArrayAdapter<String>(this, R.layout.person_item,
                    strList));
		}
		failedReasonDialog = new Dialog(this, R.style.CustomDialog);
		failedReasonDialog.setContentView(view);
		Tools.setDialogAnim(this, failedReasonDialog);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				personItem = personList.get(position);
				rescuePeople.setText(personItem.getName());
				failedReasonDialog.dismiss();
				detail.setPersonIndex(position);
			}
		});
		failedReasonDialog.show();
	}

	// The shown strings and realReasonList come from the same list with the same filter 2, so a
	// row position picks the matching reason and is saved in detail for restoring.
	private void showFailedReasonList() {
		if (failedReasonDialog != null) {
			failedReasonDialog = null;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.failed_reason_layout, null);
        reasonList = FailedReasonManager.getInstance().getReasons();
		ListView list = (ListView) view.findViewById(R.id.reasonList);
		List<String> strList = Tools.getReasonListStr(reasonList, 2);
		realReasonList = Tools.getReasonList(reasonList, 2);

		if (strList != null) {
			list.setAdapter(new ArrayAdapter<String>(this, R.layout.reason_item,
					strList));
		}
		failedReasonDialog = new Dialog(this, R.style.CustomDialog);
		failedReasonDialog.setContentView(view);
		Tools.setDialogAnim(this, failedReasonDialog);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				reasonItem = realReasonList.get(position);
				rescuePeople.setText(reasonItem.getContent());
				failedReasonDialog.dismiss();
				detail.setReasonIndex(position);
			}
		});
		failedReasonDialog.show();
	}

	// Names in personList order, or null when there is no list yet, which tells the caller to skip
	// setting an adapter.
	public List<String> getPersonListStr() {
		if (personList == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (RescuePersonEntityItem item : personList) {
			list.add(item.getName());
		}
		return list;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		RadioButton button = (RadioButton) buttonView;
		if(isChecked) {
			int tag = (Integer) button.getTag();
			if(tag == 0) {
				if(detail != null){
					detail.setState(JiuYuanDealResultActivity.DEAL_SUCCESS);
				}
				if(personItem == null) {
					rescuePeople.setText(R.string.jiyuan_rescue_person);
				} else {
					rescuePeople.setText(personItem.getName());
				}
				rescuePeopleIcon.setBackgroundResource(R.drawable.iv_request_people);
				rescuePeople.setTextColor(getResources().getColor(R.color.request_deal_time_color));
			} else if(tag == 1) {
				if(detail != null){
					detail.setState(JiuYuanDealResultActivity.DEAL_FAILED);
				}
				if(reasonItem == null) {
					rescuePeople.setText(R.string.choose_reason);
				} else {
					rescuePeople.setText(reasonItem.getContent());
				}
				rescuePeopleIcon.setBackgroundResource(R.drawable.iv_request_reason);
				rescuePeople.setTextColor(getResources().getColor(R.color.request_deal_reason_color));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unless submitted, the draft is kept under id for getData to restore; detail may still be
		// null here if it never loaded.
		if(!hasDealSucess) {
			DealPageManager.getInstance().addDealDetailToHistory(id, detail);
		}
		super.onDestroy();
	}
}
