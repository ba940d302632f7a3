/*
 * Shows four income totals for the merchant: one income, total, week and month. setUpViews sets
 * each to 0.00, wires the button that opens SpecialIncomeCounterActivity and calls getData at
 * once. The reply to that request arrives in call_back_queryIncome, which replaces the
 * placeholders on success or toasts the message otherwise.
 */
package com.branefen.cyb.ui.special.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.NavigatorUtil;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseFragment;
import com.branefen.cyb.ui.base.BaseFragmentActivity;
import com.branefen.cyb.ui.special.model.SpecialIncomeMainModel;
import com.branefen.cyb.ui.special.model.SpecialIncomeMainResultModel;
import com.lidroid.xutils.http.RequestParams;

/**
 * 专车  收益
*/
public class SpecialIncomeMainFragment extends BaseFragment  {
	/**
	 * Host activity, cast so its loading dialog can be shown and closed; the cast throws if the
	 * fragment sits in another activity type.
	 */
	private BaseFragmentActivity mContext;
	private View mainView;
	private TextView mOneIncome;
	private TextView mAllIncome;
	private TextView mWeekIncome;
	private TextView mMonthIncome;
	private Button mCounter;
	
	@SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		mContext = (BaseFragmentActivity) getActivity();
		// The inflated view is kept because setUpViews finds its children through mainView, so
		// setUpViews has to run after this method.
		mainView = inflater.inflate(R.layout.special_incomemain_layout, null);
        return mainView;
    }

	@Override
	public void setUpViews() {
		mOneIncome = (TextView)mainView.findViewById(R.id.specialincomemain_one);
		mAllIncome = (TextView)mainView.findViewById(R.id.specialincomemain_all);
		mWeekIncome = (TextView)mainView.findViewById(R.id.specialincomemain_week);
		mMonthIncome = (TextView)mainView.findViewById(R.id.specialincomemain_month);
		mCounter = (Button)mainView.findViewById(R.id.specialincomemain_btn_counter);
		mCounter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigatorUtil.startActivity(mContext , SpecialIncomeCounterActivity.class);
			}
		});
		// Placeholders stay on screen if the request fails or returns a non-zero code.
		mOneIncome.setText("0.00");
		mAllIncome.setText("0.00");
		mWeekIncome.setText("0.00");
		mMonthIncome.setText("0.00");
		getData();
	}
	
	/**
	 * Sends the account, access key and merchant id from ShareConfig; either callback path closes
	 * the loading dialog opened here.
	 */
	private void getData() {
		mContext.showLoadingDialog(null);
		RequestParams params = Params.queryIncome(ShareConfig.getUserInfo(
				mContext).getAccount(), ShareConfig.getLoginResult(mContext)
				.getAccessKey(), ShareConfig.getLoginResult(mContext)
				.getMerchantId());
		requestHttp(params, Method.METHOD_QUERY_INCOME,
				SpecialIncomeMainResultModel.class,
				call_back_queryIncome);
	}
	
	RequestResultCallBack call_back_queryIncome = new RequestResultCallBack() {
		@Override
		public void onSucess(BaseEntity result, String json) {
			mContext.closeLoadingDialog();
			if (result.getCode() == 0) {
                if (result instanceof SpecialIncomeMainResultModel) {
                    SpecialIncomeMainModel scm = ((SpecialIncomeMainResultModel) result).getResult();
                    // Values are shown through String.valueOf, so their format follows each
                    // value's type rather than the 0.00 placeholder.
                    mOneIncome.setText(String.valueOf(scm.getIncome()));
                    mAllIncome.setText(String.valueOf(scm.getSumMoney()));
                    mWeekIncome.setText(String.valueOf(scm.getWeekIncome()));
                    mMonthIncome.setText(String.valueOf(scm.getMonthIncome()));
                }
			} else {
				// A non-zero code leaves the placeholders in place and toasts the server message
				// only when there is one.
				if (!TextUtils.isEmpty(result.getMsg())) {
					doToast(result.getMsg());
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			mContext.closeLoadingDialog();
			doToast(errorMsg);
		}
	};
}
