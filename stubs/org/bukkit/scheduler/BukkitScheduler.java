package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler (stubs/): asynchronous tasks, started on a thread pool at the console host's
 * next tick, as a server starts them, and awaited by the host.
 */
public class BukkitScheduler {

    private final ExecutorService pool = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private final Queue<Runnable> waiting = new ConcurrentLinkedQueue<>();

    private final Queue<Future<?>> tasks = new ConcurrentLinkedQueue<>();

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        waiting.add(task);
    }

    /**
     * Host side: a tick; starts the waiting tasks and waits for them, also for those started by the tasks.
     */
    public void await() throws InterruptedException {
        Future<?> task;
        while ((task = next()) != null) {
            try {
                task.get();
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
            }
        }
    }

    private Future<?> next() {
        Runnable task;
        while ((task = waiting.poll()) != null) {
            tasks.add(pool.submit(task));
        }
        return tasks.poll();
    }
}
