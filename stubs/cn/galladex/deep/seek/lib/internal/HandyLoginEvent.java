package cn.galladex.deep.seek.lib.internal;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for the support library (stubs/): fired when a player joins.
 */
@Getter
@RequiredArgsConstructor
public class HandyLoginEvent extends Event {

    private final Player player;
}
