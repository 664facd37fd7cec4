/*
 * Static queue that limits how many loaders run at once on a cached thread pool. queue() only
 * stores a loader. run() starts queued loaders while fewer than threadCount, the processor count,
 * are active, but only after start() has set operational. Loaders call completed() to give a slot
 * back.
 */
package com.belnezo.loaders;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LoaderQueue {

	private static int cpuCount() {
		return Runtime.getRuntime().availableProcessors();
	}
	private static ExecutorService pool = Executors.newCachedThreadPool();
	private static LinkedList<BaseLoader> queue = new LinkedList<BaseLoader>();
	private static Lock mutex = new ReentrantLock();
	private static int active;
	private static int threadCount = cpuCount();
	private static boolean operational = false;
	
	public static void queue(BaseLoader bl) {
		try {
			mutex.lock();
			queue.offer(bl);
		} finally {
			mutex.unlock();
		}
	}
	
	public static void completed() {
		try {
			mutex.lock();
			active--;
		} finally {
			mutex.unlock();
		}
	}
	
	public static void run() {
		try{
			mutex.lock();
			// Example: with 4 processors and 6 queued loaders, 4 are started and 2 wait for a
			// later run() call.
			while(!queue.isEmpty() && active < threadCount && operational) {
				pool.execute(queue.poll());
				active++;
			}
		} finally {
			mutex.unlock();
		}
	}
	
	public static void start()
	{
		operational = true;
		run();
	}
	
}
