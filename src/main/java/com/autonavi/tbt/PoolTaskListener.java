/*
 * Listener ThreadPoolManager attaches to submitted tasks; when a task reports done, it drops that
 * task's Future without cancelling it.
 */
package com.autonavi.tbt;

class PoolTaskListener implements ThreadPoolTask.TaskListener {

	final ThreadPoolManager manager;

	PoolTaskListener(ThreadPoolManager manager) {

		this.manager = manager;

	}

	@Override
	public void onTaskStart(ThreadPoolTask task) {

	}

	@Override
	public void onTaskDone(ThreadPoolTask task) {

		manager.removeFuture(task, false);
	}

}
