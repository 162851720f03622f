package cn.galladex.deep.seek.param;

import lombok.Data;

/**
 * AI工具
 */
@Data
public class AiTool {

    /**
     * 工具类型
     */
    private String type = "function";

    /**
     * 工具函数
     */
    private AiToolFunction function;
}
