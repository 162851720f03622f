/*
 * Turns a player's chat into a private NPC conversation while the player has an entry in
 * NPC_CHAT_MAP. The message is withheld from public chat and echoed back in the playerFormat,
 * followed by the persona's loading lines. The entry's history then gains the message as USER, is
 * sent through AiService.chat, and gains the reply as ASSISTANT before the format lines go out. A
 * lone "T" ends the conversation by removing the entry.
 */
package cn.galladex.deep.seek.listener;

import cn.galladex.deep.seek.constants.AiConstants;
import cn.galladex.deep.seek.core.AiService;
import cn.galladex.deep.seek.lib.annotation.HandyListener;
import cn.galladex.deep.seek.lib.constants.BaseConstants;
import cn.galladex.deep.seek.lib.core.MapUtil;
import cn.galladex.deep.seek.lib.core.StrUtil;
import cn.galladex.deep.seek.lib.util.BaseUtil;
import cn.galladex.deep.seek.lib.util.MessageUtil;
import cn.galladex.deep.seek.param.AiMessage;
import cn.galladex.deep.seek.param.AiNpcParam;
import cn.galladex.deep.seek.param.AiRoleEnum;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * NPC聊天监听
 */
@HandyListener
public class NpcChatEventListener implements Listener {

    /**
     * LOWEST runs first, so the cancel is already set when AsyncPlayerChatEventListener sees the
     * event and returns on isCancelled; NPC messages therefore never reach the group AI.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        AiNpcParam deepSeekNpcParam = AiConstants.NPC_CHAT_MAP.get(player.getUniqueId());
        if (deepSeekNpcParam == null) {
            return;
        }
        // 取消发送消息
        event.setCancelled(true);
        String msg = event.getMessage();
        String stripColorMsg = BaseUtil.stripColor(msg);
        // Colour formatting is stripped before comparing, so a coloured T still ends the chat, in
        // any case.
        if ("T".equalsIgnoreCase(stripColorMsg)) {
            // 取消聊天
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("cancelMsg"));
            AiConstants.NPC_CHAT_MAP.remove(player.getUniqueId());
            return;
        }
        String name = BaseConstants.CONFIG.getString("chatSystem." + deepSeekNpcParam.getKeyName() + ".name");
        String playerFormat = BaseUtil.getLangMsg("playerFormat"
                , MapUtil.of("${name}", name
                        , "${message}", msg));
        MessageUtil.sendMessage(player, playerFormat);
        List<String> loadingList = BaseConstants.CONFIG.getStringList("chatSystem." + deepSeekNpcParam.getKeyName() + ".loading");
        for (String loading : loadingList) {
            loading = StrUtil.replace(loading, "name", name);
            MessageUtil.sendMessage(player, loading);
        }
        // 添加当前消息
        deepSeekNpcParam.getMessages().add(AiMessage.of(AiRoleEnum.USER, msg));
        // 发送请求
        String chat = AiService.chat(deepSeekNpcParam.getKeyName(), player, deepSeekNpcParam.getMessages());
        // 添加回复
        deepSeekNpcParam.getMessages().add(AiMessage.of(AiRoleEnum.ASSISTANT, chat));
        // 发送聊天
        List<String> formatList = BaseConstants.CONFIG.getStringList("chatSystem." + deepSeekNpcParam.getKeyName() + ".format");
        for (String format : formatList) {
            format = StrUtil.replace(format, "name", name);
            format = StrUtil.replace(format, "message", chat);
            format = StrUtil.replace(format, "player", player.getName());
            MessageUtil.sendMessage(player, format);
        }
        // 发送退出聊天
        MessageUtil.sendMessage(player, BaseUtil.getLangMsg("cancel"));
    }
}
