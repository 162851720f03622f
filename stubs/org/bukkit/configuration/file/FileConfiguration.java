package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Stand-in for Bukkit's file configuration (stubs/).
 */
public class FileConfiguration extends ConfigurationSection {

    public FileConfiguration(Map<?, ?> map) {
        super(map);
    }
}
