/*
 * Shows each running-tally entry as a row with its date, an income or expense label, and a signed
 * amount. The row's colour depends on the entry's deal type. Rows are recycled through a holder
 * stored in the view tag, and updateList replaces the list by reference and then redraws.
 */
package com.branefen.cyb.ui.special.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.ui.base.BaseAdapterIntf;
import com.branefen.cyb.ui.special.model.SpecialRunningTallyItemModel;

import java.util.ArrayList;
import java.util.List;

public class SpecialRunningTallyListAdapter extends BaseAdapterIntf<SpecialRunningTallyItemModel> {

    private Context mContext;
    /**
     * Kept by reference and may be null, which getCount reports as zero rows.
     */
    private List<SpecialRunningTallyItemModel> mList;

    public SpecialRunningTallyListAdapter(Context mcontext, List<SpecialRunningTallyItemModel> list) {
        mContext = mcontext;
        mList = list;
    }

    @Override
    public void updateList(ArrayList<SpecialRunningTallyItemModel> mDataList) {
        mList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public SpecialRunningTallyItemModel getItem(int position) {
        // Returns the model itself rather than the position.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeListItemHolder holder;
        // Only a null convertView triggers inflation, because views handed back by this adapter
        // always carry the holder tag set below.
        if (convertView == null) {
            // Passing the parent with attach set to false applies the parent's layout parameters
            // without adding the view to it yet.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.specialrunningtally_list_item, parent, false);
            holder = new IncomeListItemHolder();
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.specialrunningtally_list_item_time);
            holder.tvType = (TextView) convertView
                    .findViewById(R.id.specialrunningtally_list_item_type);
            holder.tvMoney = (TextView) convertView
                    .findViewById(R.id.specialrunningtally_list_item_money);
            convertView.setTag(holder);
        } else {
            holder = (IncomeListItemHolder) convertView.getTag();
        }

        // The date text is set the same way for both deal types.
        SpecialRunningTallyItemModel item = mList.get(position);
        holder.tvTime.setText(item.getDateIncome());

        // Only DEAL_TYPE_INCOME counts as income; every other deal type falls into the expense
        // branch. For example, a day money of 50 shows as "+50" in the income colour, or as "-50"
        // in the expense colour.
        if (item.getDealType() == SpecialRunningTallyItemModel.DEAL_TYPE_INCOME) {
            holder.tvMoney.setText("+" + item.getDayMoney());

            holder.tvType.setText(mContext.getResources().getString(
                    R.string.special_runningtally_type_in));

            // Both branches set the label text and both colours, so a recycled row never keeps the
            // other type's styling.
            holder.tvType.setTextColor(mContext.getResources().getColor(
                    R.color.special_runningtally_list_item_in));
            holder.tvMoney.setTextColor(mContext.getResources().getColor(
                    R.color.special_runningtally_list_item_in));

        } else {
            holder.tvMoney.setText("-" + item.getDayMoney());

            holder.tvType.setText(mContext.getResources().getString(
                    R.string.special_runningtally_type_out));

            holder.tvType.setTextColor(mContext.getResources().getColor(
                    R.color.special_runningtally_list_item_out));
            holder.tvMoney.setTextColor(mContext.getResources().getColor(
                    R.color.special_runningtally_list_item_out));
        }
        return convertView;
    }

    /**
     * Holds the three text views of a row so that rebinding does not search the layout again.
     */
    private class IncomeListItemHolder {
        TextView tvTime;
        TextView tvType;
        TextView tvMoney;
    }
}
