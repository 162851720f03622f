package cn.galladex.deep.seek.param;

import lombok.Data;

/**
 * 工具参数配置
 */
@Data
public class AiToolParamConfig {

    /**
     * 参数名
     */
    private String key;

    /**
     * 参数描述
     */
    private String description;

    /**
     * 是否必填
     */
    private boolean required;
}
