/*
 * Answers ordinary chat with a configured AI persona. The handler picks a persona in one of two
 * ways: by a configured name found in the message, when playerChatAiName is on, or by reusing the
 * last persona within duration seconds of the last reply. It then claims the shared CHAT_STATUS
 * flag and hands the work to an async task. That task trims the shared CHAT_LIST history, appends
 * the message and the reply, and sends the formatted lines to the speaking player only.
 * CHAT_STATUS, DURATION, CACHE_AI_NAME and CHAT_LIST are shared with the channel chat listener,
 * and both claim the flag under the same lock.
 */
package cn.galladex.deep.seek.listener;

import cn.galladex.deep.seek.api.DeepSeekApi;
import cn.galladex.deep.seek.constants.AiConstants;
import cn.galladex.deep.seek.lib.annotation.HandyListener;
import cn.galladex.deep.seek.lib.constants.BaseConstants;
import cn.galladex.deep.seek.lib.core.CollUtil;
import cn.galladex.deep.seek.lib.core.StrUtil;
import cn.galladex.deep.seek.lib.internal.HandySchedulerUtil;
import cn.galladex.deep.seek.lib.util.MessageUtil;

import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

@HandyListener
public class AsyncPlayerChatEventListener implements Listener {

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        if (event.isCancelled()) {
            return;
        }
        // This is an unlocked early exit that keeps busy periods cheap; the authoritative check is
        // repeated under the lock below.
        if (AiConstants.CHAT_STATUS) {
            return;
        }
        List<String> playerChatAiList = BaseConstants.CONFIG.getStringList("playerChatAi");
        if (CollUtil.isEmpty(playerChatAiList)) {
            return;
        }
        String playerChatAi = null;
        boolean playerChatAiName = BaseConstants.CONFIG.getBoolean("playerChatAiName");
        if (playerChatAiName) {
            // The first configured name that appears as a substring wins, in list order: with the
            // list [a, ab], the message "ab" picks "a".
            for (String chatAi : playerChatAiList) {
                if (event.getMessage().contains(chatAi)) {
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
        // This returns when no name matched and no reply is recent, or when nothing has been
        // cached yet.
        if (StrUtil.isEmpty(playerChatAi)) {
            return;
        }
        String finalPlayerChatAi = playerChatAi;
        // Claimed here, before the task starts, so both chat listeners skip new messages until the
        // task's finally block clears it.
        synchronized (AiConstants.class) {
            if (AiConstants.CHAT_STATUS) {
                return;
            }
            AiConstants.CHAT_STATUS = true;
        }
        // The event object is read inside the task after this handler has already returned.
        HandySchedulerUtil.runTaskAsynchronously(() -> aiChat(event, finalPlayerChatAi));
    }

    private void aiChat(AsyncPlayerChatEvent event, String playerChatAi) {
        try {
            int playerChatAiSize = BaseConstants.CONFIG.getInt("playerChatAiSize", 10);
            // At the configured size, the oldest entries are dropped, so the history sent with the
            // new message holds at most that many entries.
            while (AiConstants.CHAT_LIST.size() >= playerChatAiSize) {
                // With the default size of 10 and 10 stored entries, one is dropped, then the
                // message brings the list back to 10, and the reply leaves 11 until the next trim.
                AiConstants.CHAT_LIST.remove(0);
            }
            String name = BaseConstants.CONFIG.getString("chatSystem." + playerChatAi + ".name");
            AiConstants.CHAT_LIST.add(event.getMessage());
            String chat = DeepSeekApi.chat(playerChatAi, AiConstants.CHAT_LIST, event.getPlayer());
            AiConstants.CHAT_LIST.add(chat);
            List<String> formatList = BaseConstants.CONFIG.getStringList("chatSystem." + playerChatAi + ".format");
            for (String format : formatList) {
                format = StrUtil.replace(format, "name", name);
                format = StrUtil.replace(format, "message", chat);
                format = StrUtil.replace(format, "player", event.getPlayer().getName());
                MessageUtil.sendMessage(event.getPlayer(), format);
            }
        } catch (Exception ignored) {
        } finally {
            // The finally block runs even when the request throws, so the flag is always released.
            // A failed request still stamps DURATION and CACHE_AI_NAME, which opens a follow-up
            // window for that persona.
            AiConstants.CHAT_STATUS = false;
            AiConstants.DURATION = System.currentTimeMillis();
            AiConstants.CACHE_AI_NAME = playerChatAi;
        }
    }
}
