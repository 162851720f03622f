package cn.galladex.deep.seek.lib.util;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Stand-in for the support library (stubs/): command checks; a failed check stops the command and its message
 * goes to the sender.
 */
public class AssertUtil {

    public static void notTrue(boolean condition, String msg) {
        if (condition) {
            throw new AssertException(msg);
        }
    }

    public static Player notPlayer(CommandSender sender, String msg) {
        notTrue(!BaseUtil.isPlayer(sender), msg);
        return (Player) sender;
    }

    /**
     * A failed check.
     */
    public static class AssertException extends RuntimeException {

        public AssertException(String msg) {
            super(msg);
        }
    }
}
