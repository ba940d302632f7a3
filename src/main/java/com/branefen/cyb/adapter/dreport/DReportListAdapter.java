/*
 * Shows one row per device report with its serial number, device name, sale type, proposed time
 * and an active or inactive badge. getView reuses the DReportListItemHolder kept in the row tag,
 * or inflates the layout and caches the views in a new one. It maps the item's saleType 1 or 2 to
 * a label and its status 1 or 2 to an icon, a text and a colour through showIconAndText. The list
 * is replaced through updateList, which triggers a redraw.
 */
package com.branefen.cyb.adapter.dreport;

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
import com.branefen.cyb.entity.DReportListItemEntity;
import com.branefen.cyb.holder.DReportListItemHolder;

import java.util.ArrayList;
import java.util.List;

public class DReportListAdapter extends BaseAdapter {

	/**
	 * Status codes compared with item.getStatus() in getView: 1 draws the inactive badge and 2 the
	 * active badge.
	 */
	public final int DREPORT_LIST_ALL = 0;
	public final int DREPORT_LIST_INACTIVE = 1;
	public final int DREPORT_LIST_ACTIVE = 2;

	/**
	 * Sale type codes; any other value leaves the sale type text as an empty string.
	 */
	public final int DREPORT_SALE_TYPE = 1;
	public final int DREPORT_GIFT_TYPE = 2;

	private Context mContext;
	private List<DReportListItemEntity> mList;
	private int mStatus;

	public DReportListAdapter(Context context,
			List<DReportListItemEntity> list, int status) {
		this.mContext = context;
		this.mList = list;
		this.mStatus = status;
	}

	/**
	 * Accepts only an ArrayList, stores it by reference and calls notifyDataSetChanged so the rows
	 * are rebuilt.
	 */
	public void updateList(ArrayList<DReportListItemEntity> mDataList) {
		this.mList = mDataList;
		this.notifyDataSetChanged();
	}

	@Override
	public DReportListItemEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not reached through getCount for a null
		// list.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DReportListItemHolder mItemHolder = null;
		View mConvertView = convertView;
		// A recycled view is expected to come from this adapter and to carry a
		// DReportListItemHolder in its tag.
		if (mConvertView == null) {
			mConvertView = LayoutInflater.from(mContext).inflate(
					R.layout.dreport_list_item, parent, false);
			mItemHolder = new DReportListItemHolder();
			mItemHolder.tvSn = (TextView) mConvertView.findViewById(R.id.tv_sn);
			mItemHolder.tvDeviceName = (TextView) mConvertView
					.findViewById(R.id.tv_device_name);
			mItemHolder.tvSaleType = (TextView) mConvertView
					.findViewById(R.id.tv_sale_type);
			mItemHolder.tvProposesTime = (TextView) mConvertView
					.findViewById(R.id.tv_proposes_time);
			mItemHolder.ivStatus = (ImageView) mConvertView
					.findViewById(R.id.iv_status);
			mItemHolder.tvStatus = (TextView) mConvertView
					.findViewById(R.id.tv_status);
			mConvertView.setTag(mItemHolder);
		} else {
			mItemHolder = (DReportListItemHolder) mConvertView.getTag();
		}

		// The four text lines are rewritten for every call, so a recycled row never keeps the text
		// of its earlier item.
		DReportListItemEntity item = mList.get(position);

		String saleType = "";
		if (DREPORT_SALE_TYPE == item.getSaleType()) {
			saleType = mContext.getString(R.string.report_items_saleType_sall);
		} else if (DREPORT_GIFT_TYPE == item.getSaleType()) {
			saleType = mContext.getString(R.string.report_items_saleType_gift);
		}

		mItemHolder.tvSn.setText(Html.fromHtml(Tools.getItemHtml(
				mContext.getString(R.string.devlist_sn), item.getSn())));
		mItemHolder.tvDeviceName
				.setText(Html.fromHtml(Tools.getItemHtml(mContext
						.getString(R.string.devlist_device_name), item
						.getDeviceName())));
		mItemHolder.tvSaleType
				.setText(Html.fromHtml(Tools.getItemHtml(mContext
						.getString(R.string.devlist_sale_type), saleType)));
		mItemHolder.tvProposesTime.setText(Html.fromHtml(Tools.getItemHtml(
				mContext.getString(R.string.devlist_proposes_time),
				item.getProposesTime())));

		// Only statuses 1 and 2 write the badge; any other value leaves the icon and status views
		// as they already are.
		if (DREPORT_LIST_INACTIVE == item.getStatus()) {
			showIconAndText(mItemHolder, R.drawable.m_3_icon,
					R.string.devlist_inactive, R.color.request_deal_failed_color);
		} else if (DREPORT_LIST_ACTIVE == item.getStatus()) {
			showIconAndText(mItemHolder, R.drawable.m_1_icon,
					R.string.devlist_active,
					R.color.deal_result_istostore_yes_color);
		}

		return mConvertView;
	}

	private void showIconAndText(DReportListItemHolder itemHolder, int imgRes,
			int textRes, int textColor) {
		itemHolder.ivStatus.setImageResource(imgRes);
		// setText with a resource id resolves the string itself, while the colour id has to go
		// through getColor to become an ARGB value.
		itemHolder.tvStatus.setText(textRes);
		itemHolder.tvStatus.setTextColor(mContext.getResources().getColor(
				textColor));
	}

}
