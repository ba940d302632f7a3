/*
 * Supplies list rows for deal search results, one row per SearchPageItemEntity. Each row shows the
 * user name, the brand series and the request time; the last two are wrapped by Tools.getItemHtml
 * with a label string and rendered as HTML. Each row also gets a type icon chosen from the item's
 * state. Recycled rows reuse the views found once and kept in a DealItemHolder tag, and updateList
 * swaps in a new list and triggers a redraw.
 */
package com.branefen.cyb.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.holder.DealItemHolder;

import java.util.List;

public class DealResultAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchPageItemEntity> result;

	public DealResultAdapter(Context context,
			List<SearchPageItemEntity> result) {
		mContext = context;
		this.result = result;
	}

	public void updateList(List<SearchPageItemEntity> item) {
		this.result = item;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives, and a
		// count of 0 keeps the list view from asking for any row.
		return result == null ? 0 : result.size();
	}

	@Override
	public SearchPageItemEntity getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DealItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.request_deal_item, parent,false);
			holder = new DealItemHolder();
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvCarType = (TextView) convertView.findViewById(R.id.tv_car_type);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ivTypeIcon = (ImageView) convertView
					.findViewById(R.id.type_icon);
			convertView.setTag(holder);
		} else {
			holder = (DealItemHolder) convertView.getTag();
		}
		SearchPageItemEntity item = result.get(position);
		holder.tvUserName.setText(item.getUserName());
		holder.tvCarType.setText(Html.fromHtml(Tools.getItemHtml(
				mContext.getString(R.string.deal_item_car_type), item.getBrandSeri())));
		holder.tvTime.setText(Html.fromHtml(Tools.getItemHtml(
				mContext.getString(R.string.deal_item_req_time), Tools.formatTime(item.getReqTime(),"yyyy-MM-dd HH:mm"))));
		
		// State 1 picks m_1_icon or m_2_icon depending on isToShop being 0 or 1, and state 2 picks
		// m_3_icon. Any other state clears the image so that a recycled row does not keep its
		// previous icon.
		if (item.getState() == 1) {
			if (item.getIsToShop() == 0) {
				holder.ivTypeIcon.setImageResource(R.drawable.m_1_icon);
			}else if (item.getIsToShop() == 1) {
				holder.ivTypeIcon.setImageResource(R.drawable.m_2_icon);
			}
		} else if (item.getState() == 2) {
			holder.ivTypeIcon.setImageResource(R.drawable.m_3_icon);
		} else {
			holder.ivTypeIcon.setImageDrawable(null);
		}
		return convertView;
	}

}
