package cn.galladex.deep.seek.lib.internal;

import cn.galladex.deep.seek.lib.InitApi;

import org.bukkit.Bukkit;

/**
 * Stand-in for the support library (stubs/): tasks on the server's scheduler.
 */
public class HandySchedulerUtil {

    public static void runTaskAsynchronously(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(InitApi.PLUGIN, task);
    }
}
