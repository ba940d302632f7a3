/*
 * Process-wide registry of running DownloadHelper threads. Each helper adds itself when its run
 * starts and removes itself when it ends, so stopAll can tell every registered helper to stop and
 * then forget them. Null and duplicate adds are ignored.
 */
package com.branefen.cyb.action.downloadhelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskManager {

    private static DownloadTaskManager instance;
    
	private List<DownloadHelper> taskList=new ArrayList<DownloadHelper>();
    
    public static DownloadTaskManager getInstance(){
        if(instance==null){
            instance=new DownloadTaskManager();
        }
        return instance;
    }
    
    public void addTask(DownloadHelper task){
    	if(task!=null){
    		if(taskList.contains(task)){
    			
    		}else {
				taskList.add(task);
			}
    	}
    }
    
    public void removeTask(DownloadHelper task){
    	if(task!=null){
    		if(taskList.contains(task)){
    			taskList.remove(task);
    		}
    	}
    }
    
    public void stopAll(){
    	for (DownloadHelper task : taskList) {
    		task.stopIt();
		}
    	taskList.clear();
    }
}
