package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration (stubs/), read with SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration(Map<?, ?> map) {
        super(map);
    }

    /**
     * A missing or unreadable file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new YamlConfiguration(new Yaml().load(reader));
        } catch (IOException | RuntimeException e) {
            return new YamlConfiguration(null);
        }
    }
}
