/*
 * Sends a conversation to a chat-completions style endpoint configured in AiConstants and returns
 * the reply text, or a localized error message if anything fails. The public chat method builds
 * and posts each request through requestChat. When the model asks for tools, chat runs each call
 * through ToolExecutor, appends the assistant message and the tool results to the caller's list,
 * and sends one follow-up request. AiConstants' URL, key and model must be set before calling.
 * printUsage logs the token total of whichever response supplied the returned text.
 */
package cn.galladex.deep.seek.core;

import cn.galladex.deep.seek.DeepSeek;
import cn.galladex.deep.seek.constants.AiConstants;
import cn.galladex.deep.seek.lib.core.CollUtil;
import cn.galladex.deep.seek.lib.core.HttpUtil;
import cn.galladex.deep.seek.lib.core.JsonUtil;
import cn.galladex.deep.seek.lib.core.MapUtil;
import cn.galladex.deep.seek.lib.core.StrUtil;
import cn.galladex.deep.seek.lib.util.BaseUtil;
import cn.galladex.deep.seek.lib.util.MessageUtil;
import cn.galladex.deep.seek.param.AiMessage;
import cn.galladex.deep.seek.param.AiRequest;
import cn.galladex.deep.seek.param.AiResponse;
import cn.galladex.deep.seek.param.AiTool;
import cn.galladex.deep.seek.param.AiToolCall;
import cn.galladex.deep.seek.util.ConfigUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import lombok.SneakyThrows;

import org.bukkit.entity.Player;

/**
 * AI接口调用
 *
 */
public class AiService {

    /**
     * 调用AI接口
     *
     * @param messageList 消息列表
     * @return AI回复
     */
    public static String chat(List<AiMessage> messageList) {
        // Passes no chat system key and no player, so ToolExecutor gets a null player and
        // PlaceholderApiUtil.set returns template lines unchanged.
        return chat(null, null, messageList);
    }

    /**
     * 调用AI接口
     *
     * @param keyName     聊天系统key
     * @param player      玩家
     * @param messageList 消息列表
     * @return AI回复
     */
    public static String chat(String keyName, Player player, List<AiMessage> messageList) {
        // If any of the three settings is empty, the localized "noApikey" text is returned before
        // any HTTP work, so callers always get a string.
        if (StrUtil.isEmpty(AiConstants.AI_API_KEY) || StrUtil.isEmpty(AiConstants.AI_BASE_URL) || StrUtil.isEmpty(AiConstants.AI_MODEL)) {
            return BaseUtil.getLangMsg("noApikey");
        }

        // msg starts as the localized error text and is overwritten only on a successful path.
        // Every failure branch and the catch block return it unchanged.
        String msg = BaseUtil.getLangMsg("errorMsg");
        List<AiTool> tools = ConfigUtil.getChatTools(keyName);

        try {
            // requestChat is @SneakyThrows, so HTTP or JSON parsing exceptions propagate to the
            // catch block below.
            AiResponse response = requestChat(messageList, tools);
            if (!response.isOk()) {
                MessageUtil.sendConsoleMessage("AI接口调用异常:" + response.getError().getMessage());
                return msg;
            }

            if (CollUtil.isEmpty(response.getChoices())) {
                MessageUtil.sendConsoleMessage("AI接口调用异常:响应为空");
                return msg;
            }

            // Only the first choice is used; any further choices are ignored.
            AiMessage aiMessage = response.getChoices().get(0).getMessage();
            if (aiMessage == null) {
                MessageUtil.sendConsoleMessage("AI接口调用异常:响应消息为空");
                return msg;
            }

            // The assistant message carrying tool_calls must come before the tool messages, each
            // tagged with its call id, so the follow-up request can pair results with calls.
            // Because messageList itself is mutated, the caller's list keeps these entries
            // afterwards.
            if (CollUtil.isNotEmpty(aiMessage.getTool_calls())) {
                // 工具调用需要继续拼接请求消息
                messageList.add(aiMessage);
                for (AiToolCall toolCall : aiMessage.getTool_calls()) {
                    String toolResult = ToolExecutor.execute(toolCall, player);
                    messageList.add(AiMessage.tool(toolCall.getId(), toolResult));
                }

                // Only one follow-up round is made. If this reply requests tools again, they are
                // not run and its content is returned as is.
                AiResponse toolResponse = requestChat(messageList, tools);
                if (!toolResponse.isOk()) {
                    MessageUtil.sendConsoleMessage("AI工具接口调用异常:" + toolResponse.getError().getMessage());
                    return msg;
                }

                if (CollUtil.isEmpty(toolResponse.getChoices()) ||
                        toolResponse.getChoices().get(0).getMessage() == null) {
                    MessageUtil.sendConsoleMessage("AI工具接口调用异常:响应为空");
                    return msg;
                }

                msg = toolResponse.getChoices().get(0).getMessage().getContent();
                printUsage(toolResponse);
                return msg;
            }

            msg = aiMessage.getContent();
            printUsage(response);
        } catch (Exception e) {
            // Logged at SEVERE with the stack trace; the method then falls through and returns
            // msg.
            DeepSeek.INSTANCE.getLogger().log(Level.SEVERE, "AI发生异常", e);
        }

        return msg;
    }

    /**
     * 执行请求
     *
     * @param messageList 消息列表
     * @param tools       工具列表
     * @return 响应
     */
    @SneakyThrows
    private static AiResponse requestChat(List<AiMessage> messageList, List<AiTool> tools) {
        // stream is fixed to false, so the whole reply arrives as one JSON body that can be parsed
        // into AiResponse.
        AiRequest aiRequestDTO = AiRequest.builder()
                .messages(messageList)
                .model(AiConstants.AI_MODEL)
                .temperature(AiConstants.AI_TEMPERATURE)
                .stream(false)
                .build();

        // tools and tool_choice are set only when at least one tool is configured for this chat
        // system; otherwise these fields stay unset on the request.
        if (CollUtil.isNotEmpty(tools)) {
            aiRequestDTO.setTools(tools);
            aiRequestDTO.setTool_choice("auto");
        }

        // The expected size is 1 because Authorization, holding "Bearer " followed by the key, is
        // the only header sent.
        Map<String, String> headerMap = MapUtil.newHashMapWithExpectedSize(1);
        headerMap.put("Authorization", "Bearer " + AiConstants.AI_API_KEY);

        String responseJson = HttpUtil.post(AiConstants.AI_BASE_URL, JsonUtil.toJson(aiRequestDTO), headerMap);
        return JsonUtil.toBean(responseJson, AiResponse.class);
    }

    /**
     * 打印token消耗
     *
     * @param response 响应结果
     */
    private static void printUsage(AiResponse response) {
        // usage and total_tokens may be absent from a response; if either is missing, nothing is
        // logged. Otherwise the total goes to the console as a debug message.
        if (response.getUsage() == null || response.getUsage().getTotal_tokens() == null) {
            return;
        }
        MessageUtil.sendConsoleDebugMessage("AI接口: 使用总token: " + response.getUsage().getTotal_tokens());
    }

}
