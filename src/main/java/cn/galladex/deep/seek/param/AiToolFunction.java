package cn.galladex.deep.seek.param;

import java.util.Map;

import lombok.Data;

/**
 * AI工具函数
 */
@Data
public class AiToolFunction {

    /**
     * 函数名称
     */
    private String name;

    /**
     * 函数描述
     */
    private String description;

    /**
     * 参数结构
     */
    private Map<String, Object> parameters;

    /**
     * 调用参数JSON (工具调用时返回)
     */
    private String arguments;
}
