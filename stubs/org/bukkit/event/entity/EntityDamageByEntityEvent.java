package org.bukkit.event.entity;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's damage event (stubs/): the console host fires it when a player left-clicks an NPC.
 */
@Getter
@RequiredArgsConstructor
public class EntityDamageByEntityEvent extends Event {

    private final Entity damager;

    private final Entity entity;
}
