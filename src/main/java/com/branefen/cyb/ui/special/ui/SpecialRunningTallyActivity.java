/*
 * Shows a paged list of income records. CommonListViewBuilder runs refresh and load-more: it calls
 * requestHttp with a flag and gets each page's items back through getDataList. This activity
 * supplies only the shared list, the adapter and the list view.
 */
package com.branefen.cyb.ui.special.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.special.adapter.SpecialRunningTallyListAdapter;
import com.branefen.cyb.ui.special.listview.CommonListViewBuilder;
import com.branefen.cyb.ui.special.model.SpecialRunningTallyItemModel;
import com.branefen.cyb.ui.special.model.SpecialRunningTallyResultModel;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class SpecialRunningTallyActivity extends BaseActivity implements
        CommonListViewBuilder.ListViewConfigure<SpecialRunningTallyItemModel> {
    private ZrcListView mListView;
     private ArrayList<SpecialRunningTallyItemModel> mList;
    private SpecialRunningTallyListAdapter mAdapter;

    /**
     * The page size is kept as a string because it is passed directly into the request parameters.
     */
    private String PAGE_SIZE = "10";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specialrunningtally_list_layout);
    }

    @Override
    public void setUpViews() {

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.special_runningtally_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
                SpecialRunningTallyActivity.this.startOutAnimation();

            }
        });

        // The builder fills this list and the adapter displays it; both hold the same list object.
        mList = new ArrayList<SpecialRunningTallyItemModel>();

        mListView = (ZrcListView) findViewById(R.id.zlv_list_page);
        
        mAdapter = new SpecialRunningTallyListAdapter(this, mList);
       
        new CommonListViewBuilder<SpecialRunningTallyItemModel>(this, mAdapter, mList, mListView, this);
    }
 
    /**
     * Refresh sends "0" as the starting point. Load-more sends the last loaded item's dateIncome,
     * so the next page continues from the end of the list. Load-more therefore needs a non-empty
     * list.
     */
    @Override
    public void requestHttp(RequestResultCallBack refreshListData,
            ArrayList<SpecialRunningTallyItemModel> datalist, int flag) {
        
        String dateIncome;
        if (flag == CommonListViewBuilder.UP_REFRESH) {
            // 下拉刷新
            dateIncome = "0";
        } else {
            // 上拉加载更多
            dateIncome = datalist.get(datalist.size() - 1).getDateIncome();
        }
        UserInfo userInfo = ShareConfig.getUserInfo(this);
        // The account and access key come from the stored user and login data, and the merchant id
        // from the login result.
        RequestParams params = Params.queryIncomeDetails(userInfo.getAccount(), ShareConfig.getLoginResult(this)
                .getAccessKey(), ShareConfig.getLoginResult(this).getMerchantId(), dateIncome,PAGE_SIZE);
        
        // The reply is parsed as SpecialRunningTallyResultModel and passed to the builder's
        // callback, which then calls getDataList.
        requestHttp(params, Method.METHOD_QUERY_INCOME_DETAILS, SpecialRunningTallyResultModel.class,
                refreshListData);
    }
 
    @Override
    public ArrayList<SpecialRunningTallyItemModel> getDataList(BaseEntity pageResult) {
        // The cast relies on requestHttp having requested SpecialRunningTallyResultModel as the
        // reply type.
        return ((SpecialRunningTallyResultModel) pageResult).getResult();
    }

}
