package cn.galladex.deep.seek.lib.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the support library (stubs/): a sub-command, picked by its name in args[0].
 */
public interface IHandyCommandEvent {

    String command();

    String permission();

    /**
     * Whether it runs off the main thread.
     */
    default boolean isAsync() {
        return false;
    }

    /**
     * The completions of the arguments after the sub-command.
     */
    default void tab(HandyTab tab) {
    }

    void onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
