/*
 * Callback for two message events: a logout notice given as text, and a newly received
 * MessageEntity.
 */
package com.branefen.cyb.iface;

import com.branefen.cyb.entity.MessageEntity;

public interface MessageCallback {
	
	public  void loginOutMessage(String message) ;
	
	public  void receiveNewMessage(MessageEntity message) ;
	


}
