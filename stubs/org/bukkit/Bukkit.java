package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit server (stubs/): online players, console, plug-ins and scheduler of the console host.
 */
public final class Bukkit {

    private static final Map<String, Player> PLAYERS = new LinkedHashMap<>();
    private static final PluginManager PLUGIN_MANAGER = new PluginManager();
    private static final BukkitScheduler SCHEDULER = new BukkitScheduler();
    private static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    private Bukkit() {
    }

    public static Collection<Player> getOnlinePlayers() {
        return PLAYERS.values();
    }

    /**
     * Only an exact name matches here; Bukkit's getPlayer also takes a case-insensitive name
     * prefix.
     */
    public static Player getPlayer(String name) {
        return PLAYERS.get(name);
    }

    /**
     * Host side: the player joins.
     */
    public static void addPlayer(Player player) {
        PLAYERS.put(player.getName(), player);
    }

    /**
     * Host side: the player leaves.
     */
    public static void removePlayer(Player player) {
        PLAYERS.remove(player.getName());
    }

    public static CommandSender getConsoleSender() {
        return CONSOLE;
    }

    public static PluginManager getPluginManager() {
        return PLUGIN_MANAGER;
    }

    public static BukkitScheduler getScheduler() {
        return SCHEDULER;
    }

    public static void broadcastMessage(String message) {
        // Every player gets it here; Bukkit sends only to holders of bukkit.broadcast.user and
        // returns their count.
        PLAYERS.values().forEach(player -> player.sendMessage(message));
        CONSOLE.sendMessage(message);
    }

    /**
     * Host side: prints one line of output, colour codes removed.
     */
    public static synchronized void print(String line) {
        System.out.println(line.replaceAll("§.", ""));
    }
}
