/*
 * Shared executors and main-thread helpers. Three ThreadPoolExecutors are built at class load: an
 * IO pool sized from the CPU count with a 128-slot queue, a CPU pool with one thread per core, and
 * a single-thread pool that runs tasks in submission order. executeCpu and executeIo wrap tasks so
 * their exceptions are logged instead of reaching the worker thread. runOnUiThread and
 * runOnUiThreadDelayed route work to the main Looper.
 */
package network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ioPoolSize is clamped to the range 2 to 4: 8 cores give min(7,4)=4, while 2 cores give
 * min(1,4)=1, raised to 2; maxPoolSize for 8 cores is 17. A ThreadPoolExecutor adds threads beyond
 * its core count only once its queue is full, so the IO pool grows only after 128 tasks are
 * waiting. keepAlive trims only threads above the core count, so it never shrinks the CPU or
 * single pools.
 */
public abstract class ThreadPools {

    // 获取设备CPU核心数，用于线程池参数
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    // IO线程池核心线程数：核心数减1，最少2个，最多4个
    private static final int ioPoolSize = Math.max(2, Math.min(cpuCount - 1, 4));

    // 最大线程数设置为CPU核心数的两倍加一
    private static final int maxPoolSize = cpuCount * 2 + 1;

    // 空闲线程存活时间，超时后线程将被回收
    private static final long keepAliveMillis = TimeUnit.SECONDS.toMillis(30);

    // IO线程池，队列容量128
    public static final ExecutorService ioExecutor = new ThreadPoolExecutor(
        ioPoolSize,                    // 核心线程数
        maxPoolSize,                   // 最大线程数
        keepAliveMillis,               // 空闲线程存活时间
        TimeUnit.MILLISECONDS,         // 时间单位
        new LinkedBlockingQueue<>(128), // 任务队列容量
        new NamedThreadFactory("IO-Thread"), // 线程工厂
        new LoggingRejectedHandler("IO") // 拒绝策略，记录被拒绝的任务
    );

    // CPU线程池：线程数等于CPU核心数
    public static final ExecutorService cpuExecutor = new ThreadPoolExecutor(
        cpuCount,                      // 核心线程数，等于CPU核心数
        cpuCount,                      // 最大线程数，保持固定
        keepAliveMillis,               // 空闲线程存活时间
        TimeUnit.MILLISECONDS,         // 时间单位
        new LinkedBlockingQueue<>(64),  // 任务队列容量
        new NamedThreadFactory("CPU-Thread"), // 线程工厂
        new LoggingRejectedHandler("CPU") // 拒绝策略，记录被拒绝的任务
    );

    // 单线程池：任务按顺序执行
    public static final ExecutorService singleExecutor = new ThreadPoolExecutor(
        1,                             // 核心线程数，只有1个线程
        1,                             // 最大线程数，只有1个线程
        keepAliveMillis,               // 空闲线程存活时间
        TimeUnit.MILLISECONDS,         // 时间单位
        new LinkedBlockingQueue<>(32), // 任务队列容量
        new NamedThreadFactory("Single-Thread"), // 线程工厂
        new LoggingRejectedHandler("Single") // 拒绝策略，记录被拒绝的任务
    );

    /**
     * ThreadFactory that names threads as prefix-number.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Starts at 1 so the first thread is named prefix-1; getAndIncrement keeps numbers
         * distinct even when threads are created concurrently.
         */
        private final AtomicInteger threadCount = new AtomicInteger(1);
        private final String namePrefix;

        NamedThreadFactory(String prefix) {
            this.namePrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // For example, the third IO worker is named IO-Thread-3.
            return new Thread(r, namePrefix + "-" + threadCount.getAndIncrement());
        }
    }

    /**
     * Custom rejected execution handler that logs rejected tasks.
     */
    private static class LoggingRejectedHandler implements RejectedExecutionHandler {
        private final String poolName;

        LoggingRejectedHandler(String poolName) {
            this.poolName = poolName;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // A rejected task is logged, then refused: execute throws, so the caller learns the
            // task will not run.
            Log.w(
                "ThreadUtil4TC",
                "Task rejected from " + poolName + " thread pool. " +
                    "Queue size: " + executor.getQueue().size() + ", " +
                    "Active threads: " + executor.getActiveCount() + ", " +
                    "Pool size: " + executor.getPoolSize()
            );
            // Throwing here makes execute, and so executeCpu and executeIo, raise
            // RejectedExecutionException to the submitter after the warning is logged.
            throw new RejectedExecutionException("Task rejected from " + poolName + " thread pool");
        }
    }

    /**
     * Exceptions thrown by the task are caught inside the pool thread by wrapSafe, so they never
     * reach the submitter; only rejection does.
     */
    public static void executeCpu(Runnable task) {
        cpuExecutor.execute(wrapSafe(task));
    }

    public static void executeIo(Runnable task) {
        ioExecutor.execute(wrapSafe(task));
    }

    private static Runnable wrapSafe(Runnable r) {
        return () -> runSafelyInBackground(r);
    }

    private static void runSafelyInBackground(Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            // Catching Throwable, Errors included, keeps the worker thread alive after a failing
            // task; the failure shows up only in the log.
            Log.e("ThreadUtil4TC", "Unhandled exception in background thread", t);
        }
    }

    /**
     * Bound to the main Looper at class load, so work posted from any thread runs on the UI
     * thread.
     */
    private static final Handler mainHandler =
        new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        // Already on the main thread: the task runs immediately and synchronously, so an exception
        // it throws reaches this caller after logging.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnMainSafely(r);
        } else {
            // From any other thread the task is queued and runs later; this call returns at once.
            mainHandler.post(() -> runOnMainSafely(r));
        }
    }

    public static void runOnUiThreadDelayed(Runnable r, long delayMillis) {
        // Always posted, even from the main thread, so the task never runs inside this call; a
        // delay of 0 still waits its turn in the message queue.
        mainHandler.postDelayed(() -> runOnMainSafely(r), delayMillis);
    }

    private static void runOnMainSafely(Runnable r) {
        try {
            r.run();
        } catch (Exception e) {
            Log.e("ThreadUtil4TC", "Exception in main thread", e);
            // Only unchecked exceptions can arrive here because run declares none, which lets this
            // rethrow compile without a throws clause. A posted task that throws therefore
            // propagates out of the message loop after logging.
            throw e;
        }
    }
}
