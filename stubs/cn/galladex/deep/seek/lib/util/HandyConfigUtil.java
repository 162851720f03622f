package cn.galladex.deep.seek.lib.util;

import cn.galladex.deep.seek.lib.InitApi;
import cn.galladex.deep.seek.lib.constants.BaseConstants;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stand-in for the support library (stubs/): yml files of the data folder, copied from the plug-in on first use.
 */
public class HandyConfigUtil {

    /**
     * Loads config.yml.
     */
    public static void loadConfig() {
        BaseConstants.CONFIG = load("config.yml");
    }

    /**
     * Loads languages/&lt;language&gt;.yml.
     *
     * @param replace whether the bundled file replaces the one in the data folder
     */
    public static void loadLangConfig(boolean replace) {
        String path = "languages/" + BaseConstants.CONFIG.getString("language", "en_US") + ".yml";
        InitApi.PLUGIN.saveResource(path, replace);
        BaseConstants.LANG_CONFIG = load(path);
    }

    public static boolean exists(String path) {
        return new File(InitApi.PLUGIN.getDataFolder(), path).exists();
    }

    /**
     * Loads a yml of the data folder, copying the bundled one when it is missing.
     */
    public static FileConfiguration load(String path) {
        InitApi.PLUGIN.saveResource(path, false);
        return YamlConfiguration.loadConfiguration(new File(InitApi.PLUGIN.getDataFolder(), path));
    }

    /**
     * Every yml of a folder of the data folder, by file name.
     */
    public static Map<String, FileConfiguration> loadDirectory(String path) {
        Map<String, FileConfiguration> map = new LinkedHashMap<>();
        File[] files = new File(InitApi.PLUGIN.getDataFolder(), path).listFiles((dir, name) -> name.endsWith(".yml"));
        if (files != null) {
            for (File file : files) {
                map.put(file.getName(), YamlConfiguration.loadConfiguration(file));
            }
        }
        return map;
    }

    /**
     * The keys of a section, empty when it is missing.
     */
    public static Set<String> getKey(ConfigurationSection config, String path) {
        ConfigurationSection section = config.getConfigurationSection(path);
        return section == null ? new LinkedHashSet<>() : section.getKeys(false);
    }
}
