package cn.galladex.deep.seek.lib.util;

import cn.galladex.deep.seek.lib.InitApi;

import org.bukkit.entity.Player;

/**
 * Stand-in for the maker's update service (stubs/): no network, it reports the running version and no more.
 */
public class HandyHttpUtil {

    public static void checkVersion(Player player) {
        MessageUtil.sendMessage(player, "&7" + InitApi.PLUGIN.getName() + " version " + InitApi.PLUGIN.getDescription().getVersion());
    }
}
