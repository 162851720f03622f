/*
 * Each send converts codes via BaseUtil.replaceChatColor; debug text gets a [debug] prefix.
 */
package cn.galladex.deep.seek.lib.util;

import cn.galladex.deep.seek.lib.core.StrUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the support library (stubs/): messages with &amp; colour codes; empty ones are not sent.
 */
public class MessageUtil {

    public static void sendMessage(CommandSender sender, String msg) {
        if (StrUtil.isNotEmpty(msg)) {
            sender.sendMessage(BaseUtil.replaceChatColor(msg));
        }
    }

    public static void sendAllMessage(String msg) {
        if (StrUtil.isNotEmpty(msg)) {
            Bukkit.broadcastMessage(BaseUtil.replaceChatColor(msg));
        }
    }

    public static void sendConsoleMessage(String msg) {
        sendMessage(Bukkit.getConsoleSender(), msg);
    }

    public static void sendConsoleDebugMessage(String msg) {
        sendConsoleMessage("[debug] " + msg);
    }
}
