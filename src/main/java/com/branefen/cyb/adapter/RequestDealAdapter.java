/*
 * Fills each row of a list of request records with the user name, the car type, a time line and a
 * status badge made of an icon, a text and a colour. The badge and the time are chosen from the
 * constructor's type and bizType plus the item's state, isToShop, reqTypeId and time fields.
 * getView reuses or builds the row's DealItemHolder and works out icon, text, colour, label and
 * time in one branch per type. It then lets showIconAndText fill or hide the badge, and writes the
 * text fields last. A list holding exactly one null entry gets a placeholder row instead, and
 * updateList swaps the list and asks the view to redraw.
 */
package com.branefen.cyb.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.holder.DealItemHolder;

import java.util.Date;
import java.util.List;

public class RequestDealAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchPageItemEntity> result;
	/**
	 * Selects the branch family in getView: type 1 has its own rules, type 2 uses reqTypeId 16, 10
	 * or 11 or a success or failed state, and types 3 to 5 share identical rules; any other value
	 * sets no badge, so the badge is hidden.
	 */
	private int type;
	/**
	 * Picks the case inside each type branch; bizType 1 also forces the time line to the expected
	 * time after the switch, whatever the type.
	 */
	private int bizType;

	public RequestDealAdapter(int type, int bizType, Context context,
			List<SearchPageItemEntity> result) {
		this.mContext = context;
		this.result = result;
		this.type = type;
		this.bizType = bizType;
	}

	/**
	 * Stores the given list reference as it is, with no copy, and calls notifyDataSetChanged so
	 * the attached view rebuilds its rows.
	 */
	public void updateList(List<SearchPageItemEntity> result){
		this.result = result;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as no rows; a list holding one null entry still counts as one row,
		// which getView draws as the placeholder.
		return result == null?0:result.size();
	}

	@Override
	public SearchPageItemEntity getItem(int position) {
		// Expects a position below getCount; with a null list this call throws a
		// NullPointerException.
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DealItemHolder itemHolder = null;
		// The placeholder case is a null list or a list of exactly one null element; any other
		// list is drawn as real rows.
		if (result != null && !(result.size() == 1 && null == result.get(0))) {
			// Reuses the holder cached in the row tag; otherwise inflates the item layout and
			// caches its six views in a new holder.
			if (convertView != null && convertView.getTag() != null) {
				itemHolder = (DealItemHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.request_deal_item, parent, false);
				itemHolder = new DealItemHolder();
				itemHolder.tvUserName = (TextView) convertView
						.findViewById(R.id.tv_name);
				itemHolder.tvCarType = (TextView) convertView
						.findViewById(R.id.tv_car_type);
				itemHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				itemHolder.ivTypeIcon = (ImageView) convertView
						.findViewById(R.id.type_icon);
				itemHolder.tvTypestat = (TextView) convertView
						.findViewById(R.id.tv_item_stat);
				itemHolder.typeStatContainer = (LinearLayout) convertView
						.findViewById(R.id.ll_item_stats);
				convertView.setTag(itemHolder);
			}
			SearchPageItemEntity item = result.get(position);

			// -1 means "not chosen". showIconAndText hides the status unless all three are set.
			int imgRes = -1;
			int textRes = -1;
			int textColor = -1;
			// Label and time start as request-time values; the branches below may replace either,
			// and bizType 1 replaces both again after the switch.
			String showTxt = mContext.getString(R.string.deal_item_req_time);

			// 代表请求处理
			long time = item.getReqTime();
			// Types outside 1 to 5 set no icon, so their status is hidden, and keep the request time.
			if (1 == type) {
				switch (bizType) {
				case 1:
					// 预约取期望时间，再按维修保养类型显示
					time = item.getExpectTime();
				// bizType 1 has no break above, so it falls into this case keeping the expected
				// time; a reqTypeId other than 8 or 9 leaves all three values at -1, and the badge
				// is hidden.
				case 0:
					// 代表维修保养 8:维修 9:保养
					if(8 == item.getReqTypeId()){
						imgRes = R.drawable.m_weixiu_icon;
						textRes = R.string.menu_weixiu_stat_weixiu;
						textColor = R.color.deal_result_istostore_no_color;
					}else if(9 == item.getReqTypeId()){
						imgRes = R.drawable.m_baoyang_icon;
						textRes = R.string.menu_weixiu_stat_baoyang;
						textColor = R.color.deal_result_istostore_yes_color;
					}
					break;
				// State 1 with isToShop 0 uses the to-shop time, and state 1 with isToShop 1 uses
				// the expected time; state 1 with any other isToShop sets no badge.
				default:
					// 1代表接变成功
					if (1 == item.getState()) {
						if (item.getIsToShop() == 0) {
							imgRes = R.drawable.m_1_icon;
							textRes = R.string.deal_is_to_shop_yes;
							textColor = R.color.deal_result_istostore_yes_color;
							showTxt = mContext
									.getString(R.string.deal_to_shop_time);
							time = item.getToShopTime();
						} else if (1 == item.getIsToShop()) {
							imgRes = R.drawable.m_2_icon;
							textRes = R.string.deal_is_to_shop_no;
							textColor = R.color.deal_result_istostore_no_color;
							showTxt = mContext.getString(R.string.deal_to_book_time);
							time = item.getExpectTime();
						}
					} else if (2 == item.getState()) {
						// 代表接单失败
						imgRes = R.drawable.m_3_icon;
						textRes = R.string.deal_more_item3;
						textColor = R.color.request_deal_failed_color;
						showTxt = mContext
								.getString(R.string.deal_item_req_time);
						time = item.getReqTime();
					} else {
						if (null != itemHolder) {
							itemHolder.typeStatContainer.setVisibility(View.GONE);
						}
					}
					break;
				}
				// Whatever the default branch did, the container is made VISIBLE here for type 1;
				// showIconAndText hides it again when no status was chosen.
				itemHolder.typeStatContainer.setVisibility(View.VISIBLE);
			} else if (3 == type) {
				// 代表维修信息
				switch (bizType) {
				// Types 3, 4 and 5 run the same rules: bizType 0 and 1 show no badge, and 1 only
				// swaps in the expected time; bizType 2 and above follow the same state and
				// isToShop rules as the default case of type 1.
				case 0:
					// 代表维修保养 没有状态
					if (null != itemHolder) {
						itemHolder.typeStatContainer.setVisibility(View.GONE);
					}
					break;
				case 1:
					// 代表预约
					time = item.getExpectTime();
					if (null != itemHolder) {
						itemHolder.typeStatContainer.setVisibility(View.GONE);
					}
					break;
				default:
					// 1代表接变成功
					if (1 == item.getState()) {
						if (item.getIsToShop() == 0) {
							imgRes = R.drawable.m_1_icon;
							textRes = R.string.deal_is_to_shop_yes;
							textColor = R.color.deal_result_istostore_yes_color;
							showTxt = mContext
									.getString(R.string.deal_to_shop_time);
							time = item.getToShopTime();
						} else if (1 == item.getIsToShop()) {
							imgRes = R.drawable.m_2_icon;
							textRes = R.string.deal_is_to_shop_no;
							textColor = R.color.deal_result_istostore_no_color;
							showTxt = mContext.getString(R.string.deal_to_book_time);
							time = item.getExpectTime();
						}
					} else if (2 == item.getState()) {
						// 代表接单失败
						imgRes = R.drawable.m_3_icon;
						textRes = R.string.deal_more_item3;
						textColor = R.color.request_deal_failed_color;
						showTxt = mContext
								.getString(R.string.deal_item_req_time);
						time = item.getReqTime();
					} else {
						if (null != itemHolder) {
							itemHolder.typeStatContainer.setVisibility(View.GONE);
						}
					}
					// Runs after the state checks, so bizType 2 and above end up VISIBLE, even
					// after the GONE above, until showIconAndText hides a row with no status.
					if (null != itemHolder) {
						itemHolder.typeStatContainer.setVisibility(View.VISIBLE);
					}
					break;
				}
			} else if (4 == type) {
				// 代表维修保养
				switch (bizType) {
				// Same rules as type 3 and type 5, so a change to one of these three copies needs
				// the same change in the other two.
				case 0:
					// 代表维修保养 没有状态
					if (null != itemHolder) {
						itemHolder.typeStatContainer.setVisibility(View.GONE);
					}
					break;
				case 1:
					// 代表预约
					time = item.getExpectTime();
					if (null != itemHolder) {
						itemHolder.typeStatContainer.setVisibility(View.GONE);
					}
					break;
				default:
					// 1代表接变成功
					if (1 == item.getState()) {
						if (item.getIsToShop() == 0) {
							
							imgRes = R.drawable.m_1_icon;
							textRes = R.string.deal_is_to_shop_yes;
							textColor = R.color.deal_result_istostore_yes_color;
							showTxt = mContext
									.getString(R.string.deal_to_shop_time);
							time = item.getToShopTime();
						} else if (1 == item.getIsToShop()) {
							imgRes = R.drawable.m_2_icon;
							textRes = R.string.deal_is_to_shop_no;
							textColor = R.color.deal_result_istostore_no_color;
							showTxt = mContext.getString(R.string.deal_to_book_time);
							time = item.getExpectTime();
						}
					} else if (2 == item.getState()) {
						// 代表接单失败
						imgRes = R.drawable.m_3_icon;
						textRes = R.string.deal_more_item3;
						textColor = R.color.request_deal_failed_color;
						showTxt = mContext
								.getString(R.string.deal_item_req_time);
						time = item.getReqTime();
					} else {
						if (null != itemHolder) {
							itemHolder.typeStatContainer.setVisibility(View.GONE);
						}
					}
					if (null != itemHolder) {
						itemHolder.typeStatContainer.setVisibility(View.VISIBLE);
					}
					break;
				}
			} else if (5 == type) {
				// 代表维修保养
				switch (bizType) {
				case 0:
					// 代表维修保养 没有状态
					if (null != itemHolder) {
						itemHolder.typeStatContainer.setVisibility(View.GONE);
					}
					break;
				case 1:
					// 代表预约
					time = item.getExpectTime();
					if (null != itemHolder) {
						itemHolder.typeStatContainer.setVisibility(View.GONE);
					}
					break;
				default:
					// 1代表接变成功
					if (1 == item.getState()) {
						if (item.getIsToShop() == 0) {
							
							imgRes = R.drawable.m_1_icon;
							textRes = R.string.deal_is_to_shop_yes;
							textColor = R.color.deal_result_istostore_yes_color;
							showTxt = mContext
									.getString(R.string.deal_to_shop_time);
							time = item.getToShopTime();
						} else if (1 == item.getIsToShop()) {
							imgRes = R.drawable.m_2_icon;
							textRes = R.string.deal_is_to_shop_no;
							textColor = R.color.deal_result_istostore_no_color;
							showTxt = mContext.getString(R.string.deal_to_book_time);
							time = item.getExpectTime();
						}
					} else if (2 == item.getState()) {
						// 代表接单失败
						imgRes = R.drawable.m_3_icon;
						textRes = R.string.deal_more_item3;
						textColor = R.color.request_deal_failed_color;
						showTxt = mContext
								.getString(R.string.deal_item_req_time);
						time = item.getReqTime();
					} else {
						if (null != itemHolder) {
							itemHolder.typeStatContainer.setVisibility(View.GONE);
						}
					}
					if (null != itemHolder) {
						itemHolder.typeStatContainer.setVisibility(View.VISIBLE);
					}
					break;
				}
			} else if (2 == type) {
				// 代表求援
				switch (bizType) {
				// bizType 0 picks the badge from reqTypeId 16, 10 or 11; any other id leaves the
				// badge unset, so it is hidden.
				case 0:
					// 0:事故救援
					if(16 == item.getReqTypeId()){
						imgRes = R.drawable.m_bump_icon;
						textRes = R.string.menu_jiuyuan_pengzhuang;
						textColor = R.color.menu_jiuyuan_pengzhuang_color;
					}else if(10 == item.getReqTypeId()){
						imgRes = R.drawable.m_incident_icon;
						textRes = R.string.menu_jiuyuan_shigu;
						textColor = R.color.request_deal_failed_color;
					}else if(11 == item.getReqTypeId()){
						imgRes = R.drawable.m_unincident_icon;
						textRes = R.string.menu_jiuyuan_notshigu;
						textColor = R.color.deal_result_istostore_no_color;
					}
					break;
				// Any state other than 1, including 0, shows the failed badge, so this branch
				// always sets all three values.
				default:
					// 非事故救援
					if (1 == item.getState()) {
						imgRes = R.drawable.m_1_icon;
						textRes = R.string.menu_jiuyuan_deal_success;
						textColor = R.color.deal_result_istostore_yes_color;
					}else{
						imgRes = R.drawable.m_3_icon;
						textRes = R.string.menu_jiuyuan_deal_failed;
						textColor = R.color.request_deal_failed_color;
					}
					break;
				}
				// Made visible before showIconAndText, which hides the container again when no
				// badge was chosen.
				if (null != itemHolder) {
					itemHolder.typeStatContainer.setVisibility(View.VISIBLE);
				}
			}

			// 设置图标&文字&颜色
			showIconAndText(itemHolder, imgRes, textRes, textColor);

			itemHolder.tvUserName.setText(item.getUserName());
			itemHolder.tvCarType.setText(Html.fromHtml(Tools.getItemHtml("",
					item.getBrandSeri())));
			// The text is formatted here from the time chosen above; the booking list below formats
			// the expected time it compares again.
			String timeStr = Tools.formatTime(time, "yyyy-MM-dd HH:mm");
			// For bizType 1, whatever the type, the label and time are reset to the booking ones.
			// For example, an expected time one hour ago is not greater than the current
			// milliseconds, so it is rendered through getItemHtmlRedText.
			if (1 == this.bizType) {
				// 预约时间晚于当前时间正常显示，否则显示红色
				showTxt = mContext.getString(R.string.deal_to_book_time);
				time = item.getExpectTime();
				timeStr = Tools.formatTime(time, "yyyy-MM-dd HH:mm");
				if (time > (new Date()).getTime()) {
					itemHolder.tvTime.setText(Html.fromHtml(Tools.getItemHtml(showTxt, timeStr)));
				} else {
					itemHolder.tvTime.setText(Html
							.fromHtml(Tools.getItemHtmlRedText(showTxt, timeStr)));
				}
			} else {
				itemHolder.tvTime.setText(Html.fromHtml(Tools.getItemHtml(
						showTxt, timeStr)));
			}
		} else {
			// Inflated fresh each time and given no tag, so a later getView for a real row
			// inflates a new item layout instead of reusing this view.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.request_deal_no_data_item, parent, false);
		}

		return convertView;
	}

	/**
	 * Applies icon, text and colour only when all three ids are set. Otherwise the status is
	 * hidden, so a recycled row does not show the status of the row it showed before.
	 */
	private void showIconAndText(DealItemHolder itemHolder, int imgRes,
			int textRes, int textColor) {
		// Any one of the three values left at -1 hides the badge. For example, type 1, bizType 0
		// with reqTypeId 8 sets all three and shows the badge, while reqTypeId 7 leaves all three
		// at -1 and hides it.
		if (!(imgRes == -1 || textRes == -1 || textColor == -1)) {
			itemHolder.ivTypeIcon.setImageResource(imgRes);
			itemHolder.tvTypestat.setText(mContext.getString(textRes));
			// getColor turns the colour resource id into an ARGB value; passing the id itself to
			// setTextColor would be read as a colour.
			itemHolder.tvTypestat.setTextColor(mContext.getResources()
					.getColor(textColor));
		} else {
			itemHolder.typeStatContainer.setVisibility(View.GONE);
		}
	}

}
