package cn.galladex.deep.seek.lib.npc;

import cn.galladex.deep.seek.lib.InitApi;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Stand-in for the support library (stubs/): turns a player's left click on an NPC of the server into
 * NpcLeftClickEvent.
 */
public class NpcCompatUtil {

    public static void init() {
        Bukkit.getPluginManager().registerEvents(new NpcListener(), InitApi.PLUGIN);
    }

    public static class NpcListener implements Listener {

        @EventHandler
        public void onDamage(EntityDamageByEntityEvent event) {
            if (event.getDamager() instanceof Player player && !(event.getEntity() instanceof Player)) {
                Bukkit.getPluginManager().callEvent(new NpcLeftClickEvent(player, event.getEntity().getName()));
            }
        }
    }
}
