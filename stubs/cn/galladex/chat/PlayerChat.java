/*
 * Cancels uncancelled chat at HIGHEST priority and resends it via PlayerChatApi to channel
 * default.
 */
package cn.galladex.chat;

import cn.galladex.chat.api.PlayerChatApi;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PlayerChat plug-in (stubs/): a player's chat line becomes a message of channel "default".
 */
public class PlayerChat extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        event.setCancelled(true);
        PlayerChatApi.getInstance().sendMessage(event.getPlayer(), "default", event.getMessage(), getName(),
                "<" + event.getPlayer().getName() + "> " + event.getMessage());
    }
}
