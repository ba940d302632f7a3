/*
 * Keeps two registries behind one lazily created instance. The first holds open activities so that
 * all of them can be finished at once. The second holds message listeners, which receive each
 * incoming message and each sign-out notice. Each add skips an element already present, so an
 * activity or listener is held at most once, and listeners are called in the order they were
 * added.
 */
package com.branefen.cyb.action.user;

import android.app.Activity;

import com.branefen.cyb.entity.MessageEntity;
import com.branefen.cyb.iface.MessageCallback;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
	
	private static MessageManager instance;
	private List<Activity> activityList = new ArrayList<Activity>();
	private List<MessageCallback> callBackList = new ArrayList<MessageCallback>();

	public static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if(!activityList.contains(activity)){
			this.activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		if(activityList.contains(activity)){
			this.activityList.remove(activity);
		}
	}

	/**
	 * Finishes each registered activity that is not already finishing but does not change the
	 * list; entries leave it only through removeActivity.
	 */
	public void destoryAllActivity() {
		for(Activity tmpActivity:activityList){
			if(!tmpActivity.isFinishing()){
				tmpActivity.finish();
			}
		}
	}
	
	public void newMessageReceive(MessageEntity newMsg){
		for(MessageCallback messageCb:callBackList){
			messageCb.receiveNewMessage(newMsg);
		}
	}
	
	public void addMessageCallback(MessageCallback messageCb){
		if(callBackList!=null && !callBackList.contains(messageCb)){
			this.callBackList.add(messageCb);
		}
	}
	
	public void removeMessageCallback(MessageCallback messageCb){
		if(callBackList!=null && callBackList.contains(messageCb)){
			this.callBackList.remove(messageCb);
		}
	}

	public void loginOutMessage(String message) {
		for(MessageCallback messageCb:callBackList){
			messageCb.loginOutMessage(message);
		}
	}
}
