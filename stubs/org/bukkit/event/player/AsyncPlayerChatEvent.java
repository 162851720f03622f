package org.bukkit.event.player;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for Bukkit's chat event (stubs/): a line a player types in chat.
 */
@Getter
@Setter
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {

    private String message;

    private boolean cancelled;

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player);
        this.message = message;
    }
}
