package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler (stubs/): asynchronous tasks on a thread pool, awaited by the console host.
 */
public class BukkitScheduler {

    private final ExecutorService pool = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private final Queue<Future<?>> tasks = new ConcurrentLinkedQueue<>();

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        tasks.add(pool.submit(task));
    }

    /**
     * Host side: waits for every task, also those started by the tasks.
     */
    public void await() throws InterruptedException {
        Future<?> task;
        while ((task = tasks.poll()) != null) {
            try {
                task.get();
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
            }
        }
    }
}
