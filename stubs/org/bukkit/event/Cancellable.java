package org.bukkit.event;

/**
 * Stand-in for Bukkit's cancellable event (stubs/).
 */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
