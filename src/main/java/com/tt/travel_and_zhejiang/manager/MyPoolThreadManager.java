/*
 * Keeps one shared thread pool behind a synchronized lazy singleton. execute builds the pool on
 * first use and submits the task, and cancel removes a task still waiting in the queue.
 */
package com.tt.travel_and_zhejiang.manager;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyPoolThreadManager {

    private static MyPoolThreadManager instance;
    private ThreadPoolExecutor mExecotor;

    private MyPoolThreadManager(){}

    public static synchronized MyPoolThreadManager getInstance() {
        if (instance == null) {
            instance = new MyPoolThreadManager();
        }
        return instance;
    }

    public synchronized void execute(Runnable task) {
        if (mExecotor == null) {
            // The unbounded LinkedBlockingDeque accepts every task, so at most 5 core threads run.
            // AbortPolicy rejects only once the pool is shut down.
            mExecotor = new ThreadPoolExecutor(
                    5,
                    10,
                    0L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>(),
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy()
            );
        }
        mExecotor.execute(task);
    }

    public void cancel(Runnable task) {
        // Requires a prior execute, since that is where mExecotor is created. Only tasks not yet
        // started can be removed.
        mExecotor.getQueue().remove(task);
    }
}
