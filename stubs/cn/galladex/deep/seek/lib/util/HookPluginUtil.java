package cn.galladex.deep.seek.lib.util;

import cn.galladex.deep.seek.lib.constants.HookPluginEnum;

import org.bukkit.Bukkit;

/**
 * Stand-in for the support library (stubs/): hooks a plug-in when the server has it enabled.
 */
public class HookPluginUtil {

    public static boolean hook(HookPluginEnum hookPluginEnum) {
        if (!Bukkit.getPluginManager().isPluginEnabled(hookPluginEnum.getName())) {
            return false;
        }
        MessageUtil.sendConsoleMessage("&aHooked " + hookPluginEnum.getName());
        return true;
    }
}
