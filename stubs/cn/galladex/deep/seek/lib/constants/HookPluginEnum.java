package cn.galladex.deep.seek.lib.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stand-in for the support library (stubs/): plug-ins that can be hooked.
 */
@Getter
@AllArgsConstructor
public enum HookPluginEnum {

    PLACEHOLDER_API("PlaceholderAPI"),

    PLAYER_CHAT("PlayerChat");

    private final String name;
}
