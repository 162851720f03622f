/*
 * Acts as the channel-chat counterpart of the plain chat responder. For a PlayerChannelChatEvent
 * from a source other than this plugin, it picks a persona by name match or recent reuse and
 * claims CHAT_STATUS. An async task then extends the shared CHAT_LIST, calls DeepSeekApi.chat, and
 * posts each reply line into the same channel through PlayerChatApi, tagged with this plugin's
 * name as source. That tag is what the self-check relies on to ignore the plugin's own posts, so
 * the AI does not answer itself. The flag, DURATION, CACHE_AI_NAME and history are shared with the
 * plain chat listener, so a reply in one path opens the follow-up window in the other.
 */
package cn.galladex.deep.seek.listener;

import cn.galladex.chat.api.PlayerChatApi;
import cn.galladex.chat.event.PlayerChannelChatEvent;
import cn.galladex.deep.seek.DeepSeek;
import cn.galladex.deep.seek.api.DeepSeekApi;
import cn.galladex.deep.seek.constants.AiConstants;
import cn.galladex.deep.seek.lib.annotation.HandyListener;
import cn.galladex.deep.seek.lib.constants.BaseConstants;
import cn.galladex.deep.seek.lib.core.CollUtil;
import cn.galladex.deep.seek.lib.core.StrUtil;
import cn.galladex.deep.seek.lib.internal.HandySchedulerUtil;

import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * 事件监听
 */
@HandyListener
public class PlayerChannelChatEventListener implements Listener {

    @EventHandler(priority = EventPriority.HIGH)
    public void onEvent(PlayerChannelChatEvent event) {
        if (event.isCancelled()) {
            return;
        }
        if (AiConstants.CHAT_STATUS) {
            return;
        }
        // Events without a source are skipped, so only events that name their sender go further.
        if (StrUtil.isEmpty(event.getSource())) {
            return;
        }
        // The replies posted below carry DeepSeek.INSTANCE.getName() as their source; without this
        // check, each reply would fire this handler again.
        if (DeepSeek.INSTANCE.getName().equals(event.getSource())) {
            // 自己不触发
            return;
        }
        List<String> playerChatAiList = BaseConstants.CONFIG.getStringList("playerChatAi");
        if (CollUtil.isEmpty(playerChatAiList)) {
            return;
        }
        String playerChatAi = null;
        boolean playerChatAiName = BaseConstants.CONFIG.getBoolean("playerChatAiName");
        if (playerChatAiName) {
            for (String chatAi : playerChatAiList) {
                // Both the name match and the stored history use getOriginalMessage rather than
                // any other form of the text.
                if (event.getOriginalMessage().contains(chatAi)) {
                    playerChatAi = chatAi;
                    break;
                }
            }
        }
        int duration = BaseConstants.CONFIG.getInt("duration", 10);
        // 在持续时间内继续使用上一次的AI
        if (playerChatAi == null && AiConstants.DURATION != null && System.currentTimeMillis() - AiConstants.DURATION < duration * 1000L) {
            playerChatAi = AiConstants.CACHE_AI_NAME;
        }
        if (StrUtil.isEmpty(playerChatAi)) {
            return;
        }
        String finalPlayerChatAi = playerChatAi;
        // Claimed here, before the task starts, so new channel messages are skipped until the
        // task's finally block clears it.
        synchronized (AiConstants.class) {
            // If two events pass the unlocked check at once, only the first to take the lock sets
            // the flag, and the other returns.
            if (AiConstants.CHAT_STATUS) {
                return;
            }
            AiConstants.CHAT_STATUS = true;
        }
        HandySchedulerUtil.runTaskAsynchronously(() -> aiChat(event, finalPlayerChatAi));
    }

    private void aiChat(PlayerChannelChatEvent event, String playerChatAi) {
        try {
            int playerChatAiSize = BaseConstants.CONFIG.getInt("playerChatAiSize", 10);
            // With size 10 and 10 stored entries, one is removed, and the message brings the count
            // sent back to 10.
            while (AiConstants.CHAT_LIST.size() >= playerChatAiSize) {
                AiConstants.CHAT_LIST.remove(0);
            }
            String name = BaseConstants.CONFIG.getString("chatSystem." + playerChatAi + ".name");
            AiConstants.CHAT_LIST.add(event.getOriginalMessage());
            String chat = DeepSeekApi.chat(playerChatAi, AiConstants.CHAT_LIST, event.getPlayer());
            AiConstants.CHAT_LIST.add(chat);
            List<String> formatList = BaseConstants.CONFIG.getStringList("chatSystem." + playerChatAi + ".format");
            for (String format : formatList) {
                format = StrUtil.replace(format, "name", name);
                format = StrUtil.replace(format, "message", chat);
                format = StrUtil.replace(format, "player", event.getPlayer().getName());
                // Each format line is posted into the event's own channel rather than to the
                // player alone.
                PlayerChatApi.getInstance().sendMessage(event.getPlayer(), event.getChannel(), format, DeepSeek.INSTANCE.getName());
            }
        } catch (Exception ignored) {
        } finally {
            // These run even after an exception, so the lock is released and the reuse window
            // restarts from now.
            AiConstants.CHAT_STATUS = false;
            AiConstants.DURATION = System.currentTimeMillis();
            AiConstants.CACHE_AI_NAME = playerChatAi;
        }
    }
}
