/*
 * Lets the user enter a car count and a distance, pick one of three car levels, and ask the server
 * for the expected daily and monthly income. A single TextWatcher strips leading zeros from
 * whichever field has focus, and the level picker dialog updates mCurrentType and mCurrentTypeNO.
 * The calculate button checks both fields before getData sends them with the account, access key
 * and merchant id from ShareConfig. call_back_IncomeCalc then fills or hides the result area.
 */
package com.branefen.cyb.ui.special.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.special.model.SpecialIncomeCounterModel;
import com.branefen.cyb.ui.special.model.SpecialIncomeCounterResultModel;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益计算器
*/
public class SpecialIncomeCounterActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mRlType;
	private EditText mEditCarNum;
	private EditText mEditCarDistance;
	private EditText mTextType;
	private Button mButtonCalculation;
	private TextView mTextDayIncome;
	private TextView mTextMonthIncome;
	private LinearLayout mLinearLayout_ic;
	
	private TextWatcher mTextWatcher;
	private List<String> mTypeList = new ArrayList<String>();
	private Dialog failedReasonDialog;
	private String mCurrentType = "";
	/**
	 * One-based level number sent to the server. The default 1 matches the first entry selected in
	 * setUpViews, and picking the third entry (position 2) sets it to 3.
	 */
	private int mCurrentTypeNO = 1;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// setUpViews looks up every view in this layout, so the layout has to be set before those
		// lookups run.
		setContentView(R.layout.special_incomecounter_layout);
    }

	@Override
	public void setUpViews() {
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.special_incomeounter_title);
		findViewById(R.id.iv_back).setOnClickListener(this);
		mEditCarNum = (EditText)findViewById(R.id.incomeounter_edit_num);
		mEditCarDistance = (EditText)findViewById(R.id.incomeounter_edit_distance);
		mRlType = (RelativeLayout)findViewById(R.id.incomeounter_type);
		mRlType.setOnClickListener(this);
		mTextType = (EditText)findViewById(R.id.incomeounter_text_type);
		// The level field takes no typing; it only shows the name chosen in the picker opened from
		// the surrounding row.
		mTextType.setEnabled(false);
		mButtonCalculation = (Button)findViewById(R.id.incomeounter_btn_calculation);
		mLinearLayout_ic = (LinearLayout)findViewById(R.id.incomeounter_text);
		mLinearLayout_ic.setVisibility(View.GONE);
		mTextDayIncome = (TextView)findViewById(R.id.incomeounter_text_ri);
		mTextMonthIncome = (TextView)findViewById(R.id.incomeounter_text_yue);
		
		mTextWatcher = new TextWatcher() {

			@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
            public void afterTextChanged(Editable s) {
				// The watcher is shared by both fields, so the focused field is taken as the one
				// being edited. When the car count lacks focus, the distance field is the one
				// cleaned.
				if(mEditCarNum.isFocused()){
					setStart0Clear(mEditCarNum);
				}else{
					setStart0Clear(mEditCarDistance);
				}
            }
		};
		
		mEditCarNum.addTextChangedListener(mTextWatcher);
		mEditCarDistance.addTextChangedListener(mTextWatcher);
		
		mButtonCalculation.setOnClickListener(this);
		
		mTypeList.add(getResources().getString(R.string.special_car_level_1));
		mTypeList.add(getResources().getString(R.string.special_car_level_2));
		mTypeList.add(getResources().getString(R.string.special_car_level_3));
		
		mCurrentType=mTypeList.get(0);
		mTextType.setText(mCurrentType);
	}
	
	
	/**
	 * Drops one leading zero from text longer than one character and moves the cursor to the end.
	 * setText fires the watcher again, so the step repeats: 007 becomes 07 and then 7, 00 ends as
	 * 0, and a lone 0 is kept.
	 */
	private void setStart0Clear(EditText et) {
		String content = et.getText().toString();
		if (!Tools.isEmpty(content) && content.length() > 1) {
			if (content.startsWith("0")) {
				content = content.substring(1);
				et.setText(content);
				et.setSelection(content.length());
			}
		}
	}
	
	/**
	 * Opens the loading dialog, which both callback paths close, and posts the raw field text with
	 * mCurrentTypeNO; the reply is parsed as SpecialIncomeCounterResultModel.
	 */
	private void getData() {
		showLoadingDialog(null);
		RequestParams param = Params.IncomeCalc(ShareConfig.getUserInfo(this)
				.getAccount(), ShareConfig.getLoginResult(this).getAccessKey(),
				ShareConfig.getLoginResult(this).getMerchantId(), mEditCarNum.getText().toString(),mEditCarDistance.getText().toString(),mCurrentTypeNO);
		requestHttp(param, Method.METHOD_INCOME_CALC,
				SpecialIncomeCounterResultModel.class,
				call_back_IncomeCalc);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			startOutAnimation();
			break;
		case R.id.incomeounter_type:
		case R.id.incomeounter_text_type:
			showSuccessReasonList();
			break;
		case R.id.incomeounter_btn_calculation:
			// Empty input or exactly 0 is refused with a toast for that field, and the car count
			// is checked first. Typed leading zeros are stripped, so 00 reaches this check as 0
			// and is refused.
			if(mEditCarNum.getText().toString().equals("")||mEditCarNum.getText().toString().equals("0")){
				doToast(getResources().getString(R.string.special_incomeounter_carnum));
			}else if(mEditCarDistance.getText().toString().equals("")||mEditCarDistance.getText().toString().equals("0")){
				doToast(getResources().getString(R.string.special_incomeounter_milage));
			}else{
				getData();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds a new dialog with a list from mTypeList on every call. Tapping an entry stores its
	 * name and one-based number, shows the name and closes the dialog.
	 */
	private void showSuccessReasonList() {
		if (failedReasonDialog != null) {
			failedReasonDialog = null;
		}
		View rescuePersonView = LayoutInflater.from(this).inflate(
				R.layout.layout_rescue_person, null);
		ListView listView = (ListView) rescuePersonView
				.findViewById(R.id.reasonList);
		listView.setAdapter(new ArrayAdapter(this,
				R.layout.person_item, mTypeList));
		failedReasonDialog = new Dialog(this, R.style.CustomDialog);
		failedReasonDialog.setContentView(rescuePersonView);
		Tools.setDialogAnim(this, failedReasonDialog);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCurrentType = mTypeList.get(position);
				mCurrentTypeNO = position + 1;
				mTextType.setText(mCurrentType);
				failedReasonDialog.dismiss();
			}
		});
		failedReasonDialog.show();
	}
	
	RequestResultCallBack call_back_IncomeCalc = new RequestResultCallBack() {
		@Override
		public void onSucess(BaseEntity result, String json) {
			closeLoadingDialog();
			// The result area is shown before the code is checked. Any error hides it again.
			mLinearLayout_ic.setVisibility(View.VISIBLE);
			// Code 0 means success. String.valueOf prints the floats as they are, so a day income
			// of 12.5 appears as 12.5 without fixed decimals.
			if (result.getCode() == 0) {
                if (result instanceof SpecialIncomeCounterResultModel) {
                    SpecialIncomeCounterModel scm = ((SpecialIncomeCounterResultModel) result).getResult();
                    mTextDayIncome.setText(String.valueOf(scm.getDayIncome()));
                    mTextMonthIncome.setText(String.valueOf(scm.getMonthIncome()));
                }
			} else {
				// A non-zero code hides the results and toasts the server message, but only when
				// that message is not empty.
				mLinearLayout_ic.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(result.getMsg())) {
					doToast(result.getMsg());
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			// A failed request also hides any earlier result, so figures from a previous
			// calculation do not stay on screen.
			mLinearLayout_ic.setVisibility(View.GONE);
			closeLoadingDialog();
			doToast(errorMsg);
		}
	};
}
