/*
 * Renders service orders in a list, one row per GetOrderPageModel, showing start time, car brand,
 * plate, car icon and a coloured status label. getView reuses rows through a ViewHolder held in
 * the view's default tag. It also stores the row index under R.id.tag_first, so the click and
 * long-click handlers read the index when the event fires. Both handlers forward to the
 * ClickListener from setClickListener, which must be set before a row is tapped.
 */
package com.branefen.cyb.ui.serv_chk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.ui.base.BaseAdapterIntf;
import com.branefen.cyb.ui.serv_chk.model.GetOrderPageModel;
import com.branefen.cyb.widget.imagecachev2.UILAgent;

import java.util.ArrayList;
import java.util.List;

public class ServBaoyangListAdapter extends BaseAdapterIntf<GetOrderPageModel>
{
	private Context mContext;
	private List<GetOrderPageModel> mList;
	
	private ClickListener clickListener;
	
	public ServBaoyangListAdapter(Context context, List<GetOrderPageModel> list)
	{
		this.mContext = context;
		this.mList = list;
		// Sets up the image loader here, before any getView call asks UILAgent.showImage for an
		// icon.
		UILAgent.initImageLoader(context);
	}
	
	@Override
	public int getCount()
	{
		// A null list gives zero rows, so getView is not asked for any position.
		return mList == null ? 0 : mList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		// Returns the boxed position rather than the model; getView reads the model from mList
		// itself.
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
		// A view with no holder in its default tag is inflated afresh, so the cast in the else
		// branch only meets rows this adapter built.
		if(null==convertView||null==convertView.getTag()){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.serv_chk_order_list_item, null);
			holder.serv_chk_order_item_baoYangTimeFrom = (TextView) convertView.findViewById(R.id.serv_chk_order_item_baoYangTimeFrom);
			holder.serv_chk_order_item_carBrand=(TextView)convertView.findViewById(R.id.serv_chk_order_item_carBrand);
			holder.serv_chk_order_item_plateNumber=(TextView)convertView.findViewById(R.id.serv_chk_order_item_plateNumber);
			holder.serv_chk_order_tv_statu=(TextView)convertView.findViewById(R.id.serv_chk_order_tv_statu);

			holder.iv_serv_chk_icon=(ImageView)convertView.findViewById(R.id.iv_serv_chk_icon);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Rewritten on every bind, so a recycled view reports its current position rather than the
		// one it was built for.
		convertView.setTag(R.id.tag_first, position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onItemClick((Integer)v.getTag(R.id.tag_first));
			}
		});
		
		if(mList != null && mList.get(position) != null)
		{
			final GetOrderPageModel model = mList.get(position);
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// canCancel is false when the status is awaiting payment (0) or serving (1),
					// and true otherwise; for example, a finished order (2) gives true.
					clickListener.onItemLongClick((Integer)v.getTag(R.id.tag_first),
							model.getCorderStatus() == GetOrderPageModel.getOrderStatusToBePay() ||
									model.getCorderStatus() == GetOrderPageModel.getOrderStatusServing() ? false : true);
					return true;
				}
			});

			// Read as epoch seconds and scaled to milliseconds, e.g. "1500000000" becomes
			// 1500000000000. A non-numeric string makes Long.valueOf throw.
			holder.serv_chk_order_item_baoYangTimeFrom.setText(Tools.formatTime(Long.valueOf(model.getBaoYangTimeFrom()) * 1000, "yyyy-MM-dd HH:mm"));
			holder.serv_chk_order_item_carBrand.setText(model.getCarBrand());
			holder.serv_chk_order_item_plateNumber.setText(model.getCplateNumber());


			UILAgent.showImage(model.getCarIcon(), holder.iv_serv_chk_icon);

			// Cancelled, awaiting payment and awaiting review get the yellow colour; finished,
			// expired and serving get red.
			String str_title = null;
			int res_id = -1;
			switch (model.getCorderStatus())
			{
				case GetOrderPageModel.ORDER_STATUS_CANCEL: {
					str_title = "已取消";
					res_id = R.color.serv_chk_order_item_statu_yellow;
					break;
				}
				case GetOrderPageModel.ORDER_STATUS_FINISHED: {
					str_title = "已完成";
					res_id = R.color.serv_chk_order_item_statu_red;
					break;
				}
				case GetOrderPageModel.ORDER_STATUS_OVERTIME: {
					str_title = "已过期";
					res_id = R.color.serv_chk_order_item_statu_red;
					break;
				}
				case GetOrderPageModel.ORDER_STATUS_SERVING: {
					str_title = "服务中";
					res_id = R.color.serv_chk_order_item_statu_red;
					break;
				}
				case GetOrderPageModel.ORDER_STATUS_TO_BE_PAY: {
					str_title = "待支付";
					res_id = R.color.serv_chk_order_item_statu_yellow;
					break;
				}
				case GetOrderPageModel.ORDER_STATUS_UNEVALUATED: {
					str_title = "待评价";
					res_id = R.color.serv_chk_order_item_statu_yellow;
					break;
				}
			}
			holder.serv_chk_order_tv_statu.setText(str_title);
			ColorStateList csl =  mContext.getResources().getColorStateList(res_id);
			holder.serv_chk_order_tv_statu.setTextColor(csl);
		}

		return convertView;
	}
	
	
	@Override
	public void updateList(ArrayList<GetOrderPageModel> dataList)
	{
		// Adopts the given list as backing data; null shows no rows.
		mList = dataList;
		notifyDataSetChanged();
	}
	
	
	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * onItemLongClick also receives the canCancel flag worked out in getView.
	 */
	public interface ClickListener{
		void onItemClick(int position);
		void onItemLongClick(int position, boolean canCancel);
	}



	private class ViewHolder
	{
		public TextView serv_chk_order_item_baoYangTimeFrom, serv_chk_order_item_carBrand, serv_chk_order_item_plateNumber, serv_chk_order_tv_statu;
		public ImageView iv_serv_chk_icon;
	}
	
}
