package me.clip.placeholderapi;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI (stubs/): fills %player_name% from the player; other placeholders stay.
 */
public class PlaceholderAPI {

    private static final Pattern PLACEHOLDER = Pattern.compile("%[^%\\s]+%");

    public static boolean containsPlaceholders(String text) {
        return text != null && PLACEHOLDER.matcher(text).find();
    }

    /**
     * Only %player_name% is filled here; PlaceholderAPI fills every placeholder its expansions
     * know.
     */
    public static String setPlaceholders(Player player, String text) {
        return text == null ? null : text.replace("%player_name%", player.getName());
    }

    public static List<String> setPlaceholders(Player player, List<String> text) {
        return text.stream().map(line -> setPlaceholders(player, line)).collect(Collectors.toList());
    }
}
