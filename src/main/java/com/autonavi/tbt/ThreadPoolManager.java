/*
 * Runs ThreadPoolTask objects on one shared fixed-size pool and keeps each task's Future in a
 * concurrent map, so a task already in the map is not submitted again. Each submitted task gets a
 * PoolTaskListener whose done notification removes the entry, so the task can be submitted again.
 * destroy cancels the tracked Futures, clears the map, shuts the pool down and drops the
 * singleton, so the next getInstance builds a fresh pool.
 */
package com.autonavi.tbt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 
 * 防重 taks下载完必须清楚Future任务和ThreadPoolTask
 * 
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance = null;

	private ConcurrentHashMap<ThreadPoolTask, Future<?>> taskFutures = new ConcurrentHashMap<ThreadPoolTask, Future<?>>();

	private ExecutorService executor;

	private ThreadPoolTask.TaskListener listener = new PoolTaskListener(this);

	private ThreadPoolManager(int poolSize) {
		try {
			executor = Executors.newFixedThreadPool(poolSize);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * poolSize only matters on the first call after startup or after destroy; later calls return
	 * the existing pool unchanged.
	 */
	public static synchronized ThreadPoolManager getInstance(int poolSize) {
		if (instance == null) {
			instance = new ThreadPoolManager(poolSize);
		}
		return instance;
	}

	/**
	 * 执行新的ThreadPoolTask任务，任务已存在时忽略
	 * 
	 * @param task
	 * 
	 * @throws ThreadPoolException
	 *             , 线程池出现异常时抛出
	 */
	public synchronized void execute(ThreadPoolTask task) throws ThreadPoolException {
		try {
			if (!isTracked(task)) {
				// Attach the listener before submit so it is in place whenever the task runs.
				task.taskListener = listener;
				Future<?> future = executor.submit(task);
				if (future != null) {
					addFuture(task, future);
				}
			}

		} catch (Throwable e) {
			// Any failure, including submitting after the pool was shut down, surfaces as
			// ThreadPoolException.
			throw new ThreadPoolException("thread pool has exception");
		}
	}

	//用完必须置为null，否则无法建立新的线程池，并且instance层无法访问
	public static synchronized void destroy() {
		try {
			instance.shutdownAll();
			instance = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void shutdownAll() {
		try {
			// 遍历任务列表,放弃所有正在排队的任务
			for (Map.Entry<ThreadPoolTask, Future<?>> entry : taskFutures
					.entrySet()) {

				ThreadPoolTask task = entry.getKey();
				Future<?> future = taskFutures.get(task);
				if (future != null) {
					try {
						// true interrupts tasks already running; queued ones will not start.
						future.cancel(true);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

			}
			// 清空任务列表和future列表
			taskFutures.clear();
			executor.shutdown();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	private synchronized boolean isTracked(ThreadPoolTask task) {
		boolean tracked=false;
		try {
			tracked=taskFutures.containsKey(task);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return tracked;
	}

	private synchronized void addFuture(ThreadPoolTask task, Future<?> future) {
		try {
			taskFutures.put(task, future);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * cancelled=false is the completion path from PoolTaskListener, where the task has finished
	 * and only the map entry must go.
	 */
	synchronized void removeFuture(ThreadPoolTask task, boolean cancelled) {

		try {
		Future<?> future = taskFutures.remove(task);
		if (cancelled && future != null)
			future.cancel(true);
	} catch (Throwable e) {
		e.printStackTrace();
	}
	}

}
