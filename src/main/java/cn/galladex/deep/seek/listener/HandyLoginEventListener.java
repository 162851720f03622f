/*
 * Reacts to each HandyLoginEvent by handing its player to HandyHttpUtil.checkVersion, so the check
 * runs once for every such event.
 */
package cn.galladex.deep.seek.listener;

import cn.galladex.deep.seek.lib.annotation.HandyListener;
import cn.galladex.deep.seek.lib.internal.HandyLoginEvent;
import cn.galladex.deep.seek.lib.util.HandyHttpUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@HandyListener
public class HandyLoginEventListener implements Listener {

    @EventHandler
    public void onEvent(HandyLoginEvent event) {
        HandyHttpUtil.checkVersion(event.getPlayer());
    }
}
