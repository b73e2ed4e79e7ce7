/*
 * Runs doInBackground on a shared thread pool and then hands its result to onPostExecute through a
 * Handler on the main looper. Subclasses override those two methods and call execute once per run.
 */
package com.alrovel.classfit.newAsync;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work on a background thread with its result handed to the main thread. It may be started from
 * any thread.
 */
public abstract class AsyncRq<Params, Result> {
    /**
     * One cached pool serves every task: idle threads are reused and new ones made as needed, so
     * tasks run side by side in no set order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(Params... params) {
        // The handler is bound to the main looper whatever thread calls execute.
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Result result = doInBackground(params);
            // If doInBackground throws, the exception ends the pooled run and onPostExecute never
            // runs.
            main.post(() -> onPostExecute(result));
        });
    }
}
