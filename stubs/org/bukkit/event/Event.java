package org.bukkit.event;

/**
 * Stand-in for Bukkit's event (stubs/).
 */
public abstract class Event {
}
