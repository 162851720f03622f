package cn.galladex.deep.seek.param;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DeepSeek消息体
 */
@Data
@NoArgsConstructor
public class AiMessage {

    /**
     * 目前有效角色 ("user","assistant","system","tool")
     */
    private String role;

    /**
     * 对话内容 (user|assistant|system)
     */
    private String content;

    /**
     * 您正在响应的工具呼叫的ID (tool)
     */
    private String tool_call_id;

    /**
     * 当前toolName (tool)
     */
    private String name;

    /**
     * 使用tools的时候返回
     */
    private List<AiToolCall> tool_calls;

    /**
     * 数据初始化
     *
     * @param role    role
     * @param content content
     */
    public AiMessage(AiRoleEnum role, String content) {
        // Throws NullPointerException when role is null; only the lowercase wire string is kept,
        // not the enum.
        this.role = role.getRole();
        this.content = content;
    }

    /**
     * of方法
     *
     * @param role    role
     * @param content content
     * @return AiMessage
     */
    public static AiMessage of(AiRoleEnum role, String content) {
        return new AiMessage(role, content);
    }

    /**
     * tool
     *
     * @param toolCallId toolCallId
     * @param content    content
     * @return AiMessage
     */
    public static AiMessage tool(String toolCallId, String content) {
        AiMessage aiMessage = new AiMessage(AiRoleEnum.TOOL, content);
        // The id ties this result to the tool call it answers; name stays null unless set
        // separately.
        aiMessage.setTool_call_id(toolCallId);
        return aiMessage;
    }
}
