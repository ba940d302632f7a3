/*
 * Renders insurance service records in a list, one row per GetServPageModel, showing start time,
 * package name and price. Rows reuse a ViewHolder from the view's default tag. The row index is
 * stored under R.id.tag_first, so the click handler passes the current index to the ClickListener,
 * which must be set through setClickListener before a tap. updateList swaps the backing list and
 * redraws.
 */
package com.branefen.cyb.ui.serv_chk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.ui.base.BaseAdapterIntf;
import com.branefen.cyb.ui.serv_chk.model.GetServPageModel;

import java.util.ArrayList;
import java.util.List;

public class ServOrderListAdapter extends BaseAdapterIntf<GetServPageModel>
{
	private Context mContext;
	private List<GetServPageModel> mList;
	
	private ClickListener clickListener;
	
	public ServOrderListAdapter(Context context, List<GetServPageModel> list)
	{
		this.mContext = context;
		this.mList = list;
	}
	
	@Override
	public int getCount()
	{
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		// Returns the boxed position, not the model.
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Views without a holder in their default tag are inflated again, not cast.
		if(null==convertView||null==convertView.getTag()){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.serv_chk_serv_list_item, null);
			holder.serv_chk_order_item_baoxangTimeFrom = (TextView) convertView.findViewById(R.id.serv_chk_order_item_baoxangTimeFrom);
			holder.serv_chk_order_item_name=(TextView)convertView.findViewById(R.id.serv_chk_order_item_name);
			holder.serv_chk_order_item_price=(TextView)convertView.findViewById(R.id.serv_chk_order_item_price);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Rewritten on each bind, so a recycled view reports its current position.
		convertView.setTag(R.id.tag_first, position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onItemClick((Integer)v.getTag(R.id.tag_first));
			}
		});
		
		// A null entry leaves the row showing whatever it held from inflation or an earlier bind.
		if(mList != null && mList.get(position) != null)
		{
			final GetServPageModel model = mList.get(position);
			
			// Consume long clicks without further action
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			
			// Read as epoch seconds and scaled to milliseconds, e.g. "1600000000" becomes
			// 1600000000000, then formatted as year-month-day hour:minute.
			holder.serv_chk_order_item_baoxangTimeFrom.setText(Tools.formatTime(Long.valueOf(model.getBaoxianTimeFrom()) * 1000, "yyyy-MM-dd HH:mm"));
			holder.serv_chk_order_item_name.setText(model.getBaoxianTaocanName());
			// The price string is shown as-is after a yen sign, with no number formatting.
			holder.serv_chk_order_item_price.setText("￥"+model.getBaoxianPrice());
		}
		
		return convertView;
	}
	
	
	@Override
	public void updateList(ArrayList<GetServPageModel> dataList)
	{
		// The list is kept by reference; null empties the view.
		mList = dataList;
		notifyDataSetChanged();
	}
	
	
	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public interface ClickListener{
		void onItemClick(int position);
		void onItemLongClick(int position, boolean canCancel);
	}



	private class ViewHolder
	{
		public TextView serv_chk_order_item_baoxangTimeFrom, serv_chk_order_item_name,serv_chk_order_item_price;
	}
	
}
