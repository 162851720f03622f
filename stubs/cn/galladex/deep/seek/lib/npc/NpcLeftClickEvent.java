package cn.galladex.deep.seek.lib.npc;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Stand-in for the support library (stubs/): a player left-clicked an NPC.
 */
@Getter
@RequiredArgsConstructor
public class NpcLeftClickEvent extends Event implements Cancellable {

    private final Player player;

    private final String npcId;

    @Setter
    private boolean cancelled;
}
