/*
 * Adapter base that lets callers replace an adapter's whole data list through updateList.
 */
package com.branefen.cyb.ui.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseAdapterIntf<T> extends BaseAdapter {
	
	public abstract void updateList(ArrayList<T> list);

}
