/*
 * Forwards each NPC left-click that is not already cancelled to NpcUtil.npcClick with the NPC id
 * and the player; LOWEST priority runs it ahead of other handlers for that event.
 */
package cn.galladex.deep.seek.listener;

import cn.galladex.deep.seek.core.NpcUtil;
import cn.galladex.deep.seek.lib.annotation.HandyListener;
import cn.galladex.deep.seek.lib.npc.NpcLeftClickEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

@HandyListener
public class NpcLeftClickListener implements Listener {

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onNpcLeftClick(NpcLeftClickEvent event) {
        NpcUtil.npcClick(event.getNpcId(), event.getPlayer());
    }
}
