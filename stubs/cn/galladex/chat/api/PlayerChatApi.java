package cn.galladex.chat.api;

import cn.galladex.chat.event.PlayerChannelChatEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Stand-in for the PlayerChat plug-in (stubs/): sends messages into chat channels.
 */
public class PlayerChatApi {

    private static final PlayerChatApi INSTANCE = new PlayerChatApi();

    public static PlayerChatApi getInstance() {
        return INSTANCE;
    }

    /**
     * Fires the channel event with the given source and, unless cancelled, shows the message to everyone, &amp;
     * colour codes turned into § codes.
     */
    public void sendMessage(Player player, String channel, String message, String source) {
        sendMessage(player, channel, message, source, message);
    }

    public void sendMessage(Player player, String channel, String message, String source, String shownText) {
        PlayerChannelChatEvent event = new PlayerChannelChatEvent(player, channel, message, source);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            Bukkit.broadcastMessage(shownText.replaceAll("&([0-9a-fk-or])", "§$1"));
        }
    }
}
