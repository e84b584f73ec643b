package com.belnovo.omw.utility;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a listener's work off the main thread and hands its result back on the main thread.
 */
public class BaseTask {

    public interface TaskListener {
        /** Called on the caller's thread before the work starts. */
        void onTaskPrepare(int taskId, Object data);

        /** Called on a worker thread; the returned value goes to onTaskResult. */
        Object onTaskRunning(int taskId, Object data);

        void onTaskProgress(int taskId, Object... values);

        /** Called on the main thread after onTaskRunning has returned. */
        void onTaskResult(int taskId, Object result);

        /** Called on the main thread instead of onTaskResult when onTaskRunning threw. */
        void onTaskCancelled(int taskId);
    }

    /**
     * Ids start at 1 and are unique across all tasks in the process.
     */
    private static final AtomicInteger sTaskId = new AtomicInteger(0);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts every task at once. Tasks run in parallel with no ordering, and idle
     * threads are reused.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BaseTask");
            // Daemon threads do not hold the process open.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void run(final TaskListener listener) {
        final int taskId = sTaskId.incrementAndGet();
        // Runs before the work is queued, so whatever it prepares is in place when onTaskRunning
        // starts.
        listener.onTaskPrepare(taskId, null);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                boolean failed = false;
                try {
                    result = listener.onTaskRunning(taskId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
                final Object taskResult = result;
                final boolean taskFailed = failed;
                // Posted to the main looper, so results arrive in the order tasks finish, not the
                // order they started.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (taskFailed)
                            listener.onTaskCancelled(taskId);
                        else
                            listener.onTaskResult(taskId, taskResult);
                    }
                });
            }
        });
    }
}
