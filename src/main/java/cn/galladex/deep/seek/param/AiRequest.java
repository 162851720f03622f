package cn.galladex.deep.seek.param;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * DeepSeek问答请求体
 */
@Data
@Builder
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class AiRequest extends AiGlmRequest{

    /**
     * 模型
     */
    private String model;

    /**
     * 聊天的上下文
     */
    private List<AiMessage> messages;

    /**
     * 输出内容是否为流式
     */
    private boolean stream;

    /**
     * 温度
     */
    private double temperature;

    /**
     * 工具列表 - Function Calling
     */
    private List<AiTool> tools;

    /**
     * 工具选择策略
     */
    private Object tool_choice;
}
