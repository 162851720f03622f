package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's player event (stubs/).
 */
@Getter
@RequiredArgsConstructor
public abstract class PlayerEvent extends Event {

    /**
     * Private here; protected in Bukkit.
     */
    private final Player player;
}
