package org.bukkit.command;

/**
 * Stand-in for Bukkit's command sender (stubs/).
 */
public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
