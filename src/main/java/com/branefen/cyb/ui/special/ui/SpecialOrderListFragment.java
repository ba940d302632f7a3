/*
 * Shows one paged list of special-car orders filtered by a state code taken from the "STATE"
 * fragment argument. setUpViews creates an empty list and hands that same instance to both the
 * adapter and CommonListViewBuilder. The builder then drives loading through config: requestHttp
 * sends the page request with a refresh flag, and getDataList pulls the items out of the parsed
 * response.
 */
package com.branefen.cyb.ui.special.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseFragment;
import com.branefen.cyb.ui.special.adapter.SpecialOrderListAdapter;
import com.branefen.cyb.ui.special.listview.CommonListViewBuilder;
import com.branefen.cyb.ui.special.model.SpecialOrderListItemModel;
import com.branefen.cyb.ui.special.model.SpecialOrderListResultModel;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

/**
 * 专车订单列表对应的fragment
 * @Description: 专车订单列表对应的fragment
 *
 * @File: SpecialOrderListFragment.java
 * @Package com.branefen.cyb.ui.special.ui
 */
public class SpecialOrderListFragment extends BaseFragment {
    private View mainView;
    private ZrcListView listview;
    /**
     * Holds 4 until setUpViews replaces it with the "STATE" argument; the container passes 4 or 7.
     */
    private int state = 4;
    CommonListViewBuilder<SpecialOrderListItemModel> listViewBuilder;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflated without a parent and kept so that setUpViews can find the list view in it.
       mainView = inflater.inflate(R.layout.special_order_list_fragment, null);
       return mainView;
    }

    @Override
    public void setUpViews() {
        // getArguments must be non-null here; the container's adapter sets the arguments in
        // getItem.
        state = getArguments().getInt("STATE");
         listview = (ZrcListView) mainView.findViewById(R.id.zlv_list_page);
        // A single list instance is shared by the adapter and the builder, so both see the same
        // rows.
        ArrayList<SpecialOrderListItemModel> list = new ArrayList<SpecialOrderListItemModel>();
        listViewBuilder = new CommonListViewBuilder<SpecialOrderListItemModel>(getActivity(),
                new SpecialOrderListAdapter(getActivity(), list, state),
                list,listview, config
                );
    }
     CommonListViewBuilder.ListViewConfigure<SpecialOrderListItemModel> config =
            new CommonListViewBuilder.ListViewConfigure<SpecialOrderListItemModel>() {

        // Called by the builder with its callback, its current rows and a flag that selects the
        // kind of load.
        @Override
        public void requestHttp(RequestResultCallBack refreshListData , ArrayList<SpecialOrderListItemModel> datalist, int flag) {
            UserInfo userInfo = ShareConfig.getUserInfo(getActivity());
            String merchantId = ShareConfig.getLoginResult(getActivity()).getMerchantId();
            // Any flag other than DOWN_REFRESH asks from id 0. With DOWN_REFRESH the list must
            // hold at least one row; for example, rows ending with id 532 give minId 532.
            long minId = 0;
            if (CommonListViewBuilder.DOWN_REFRESH == flag) {
                minId = datalist.get(datalist.size() - 1).getId();
            }
            RequestParams params = Params.queryOrderByPage(
                    userInfo.getAccount(), ShareConfig.getLoginResult(getActivity()).getAccessKey(),
                    merchantId, state, minId);
            // Qualified with the outer class because this configure object declares its own
            // requestHttp with a different signature.
            SpecialOrderListFragment.this.requestHttp(params, Method.METHOD_QUERY_ORDER_BY_PAGE, SpecialOrderListResultModel.class, refreshListData);
        }

        @Override
        public ArrayList<SpecialOrderListItemModel> getDataList(BaseEntity pageResult) {
            // The cast holds because the request above names SpecialOrderListResultModel as the
            // class to parse into.
            return ((SpecialOrderListResultModel)pageResult).getResult();
        }
    };
}
