package cn.galladex.deep.seek.lib.util;

import cn.galladex.deep.seek.lib.constants.BaseConstants;

import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Stand-in for the support library (stubs/): language texts, colour codes and sender checks.
 */
public class BaseUtil {

    /**
     * The text of the language file, or "" when it has none.
     */
    public static String getLangMsg(String key) {
        return BaseConstants.LANG_CONFIG == null ? "" : BaseConstants.LANG_CONFIG.getString(key, "");
    }

    /**
     * The text of the language file with each key of the map replaced by its value.
     */
    public static String getLangMsg(String key, Map<String, String> map) {
        String msg = getLangMsg(key);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            msg = msg.replace(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return msg;
    }

    public static boolean isPlayer(CommandSender sender) {
        return sender instanceof Player;
    }

    /**
     * Turns &amp; colour codes into § codes.
     */
    public static String replaceChatColor(String str) {
        return str.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    /**
     * Removes § and &amp; colour codes.
     */
    public static String stripColor(String str) {
        return str == null ? null : str.replaceAll("[§&][0-9a-fk-orA-FK-OR]", "");
    }
}
