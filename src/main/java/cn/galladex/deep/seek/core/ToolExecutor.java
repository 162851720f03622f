/*
 * Runs one tool call requested by the model and returns the result as plain text. It looks up the
 * tool's configured template, checks the required arguments, and renders each template line with
 * PlaceholderAPI values and the call's arguments. Failures are also returned as text rather than
 * thrown, since the result is sent back to the model as a tool message. parseArgs turns the JSON
 * argument string into a map, validateArgs checks that map against the config, and replaceArgs
 * fills in ${key} markers.
 */
package cn.galladex.deep.seek.core;

import cn.galladex.deep.seek.hook.PlaceholderApiUtil;
import cn.galladex.deep.seek.lib.core.CollUtil;
import cn.galladex.deep.seek.lib.core.JsonUtil;
import cn.galladex.deep.seek.lib.core.MapUtil;
import cn.galladex.deep.seek.lib.core.StrUtil;
import cn.galladex.deep.seek.param.AiToolCall;
import cn.galladex.deep.seek.param.AiToolConfig;
import cn.galladex.deep.seek.param.AiToolParamConfig;
import cn.galladex.deep.seek.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * AI工具执行器
 *
 */
public class ToolExecutor {

    private ToolExecutor() {
    }

    /**
     * 执行一次AI工具调用
     *
     * @param toolCall AI返回的工具调用
     * @param player   玩家，可为空
     * @return 给AI的工具执行结果
     */
    public static String execute(AiToolCall toolCall, Player player) {
        // A missing call, function or name produces an error string, not an exception.
        if (toolCall == null || toolCall.getFunction() == null || StrUtil.isEmpty(toolCall.getFunction().getName())) {
            return "工具调用失败: 缺少工具名称";
        }

        String toolName = toolCall.getFunction().getName();
        AiToolConfig aiToolConfig = ConfigUtil.getToolConfig(toolName);
        if (aiToolConfig == null) {
            return "工具调用失败: 未找到工具 " + toolName;
        }

        // Malformed or non-object arguments become an empty map, so validation then reports the
        // first missing required parameter instead of failing on the parse.
        Map<String, Object> argMap = parseArgs(toolCall.getFunction().getArguments());
        String validateResult = validateArgs(aiToolConfig, argMap);
        if (StrUtil.isNotEmpty(validateResult)) {
            return validateResult;
        }

        // This check runs only after the arguments have passed validation.
        if (CollUtil.isEmpty(aiToolConfig.getResult())) {
            return "工具调用失败: 工具返回模板为空";
        }

        List<String> resultList = new ArrayList<>();
        for (String line : aiToolConfig.getResult()) {
            // PlaceholderAPI runs first and argument substitution second, so argument values are
            // inserted afterwards and are not themselves expanded. For example, "Hi ${name}" with
            // {"name":"Bob"} renders as "Hi Bob".
            resultList.add(replaceArgs(PlaceholderApiUtil.set(player, line), argMap));
        }
        // The rendered lines are joined with newlines into a single result for the model.
        return String.join("\n", resultList);
    }

    /**
     * 解析AI传入的参数
     *
     * @param arguments JSON参数
     * @return 参数Map
     */
    private static Map<String, Object> parseArgs(String arguments) {
        if (StrUtil.isEmpty(arguments) || !JsonUtil.isTypeJsonObject(arguments)) {
            return MapUtil.of();
        }
        Map<String, Object> argMap = JsonUtil.toObjMap(arguments);
        return argMap == null ? MapUtil.of() : argMap;
    }

    /**
     * 校验必填参数
     *
     * @param aiToolConfig 工具配置
     * @param argMap       AI传入参数
     * @return 校验失败返回提示，成功返回空
     */
    private static String validateArgs(AiToolConfig aiToolConfig, Map<String, Object> argMap) {
        if (MapUtil.isEmpty(aiToolConfig.getParameters())) {
            return null;
        }
        // Parameters are checked in the map's value order, and the first missing one is reported.
        // Each lookup uses paramConfig.getKey(), not the map key.
        for (AiToolParamConfig paramConfig : aiToolConfig.getParameters().values()) {
            if (!paramConfig.isRequired()) {
                continue;
            }
            Object value = argMap.get(paramConfig.getKey());
            // An empty string counts as missing, while values such as 0 or false pass because
            // their string forms are non-empty.
            if (value == null || StrUtil.isEmpty(String.valueOf(value))) {
                return "工具调用失败: 缺少参数 " + paramConfig.getKey();
            }
        }
        return null;
    }

    /**
     * 替换工具返回模板中的参数占位符
     *
     * @param text    模板文本
     * @param argMap  参数Map
     * @return 替换后的文本
     */
    static String replaceArgs(String text, Map<String, Object> argMap) {
        if (StrUtil.isEmpty(text) || MapUtil.isEmpty(argMap)) {
            return text;
        }
        String result = text;
        for (Map.Entry<String, Object> entry : argMap.entrySet()) {
            // A null value becomes an empty string. A key absent from the map leaves its marker in
            // place: "${item} x${count}" with {item:"apple"} gives "apple x${count}".
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            result = result.replace("${" + entry.getKey() + "}", value);
        }
        return result;
    }

}
