package cn.galladex.deep.seek.lib.constants;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the support library (stubs/): the loaded configuration and language file.
 */
public class BaseConstants {

    public static FileConfiguration CONFIG;

    public static FileConfiguration LANG_CONFIG;
}
