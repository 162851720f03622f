package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's plugin.yml description (stubs/).
 */
@Getter
@AllArgsConstructor
public class PluginDescriptionFile {

    private final String name;

    private final String version;

    private final String main;

    private final Set<String> commands;

    public static PluginDescriptionFile of(InputStream stream) {
        YamlConfiguration yml = new YamlConfiguration(new Yaml().<Map<?, ?>>load(stream));
        Set<String> commands = yml.getConfigurationSection("commands") == null ? Set.of() : yml.getConfigurationSection("commands").getKeys(false);
        // A missing name, version or main gives null here; Bukkit rejects such a file with
        // InvalidDescriptionException.
        return new PluginDescriptionFile(yml.getString("name"), yml.getString("version"), yml.getString("main"), commands);
    }
}
