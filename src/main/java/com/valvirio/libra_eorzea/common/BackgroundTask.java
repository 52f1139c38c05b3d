/*
 * Runs a subclass's doInBackground on a shared fixed-size thread pool and returns its result to
 * the thread that called execute. execute runs onPreExecute at once on the calling thread, queues
 * the work on the pool, then posts onPostExecute through a Handler bound to the caller's Looper,
 * so the caller must have a Looper. All instances share one pool and one thread counter.
 */
package com.valvirio.libra_eorzea.common;

import android.os.Handler;
import android.support.v4.app.FragmentActivitya;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Thread numbers start at 1 and rise across all tasks, so the third thread created is named
     * with #3.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "libra AsyncTask #" + threadNumber.getAndIncrement()) {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(FragmentActivitya.D);
                    super.run();
                }
            };
        }
    };
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(FragmentActivitya.Q, THREAD_FACTORY);

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final void execute(Params... params) {
        final Handler handler = new Handler();
        this.onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, nothing is posted and onPostExecute is never called.
                final Result result = doInBackground(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
