package cn.galladex.deep.seek.param;

import lombok.Data;

/**
 * AI返回的工具调用
 */
@Data
public class AiToolCall {

    /**
     * 工具调用ID
     */
    private String id;

    /**
     * 工具类型
     */
    private String type;

    /**
     * 调用的函数及参数
     */
    private AiToolFunction function;
}
