package cn.galladex.deep.seek.hook;

import cn.galladex.deep.seek.DeepSeek;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI工具类
 *
 */
public class PlaceholderApiUtil {

    private PlaceholderApiUtil() {
    }

    /**
     * 变量设置实现
     *
     * @param player 玩家
     * @param str 字符串
     * @return 变量设置后信息
     */
    public static String set(Player player, String str) {
        // Without PlaceholderAPI enabled or without a player, the text is returned unchanged.
        if (!DeepSeek.USE_PAPI || player == null) {
            return str;
        }
        if (PlaceholderAPI.containsPlaceholders(str)) {
            return PlaceholderAPI.setPlaceholders(player, str);
        }
        return str;
    }

    /**
     * 变量设置实现
     *
     * @param player 玩家
     * @param strList 字符串列表
     * @return 信息列表
     */
    public static List<String> set(Player player, List<String> strList) {
        // When skipped, the same list instance is returned, not a copy.
        if (!DeepSeek.USE_PAPI || player == null) {
            return strList;
        }
        return PlaceholderAPI.setPlaceholders(player, strList);
    }

}
