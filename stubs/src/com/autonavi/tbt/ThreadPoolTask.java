/**
 * Stand-in for the AMap navigation internals (not available here): a task of ThreadPoolManager,
 * which tells its listener when it starts and when it is done.
 */
package com.autonavi.tbt;

public abstract class ThreadPoolTask implements Runnable {

	public interface TaskListener {
		void onTaskStart(ThreadPoolTask task);

		void onTaskDone(ThreadPoolTask task);
	}

	TaskListener taskListener;

	@Override
	public final void run() {
		if (taskListener != null) {
			taskListener.onTaskStart(this);
		}
		try {
			runTask();
		} finally {
			if (taskListener != null) {
				taskListener.onTaskDone(this);
			}
		}
	}

	protected abstract void runTask();
}
