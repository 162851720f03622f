package org.bukkit.event;

/**
 * Stand-in for Bukkit's listener marker (stubs/).
 */
public interface Listener {
}
