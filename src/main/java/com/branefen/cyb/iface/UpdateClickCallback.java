/*
 * Callback for the three outcomes of an update prompt: cancel, confirm, and a failed download.
 */
package com.branefen.cyb.iface;

public interface UpdateClickCallback {
	public void cancel();
	
	public void ok();
	
	public void downloadFailed();

}
