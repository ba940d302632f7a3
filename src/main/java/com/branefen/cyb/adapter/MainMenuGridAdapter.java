/*
 * Builds the main menu grid. itemList fixes the cells and their order, while enableList, supplied
 * later through updateList, lists the usable type ids and a count for each. Before any updateList
 * call every cell is drawn greyed out and disabled. After it, a cell is enabled and coloured when
 * its type id appears in enableList, and a positive count shows a number badge. Every icon is
 * tagged with its MainMenuItem and sends clicks to the hosting MainMenuActivity.
 */
package com.branefen.cyb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.entity.MainMenuItem;
import com.branefen.cyb.ui.main.MainMenuActivity;

import java.util.List;

public class MainMenuGridAdapter extends BaseAdapter {

	private MainMenuActivity mContext;
	private List<MainMenuItem> itemList;
	private List<MainMenuItem> enableList;

	public MainMenuGridAdapter(MainMenuActivity mContext,
			List<MainMenuItem> itemList) {
		this.mContext = mContext;
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}
	
	/**
	 * Returns the item's own type id when enableList contains it and 0 otherwise, which includes
	 * any call made before updateList has run.
	 */
	public int getTypeId(MainMenuItem item) {
		if (enableList != null) {
			for (MainMenuItem temItem : enableList) {
				if (temItem.getTypeId() == item.getTypeId()) {
					return temItem.getTypeId();
				}
			}
		}
		return 0;
	}

	public void updateList(List<MainMenuItem> enableList) {
		//类型 100 和 101 的入口始终可用
		MainMenuItem item = new MainMenuItem();
		item.setTypeId(100);
		// The list passed in is extended in place, so the caller's list also gains these two
		// entries.
		enableList.add(item);
		
		item = new MainMenuItem();
		item.setTypeId(101);
		enableList.add(item);
		
		this.enableList = enableList;
		this.notifyDataSetChanged();
	}

	private boolean canEnable(MainMenuItem item) {
		if (enableList != null) {
			for (MainMenuItem temItem : enableList) {
				if (temItem.getTypeId() == item.getTypeId()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Takes the count from the first enableList entry with a matching type id, and returns 0 when
	 * none matches or before updateList.
	 */
	private int getNumber(MainMenuItem item) {
		if (enableList != null) {
			for (MainMenuItem temItem : enableList) {
				if (temItem.getTypeId() == item.getTypeId()) {
					return temItem.getNum();
				}
			}
		}
		return 0;
	}

	@Override
	public MainMenuItem getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.main_menu_item, parent,false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.docView = convertView.findViewById(R.id.menu_doc);
			holder.numberView = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainMenuItem item = itemList.get(position);
		holder.name.setText(item.getName());
		holder.icon.setTag(item);
		// This uses the flag the item kept from its previous draw, and the branches below override
		// it.
		if(item.isEnable()){
			holder.icon.setEnabled(true);
		}else{
			holder.icon.setEnabled(false);
		}
		holder.docView.setVisibility(View.GONE);
		if (enableList == null) {
			holder.name.setTextColor(mContext.getResources().getColor(
					R.color.login_edit_text_color));
			holder.icon.setImageResource(item.getResId());
			holder.icon.setEnabled(false);
		} else {
			if (canEnable(item)) {
				holder.name.setTextColor(mContext.getResources().getColor(
						R.color.main_menu_item_text_color));
				// Writing the result back into the item means isEnable reflects the latest draw
				// for any later reader.
				item.setEnable(true);
				holder.icon.setImageResource(item.getResId());
				holder.icon.setEnabled(true);
			} else {
				holder.name.setTextColor(mContext.getResources().getColor(
						R.color.login_edit_text_color));
				item.setEnable(false);
				holder.icon.setImageResource(item.getResId());
				holder.icon.setEnabled(false);
			}
			int num = getNumber(item);
			if (num > 0) {
				holder.docView.setVisibility(View.VISIBLE);
				holder.numberView.setText(String.valueOf(num));
			} else {
				holder.docView.setVisibility(View.GONE);
			}
		}
		// The activity is the click listener and can read the cell's MainMenuItem from the icon
		// tag set above.
		holder.icon.setOnClickListener(mContext);
		return convertView;
	}

	class ViewHolder {

		public ImageView icon;
		public TextView name;
		public View docView;
		public TextView numberView;
	}
}
