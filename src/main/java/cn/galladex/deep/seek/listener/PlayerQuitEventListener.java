/*
 * Clears a leaving player's per-player AI state. Both kick and quit call removeCache, which drops
 * the player's UUID from NPC_CHAT_MAP and COMMAND_CHAT_MAP, so an open NPC conversation and its
 * history end with the session.
 */
package cn.galladex.deep.seek.listener;

import cn.galladex.deep.seek.constants.AiConstants;
import cn.galladex.deep.seek.lib.annotation.HandyListener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * 玩家退出清除缓存
 */
@HandyListener
public class PlayerQuitEventListener implements Listener {

    /**
     * Kicks are handled as well as quits, so the entries are also dropped when a player is removed
     * by the server.
     */
    @EventHandler
    public void onKick(PlayerKickEvent event) {
        removeCache(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        removeCache(event.getPlayer());
    }

    private void removeCache(Player player) {
        AiConstants.NPC_CHAT_MAP.remove(player.getUniqueId());
        AiConstants.COMMAND_CHAT_MAP.remove(player.getUniqueId());
    }
}
