package cn.galladex.deep.seek.api;

import cn.galladex.deep.seek.core.AiService;
import cn.galladex.deep.seek.param.AiMessage;
import cn.galladex.deep.seek.param.AiRoleEnum;
import cn.galladex.deep.seek.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 对外接口
 */
public class DeepSeekApi {

    /**
     * 对话接口
     *
     * @param keyName 提示词名称
     * @param message 用户消息
     * @return 回复消息
     */
    public static String chat(@NotNull String keyName, @NotNull String message) {
        // Same as the three-argument form, with no player for variables.
        return chat(keyName, message, null);
    }

    /**
     * 对话接口
     *
     * @param keyName     提示词名称
     * @param messageList 用户消息
     * @return 回复消息
     */
    public static String chat(@NotNull String keyName, @NotNull List<String> messageList) {
        return chat(keyName, messageList, null);
    }

    /**
     * 对话接口
     *
     * @param keyName 提示词名称
     * @param message 用户消息
     * @param player  用户信息，用于变量
     * @return 回复消息
     */
    public static String chat(@NotNull String keyName, @NotNull String message, @Nullable Player player) {
        // Each call builds a fresh conversation: the system prompt for keyName, then the single
        // user message. Nothing is kept between calls.
        List<AiMessage> messageList = new ArrayList<>();
        String role = ConfigUtil.getSystemPrompt(keyName);
        messageList.add(AiMessage.of(AiRoleEnum.SYSTEM, role));
        messageList.add(AiMessage.of(AiRoleEnum.USER, message));
        return AiService.chat(keyName, player, messageList);
    }

    /**
     * 对话接口
     *
     * @param keyName     提示词名称
     * @param messageList 用户消息
     * @param player      用户信息，用于变量
     * @return 回复消息
     */
    public static String chat(@NotNull String keyName, @NotNull List<String> messageList, @Nullable Player player) {
        List<AiMessage> aiMessageList = new ArrayList<>();
        String role = ConfigUtil.getSystemPrompt(keyName);
        aiMessageList.add(AiMessage.of(AiRoleEnum.SYSTEM, role));
        // Roles alternate from USER, so ["a","b","c"] becomes USER a, ASSISTANT b, USER c. An
        // even-length list ends on ASSISTANT, and an empty list sends only the system prompt.
        for (int i = 0; i < messageList.size(); i++) {
            aiMessageList.add(AiMessage.of(i % 2 == 0 ? AiRoleEnum.USER : AiRoleEnum.ASSISTANT, messageList.get(i)));
        }
        return AiService.chat(keyName, player, aiMessageList);
    }
}
