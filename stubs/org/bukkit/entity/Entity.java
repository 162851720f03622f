package org.bukkit.entity;

/**
 * Stand-in for Bukkit's entity (stubs/); an NPC of the console host is an entity named by its id.
 */
public interface Entity {

    String getName();
}
