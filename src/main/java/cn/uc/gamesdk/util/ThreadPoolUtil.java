/*
 * Runs short background tasks on one shared static thread pool, created when the class loads.
 * execute submits tasks only while the pool is active, so tasks given after shutdown are dropped
 * without an error until ensureExecutor builds a new pool.
 */
package cn.uc.gamesdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.uc.gamesdk.log.Logger;

/**
 * 辅助执行线程池。<br/><br/>
 * 
 *
 */
public class ThreadPoolUtil {

    private static final String TAG = ThreadPoolUtil.class.getSimpleName();

    private static final int CORE_POOL_SIZE = 2; // core threads count
    private static final int MAX_POOL_SIZE = 5; // max threads count
    private static final long KEEP_ALIVE_SECONDS = 60; // idle threads recycle time in seconds

    private static ExecutorService executor;

    static {
        ensureExecutor();
    }

    //ensure the persistence executor
    public static void ensureExecutor() {
        if (!isActive()) {
            // Because the queue is unbounded, threads beyond the core ones are never started: at
            // most two tasks run at once and the rest wait in order.
            ThreadPoolExecutor tpe = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>()
            );
            // Core threads also end after 60 idle seconds, so an idle pool holds no threads.
            tpe.allowCoreThreadTimeOut(true);
            executor = tpe;
        }
    }

    /**
     * 新Runnable跑在辅线程中。<br/>
     * Runnable体需保证对应的任务体快速返回，不阻塞，不长久占有线程。辅助线程池会复用线程。
     */
    public static void execute(Runnable command) {
        if (isActive()) {
            try {
                executor.execute(command);
            } catch (Exception e) {// include RejectedExecutionException
                Logger.error(TAG, "execute", "", e);
            }
        }
    }

    /**
     * 关闭辅助线程池。为了让工具类正常运转，调用该方法时请自行注意时机。<br/><br/>
     */
    public static void shutdown() {
        if (null != executor) {
            if (!executor.isShutdown()) {
                executor.shutdown();
            }
            // Clearing the field makes isActive false and lets ensureExecutor create a fresh pool.
            executor = null;
        }
    }

    private static boolean isActive() {
        return null != executor && !executor.isShutdown();
    }

}
