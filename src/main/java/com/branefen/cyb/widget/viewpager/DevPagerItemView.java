package com.branefen.cyb.widget.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.entity.DevRepDeviceEntity;

import java.util.List;

/**
 * One page of the device picker: up to four devices side by side. A tap passes the slot on this
 * page (0 to 3) to the IChooseDevice callback; the caller turns it into an index of its list.
 */
public class DevPagerItemView extends LinearLayout implements View.OnClickListener {

	private static final int[] CELL_IDS = { R.id.tv_dev_1, R.id.tv_dev_2, R.id.tv_dev_3, R.id.tv_dev_4 };

	private TextView[] cells = new TextView[CELL_IDS.length];

	private IChooseDevice chooseDeviceInstance;

	public DevPagerItemView(Context context) {
		super(context);
		setUpViews();
	}

	private void setUpViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dreport_dev_pager_item, this, false);
		for (int i = 0; i < CELL_IDS.length; i++) {
			cells[i] = (TextView) view.findViewById(CELL_IDS[i]);
			cells[i].setTag(i);
			cells[i].setOnClickListener(this);
		}
		this.addView(view);
	}

	/**
	 * 设备选中回调
	 */
	public void setChooseDeviceInstance(IChooseDevice instance) {
		this.chooseDeviceInstance = instance;
	}

	/**
	 * firstIndex and lastIndex are the list indices of the first and last device of this page;
	 * selectedSlot is the slot of the chosen device, or -1 when it is on another page.
	 */
	public void setData(List<DevRepDeviceEntity> pageDevices, int firstIndex, int lastIndex, int selectedSlot) {
		int count = lastIndex - firstIndex + 1;
		for (int i = 0; i < cells.length; i++) {
			if (i < count) {
				DevRepDeviceEntity device = pageDevices.get(i);
				// 设备名称，下面一行是设备类型
				cells[i].setText(device.getDeviceName() + "\n" + device.getTypeName());
				cells[i].setSelected(i == selectedSlot);
				cells[i].setVisibility(View.VISIBLE);
			} else {
				cells[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		chooseDeviceInstance.onChooseDevice((Integer) v.getTag());
	}

	public interface IChooseDevice {
		void onChooseDevice(int itemIndex);
	}
}
