/**
 * Stand-in for the Testin crash SDK (not available here): the network information of a crash record.
 */
package com.testin.agent.entry;

import android.content.Context;

import com.testin.agent.utils.c;

public class h {

	private final Context context;

	public h(Context context) {
		this.context = context;
	}

	public Object P() {
		return c.n(context) ? "connected" : "none";
	}
}
