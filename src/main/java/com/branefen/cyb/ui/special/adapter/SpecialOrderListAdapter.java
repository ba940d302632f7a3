/*
 * Binds each order model to a row of the special order list layout, filling text fields from the
 * model's getters. The adapter-wide state chosen at construction decides whether the second time
 * block and merchant money are shown. The model's own state decides whether the row button is
 * shown. Tapping that button opens the car info screen, and tapping anywhere else on the row opens
 * the order detail screen; both receive the order number in a Bundle. Rows are reused through a
 * tagged ViewHolder, and updateList swaps in a new list and redraws.
 */
package com.branefen.cyb.ui.special.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.NavigatorUtil;
import com.branefen.cyb.ui.base.BaseAdapterIntf;
import com.branefen.cyb.ui.special.model.SpecialOrderListItemModel;

import java.util.ArrayList;
import java.util.List;

public class SpecialOrderListAdapter extends BaseAdapterIntf<SpecialOrderListItemModel> {

    /**
     * Held by reference rather than copied, and may be null, which getCount treats as an empty
     * list.
     */
    private List<SpecialOrderListItemModel> mList;
    /**
     * Used to inflate rows and cast to Activity in both click handlers, so it must be an Activity
     * or a click throws ClassCastException.
     */
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime; the value 4 hides the second time block, and every other
     * value shows it.
     */
    private int state;

    public SpecialOrderListAdapter(Context context, List<SpecialOrderListItemModel> list, int state) {
        mContext = context;
        mList = list;
        this.state = state;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a row.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view without a holder tag is treated as new and inflated again rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            // Inflating without a parent means the root's own layout attributes are not applied,
            // which is why the lint warning is suppressed above.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.special_order_list_item, null);
            viewHolder.special_order_list_item_tv_order_num = (TextView) convertView.findViewById(R.id.special_order_list_item_tv_order_num);
            viewHolder.special_order_list_item_tv_plate_number = (TextView) convertView.findViewById(R.id.special_order_list_item_tv_plate_number);
            viewHolder.special_order_list_item_tv_brand = (TextView) convertView.findViewById(R.id.special_order_list_item_tv_brand);
            viewHolder.special_order_list_item_tv_time = (TextView) convertView.findViewById(R.id.special_order_list_item_tv_time);
            viewHolder.special_order_list_item_tv_time2 = (TextView) convertView.findViewById(R.id.special_order_list_item_tv_time2);
            viewHolder.special_order_list_item_tv_state = (TextView) convertView.findViewById(R.id.special_order_list_item_tv_state);
            viewHolder.special_order_list_item_btn_show = (Button) convertView.findViewById(R.id.special_order_list_item_btn_show);
            viewHolder.special_order_list_item_tv_merchantMoney = (TextView) convertView.findViewById(R.id.special_order_list_item_tv_merchantMoney);
            viewHolder.special_order_list_item_rl_time_title2 = (RelativeLayout) convertView.findViewById(R.id.special_order_list_item_rl_time_title2);
            // Storing the holder lets later reuse of this view skip every findViewById lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture this row's model.
        final SpecialOrderListItemModel model = mList.get(position);

        // Both branches set visibility because a reused row may still carry the previous row's
        // setting.
        if(state == 4){
            viewHolder.special_order_list_item_rl_time_title2.setVisibility(View.GONE);
        }else{
            viewHolder.special_order_list_item_rl_time_title2.setVisibility(View.VISIBLE);
            viewHolder.special_order_list_item_tv_time2.setText(model.getRepayCarTime());
            // The yuan sign is appended to whatever the getter returns, so a merchant money of 120
            // shows as "120元".
            viewHolder.special_order_list_item_tv_merchantMoney.setText(model.getMerchantMoney() + "元");
        }
        viewHolder.special_order_list_item_tv_order_num.setText(model.getOrderNo());
        viewHolder.special_order_list_item_tv_plate_number.setText(model.getPlateNumber());
        viewHolder.special_order_list_item_tv_brand.setText(model.getBrand());
        viewHolder.special_order_list_item_tv_time.setText(model.getGetCarTime());
        viewHolder.special_order_list_item_tv_state.setText(model.getStateStr());

        // The report button is only shown for states 3 and 6
        if(model.getState() == 3 || model.getState() == 6){
            viewHolder.special_order_list_item_btn_show.setVisibility(View.VISIBLE);
            viewHolder.special_order_list_item_btn_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model's state is read again at click time, so the TYPE and REPORTID put
                    // into the Bundle follow the state when tapped: 3 gives TYPE 1 with the
                    // get-car id, and 6 gives TYPE 2 with the repay-car id.
                    Bundle b = new Bundle();
                    b.putString("FROM", "ITEM");
                    b.putString("ORDERNO", model.getOrderNo());

                    if(model.getState()== 3){
                        b.putInt("TYPE", 1);
                        b.putInt("REPORTID", model.getGetCarId());
                    }
                    if(model.getState()== 6){
                        b.putInt("TYPE", 2);
                        b.putInt("REPORTID", model.getRepayCarId());
                    }
                    NavigatorUtil.INSTANCE.startSpecialCarInfoActivity((Activity) mContext, b);
                }
            });

        }else{
            // Hiding the button is required on reused rows; the listener from an earlier binding
            // stays attached but cannot be tapped.
            viewHolder.special_order_list_item_btn_show.setVisibility(View.GONE);
        }
        // The listener is replaced on every binding, so a reused view always opens the order it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("ORDERNO", model.getOrderNo());
                NavigatorUtil.INSTANCE.startSpecialOrderDetailActivity((Activity) mContext, b);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views; the fields stay null until getView fills them after inflation.
     */
    private class ViewHolder {
        public TextView special_order_list_item_tv_order_num;
        public TextView special_order_list_item_tv_plate_number;
        public TextView special_order_list_item_tv_brand;
        public TextView special_order_list_item_tv_time;
        public TextView special_order_list_item_tv_state;
        public TextView special_order_list_item_tv_time2;
        public TextView special_order_list_item_tv_merchantMoney;
        public Button special_order_list_item_btn_show;
        public RelativeLayout special_order_list_item_rl_time_title2;
    }

    /**
     * Replaces the list reference without copying, so later changes the caller makes to that list
     * are seen on the next redraw.
     */
    @Override
    public void updateList(ArrayList<SpecialOrderListItemModel> dataList) {
        mList = dataList;
        notifyDataSetChanged();
    }
}
