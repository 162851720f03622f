package cn.galladex.deep.seek.param;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * tools.yml 中的工具配置
 */
@Data
public class AiToolConfig {

    /**
     * 工具标识
     */
    private String key;

    /**
     * 工具描述
     */
    private String description;

    /**
     * 返回模板
     */
    private List<String> result;

    /**
     * 参数配置
     */
    private Map<String, AiToolParamConfig> parameters;
}
