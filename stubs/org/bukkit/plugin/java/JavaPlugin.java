package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import lombok.Getter;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's plug-in base class (stubs/): name, data folder, logger, commands and bundled resources.
 */
@Getter
public class JavaPlugin {

    private PluginDescriptionFile description;

    private File dataFolder;

    private Logger logger;

    private final Map<String, PluginCommand> commands = new HashMap<>();

    /**
     * Host side: set up before onEnable, with the data folder plugins/&lt;name&gt;.
     */
    public void init(PluginDescriptionFile description, File pluginsFolder) {
        this.description = description;
        this.dataFolder = new File(pluginsFolder, description.getName());
        this.logger = Logger.getLogger(description.getName());
        description.getCommands().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(name)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return description.getName();
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /**
     * Copies a resource of the plug-in into its data folder.
     */
    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        // An existing file is kept silently here, even when the resource is absent. Bukkit looks
        // the resource up first and throws if it is missing, then logs a warning when it keeps an
        // existing file.
        if (file.exists() && !replace) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            }
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + path + ": " + e);
        }
    }
}
