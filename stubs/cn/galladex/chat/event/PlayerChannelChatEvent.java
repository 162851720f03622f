package cn.galladex.chat.event;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Stand-in for the PlayerChat plug-in (stubs/): a message in a chat channel, with the plug-in that sent it.
 */
@Getter
@RequiredArgsConstructor
public class PlayerChannelChatEvent extends Event implements Cancellable {

    private final Player player;

    private final String channel;

    private final String originalMessage;

    private final String source;

    @Setter
    private boolean cancelled;
}
