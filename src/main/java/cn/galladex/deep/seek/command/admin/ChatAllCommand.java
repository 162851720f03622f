/*
 * Broadcasts a one-line AI question's answer to every online player, keeping a per-player
 * conversation history for each chat system key. The system prompt, display name, loading and
 * format lines all come from the chatSystem.<key> config section. The conversation lives in
 * AiConstants.COMMAND_CHAT_MAP, keyed by player UUID and then by key name. For a console sender no
 * history is kept.
 */
package cn.galladex.deep.seek.command.admin;

import cn.galladex.deep.seek.constants.AiConstants;
import cn.galladex.deep.seek.core.AiService;
import cn.galladex.deep.seek.lib.command.HandyTab;
import cn.galladex.deep.seek.lib.command.IHandyCommandEvent;
import cn.galladex.deep.seek.lib.constants.BaseConstants;
import cn.galladex.deep.seek.lib.core.CollUtil;
import cn.galladex.deep.seek.lib.core.MapUtil;
import cn.galladex.deep.seek.lib.core.StrUtil;
import cn.galladex.deep.seek.lib.util.AssertUtil;
import cn.galladex.deep.seek.lib.util.BaseUtil;
import cn.galladex.deep.seek.lib.util.HandyConfigUtil;
import cn.galladex.deep.seek.lib.util.MessageUtil;
import cn.galladex.deep.seek.param.AiMessage;
import cn.galladex.deep.seek.param.AiRoleEnum;
import cn.galladex.deep.seek.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * 对话测试命令
 *
 */
public class ChatAllCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "chatAll";
    }

    @Override
    public String permission() {
        return "deepSeek.chatAll";
    }

    @Override
    public boolean isAsync() {
        // Returning true asks the command framework for async handling; onCommand blocks on
        // AiService.chat, so this keeps that wait off the caller.
        return true;
    }

    @Override
    public void tab(HandyTab tab) {
        tab
            .next(context -> new ArrayList<>(HandyConfigUtil.getKey(BaseConstants.CONFIG, "chatSystem")))
            .nextLang("tabHelp.chat");
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // args[0] is the subcommand, args[1] the key name and args[2] the question; fewer than
        // three arguments are rejected here, before any config lookup.
        AssertUtil.notTrue(args.length < 3, BaseUtil.getLangMsg("paramFailureMsg"));
        // 用户提示词名称
        String keyName = args[1];
        // 系统提示词
        String role = ConfigUtil.getSystemPrompt(keyName);
        String name = BaseConstants.CONFIG.getString("chatSystem." + keyName  + ".name");
        List<String> loadingList = BaseConstants.CONFIG.getStringList("chatSystem." + keyName  + ".loading");
        // Loading lines go only to the sender, before the blocking AI call, while the final reply
        // is broadcast.
        for (String loading : loadingList) {
            loading = StrUtil.replace(loading, "name", name);
            MessageUtil.sendMessage(sender, loading);
        }
        List<AiMessage> aiMessageList = new ArrayList<>();
        // 初始化系统提示词
        aiMessageList.add(AiMessage.of(AiRoleEnum.SYSTEM, role));
        // 用户提问
        AiMessage userContent = AiMessage.of(AiRoleEnum.USER, args[2]);
        // For a console sender this map never gets an entry, so the reply is not stored after the
        // call.
        Map<String, List<AiMessage>> commandChatMap = MapUtil.of();
        Player player = null;
        if (BaseUtil.isPlayer(sender)) {
            player = (Player) sender;
            // 获取玩家对话内容
            commandChatMap = AiConstants.COMMAND_CHAT_MAP.getOrDefault(player.getUniqueId(), MapUtil.of());
            if (MapUtil.isEmpty(commandChatMap)) {
                // 初始化对话上下文
                aiMessageList.add(userContent);
                commandChatMap.put(keyName, aiMessageList);
                AiConstants.COMMAND_CHAT_MAP.put(player.getUniqueId(), commandChatMap);
            } else {
                // An existing history for this key already starts with its own system prompt, so
                // the freshly built aiMessageList is discarded in favour of it.
                List<AiMessage> messagesList = commandChatMap.get(keyName);
                if (CollUtil.isEmpty(messagesList)) {
                    // 初始化对话上下文
                    aiMessageList.add(userContent);
                    // The player's map is already stored in COMMAND_CHAT_MAP, so putting into it
                    // is enough to keep the new history.
                    commandChatMap.put(keyName, aiMessageList);
                } else {
                    // 设置玩家新的提问
                    messagesList.add(userContent);
                    aiMessageList = messagesList;
                }
            }
        } else {
            aiMessageList.add(userContent);
        }
        List<String> formatList = BaseConstants.CONFIG.getStringList("chatSystem." + keyName  + ".format");
        // 发起对话
        String chat = AiService.chat(keyName, player, aiMessageList);
        // After either player branch the map holds keyName, so the reply is appended and the next
        // call sends user and assistant turns in order.
        if (MapUtil.isNotEmpty(commandChatMap)) {
            // 写入ai回复
            commandChatMap.get(keyName).add(AiMessage.of(AiRoleEnum.ASSISTANT, chat));
        }
        for (String format : formatList) {
            format = StrUtil.replace(format, "name", name);
            // Console senders get an empty string for the player placeholder.
            format = StrUtil.replace(format, "player", player != null ? player.getName() : "");
            format = StrUtil.replace(format, "message", chat);
            // Each formatted line is broadcast to everyone rather than sent to the sender.
            MessageUtil.sendAllMessage(format);
        }
    }

}
