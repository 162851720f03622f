package org.bukkit.command;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for Bukkit's plug-in command (stubs/): a command of plugin.yml with its executor and tab completer.
 */
@Getter
@Setter
public class PluginCommand extends Command {

    private CommandExecutor executor;

    private TabCompleter tabCompleter;

    public PluginCommand(String name) {
        super(name);
    }
}
