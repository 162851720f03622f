/*
 * Loads the plugin's main settings, prompt files and tool definitions, and turns them into what
 * chat requests need. init must run before the getters: it copies main config values into
 * AiConstants, fills PROMPT_CONFIG_MAP from the prompt directory and TOOL_CONFIG_MAP from
 * tools.yml, then reports bad tool references on the console. getSystemPrompt resolves a role's
 * prompt from a text file or a prompt YAML, falling back to inline role text. getChatTools turns a
 * role's tool keys into AiTool objects whose parameters form a JSON-schema-shaped map built from
 * the parsed tool metadata.
 */
package cn.galladex.deep.seek.util;

import cn.galladex.deep.seek.DeepSeek;
import cn.galladex.deep.seek.constants.AiConstants;
import cn.galladex.deep.seek.lib.constants.BaseConstants;
import cn.galladex.deep.seek.lib.core.CollUtil;
import cn.galladex.deep.seek.lib.core.MapUtil;
import cn.galladex.deep.seek.lib.core.StrUtil;
import cn.galladex.deep.seek.lib.core.YmlUtil;
import cn.galladex.deep.seek.lib.util.HandyConfigUtil;
import cn.galladex.deep.seek.lib.util.MessageUtil;
import cn.galladex.deep.seek.param.AiTool;
import cn.galladex.deep.seek.param.AiToolConfig;
import cn.galladex.deep.seek.param.AiToolFunction;
import cn.galladex.deep.seek.param.AiToolParamConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigUtil {

    /**
     * prompt 配置文件
     */
    public static Map<String, FileConfiguration> PROMPT_CONFIG_MAP;
    /**
     * AI 工具配置
     */
    public static Map<String, AiToolConfig> TOOL_CONFIG_MAP = new LinkedHashMap<>();


    /**
     * 初始化配置文件
     */
    public static void init() {
        // 加载主配置文件
        HandyConfigUtil.loadConfig();

        // 加载语言配置文件
        HandyConfigUtil.loadLangConfig(false);

        // 配置文件变量
        AiConstants.AI_API_KEY = BaseConstants.CONFIG.getString("apiKey");
        AiConstants.AI_BASE_URL = BaseConstants.CONFIG.getString("baseUrl");
        AiConstants.AI_MODEL = BaseConstants.CONFIG.getString("model");
        // Temperature falls back to 1 when the key is absent; the other three values stay null if
        // missing.
        AiConstants.AI_TEMPERATURE = BaseConstants.CONFIG.getDouble("temperature", 1);

        // The example prompt is loaded only when the prompt directory is absent, and this must
        // happen before the directory scan on the next line.
        if (!HandyConfigUtil.exists("prompt/")) {
            HandyConfigUtil.load("prompt/example.yml");
        }
        PROMPT_CONFIG_MAP = HandyConfigUtil.loadDirectory("prompt/");
        if (!HandyConfigUtil.exists("tools.yml")) {
            HandyConfigUtil.load("tools.yml");
        }
        // The map is replaced as a whole rather than merged, so tools removed from tools.yml
        // disappear on re-init; validation below reads this map and therefore has to run after it.
        TOOL_CONFIG_MAP = parseToolConfigMap(HandyConfigUtil.load("tools.yml"));
        validateChatSystemTools();
    }

    /**
     * 获取配置的系统 prompt
     *
     * @param keyName 系统角色
     * @return 配置内容
     */
    public static String getSystemPrompt(String keyName) {
        // Called before init, this returns null instead of failing.
        if (BaseConstants.CONFIG == null) {
            return null;
        }
        String configPath = "chatSystem." + keyName;
        // The prompt value may name a text file with an extension, resolved inside the prompt
        // folder, or a prompt YAML given without its extension.
        String promptFileName = BaseConstants.CONFIG.getString(configPath + ".prompt");
        String promptContent = loadPromptContent(promptFileName);
        // An empty or missing prompt falls back to chatSystem.<key>.role, which may itself be
        // null.
        if (StrUtil.isNotEmpty(promptContent)) {
            return promptContent;
        }

        return BaseConstants.CONFIG.getString(configPath + ".role");
    }

    /**
     * 获取配置的系统 AI 工具信息
     *
     * @param keyName 系统角色名称
     * @return 配置内容
     */
    public static List<AiTool> getChatTools(String keyName) {
        if (BaseConstants.CONFIG == null || StrUtil.isEmpty(keyName)) {
            return new ArrayList<>();
        }
        // For example, role "helper" reads the list at chatSystem.helper.tools, such as [weather,
        // time].
        List<String> toolKeyList = BaseConstants.CONFIG.getStringList("chatSystem." + keyName + ".tools");
        if (CollUtil.isEmpty(toolKeyList) || MapUtil.isEmpty(TOOL_CONFIG_MAP)) {
            return new ArrayList<>();
        }

        List<AiTool> aiToolList = new ArrayList<>();
        for (String toolKey : toolKeyList) {
            AiToolConfig toolConfig = TOOL_CONFIG_MAP.get(toolKey);
            // An unknown key is reported and skipped so the remaining tools still load; output
            // order follows the configured list, and a key listed twice yields two tools.
            if (toolConfig == null) {
                MessageUtil.sendConsoleMessage("未找到tools配置: " + toolKey);
                continue;
            }
            aiToolList.add(buildAiTool(toolConfig));
        }
        return aiToolList;
    }

    /**
     * 获取指定标识的 AI 工具元数据
     *
     * @param toolKey 工具标识
     * @return 工具配置
     */
    public static AiToolConfig getToolConfig(String toolKey) {
        if (MapUtil.isEmpty(TOOL_CONFIG_MAP) || StrUtil.isEmpty(toolKey)) {
            return null;
        }
        // The key is trimmed before lookup; map keys are the raw top-level keys of tools.yml.
        return TOOL_CONFIG_MAP.get(toolKey.trim());
    }

    /**
     * 加载 prompt 配置内容
     *
     * @param promptFileName prompt 配置文件名
     * @return prompt 配置拼接后的内容
     */
    private static String loadPromptContent(String promptFileName) {
        if (StrUtil.isEmpty(promptFileName)) {
            return null;
        }
        // Without a plugin instance the directory is null, so file-style names resolve to null and
        // only YAML prompts can load.
        File promptDir = DeepSeek.INSTANCE == null ? null : new File(DeepSeek.INSTANCE.getDataFolder(), "prompt");
        return loadPromptContent(promptFileName, promptDir);
    }

    /**
     * 加载 prompt 配置内容
     *
     * @param promptFileName prompt 配置文件名
     * @param promptDir      prompt 文件根目录
     * @return prompt 配置拼接后的内容
     */
    static String loadPromptContent(String promptFileName, File promptDir) {
        // This overload takes the directory explicitly, so it can be called with any folder rather
        // than the plugin's data folder.
        if (StrUtil.isEmpty(promptFileName)) {
            return null;
        }
        String fileName = promptFileName.trim();
        // "guide.txt" is read as a text file, while "guide" and "guide." both go to the YAML
        // lookup below.
        if (hasExtension(fileName)) {
            if (promptDir == null) {
                return null;
            }
            return loadPromptTextFile(promptDir, fileName);
        }
        if (MapUtil.isEmpty(PROMPT_CONFIG_MAP)) {
            return null;
        }
        // The trimmed name is passed through YmlUtil.setYml to form the key used in
        // PROMPT_CONFIG_MAP.
        FileConfiguration promptConfig = PROMPT_CONFIG_MAP.get(YmlUtil.setYml(fileName));
        if (promptConfig == null) {
            MessageUtil.sendConsoleMessage("未找到prompt配置: " + promptFileName);
            return null;
        }
        List<String> promptLineList = new ArrayList<>();
        // Only top-level keys are read, in file order, and each key's string list is appended;
        // intro: [a, b] followed by rules: [c] yields "a\nb\nc". A key holding a non-list value
        // adds nothing.
        for (String key : promptConfig.getKeys(false)) {
            promptLineList.addAll(promptConfig.getStringList(key));
        }
        // Null rather than an empty string is returned so getSystemPrompt falls back to the role
        // text.
        if (CollUtil.isEmpty(promptLineList)) {
            return null;
        }
        return String.join("\n", promptLineList);
    }

    /**
     * 判断文件名是否已经包含后缀
     *
     * @param fileName 文件名
     * @return 是否包含后缀
     */
    private static boolean hasExtension(String fileName) {
        // "a.txt" has its dot at 1, before the last index 4, so it counts; "a." has its dot at the
        // last index, and "notes" has none.
        int dotIndex = fileName.lastIndexOf(".");
        return dotIndex > -1 && dotIndex < fileName.length() - 1;
    }

    /**
     * 读取 prompt 文件正文
     *
     * @param promptDir prompt 文件根目录
     * @param fileName  文件名
     * @return 文件正文
     */
    static String loadPromptTextFile(File promptDir, String fileName) {
        File promptFile = new File(promptDir, fileName);
        try {
            // Canonical paths resolve ".." and links, so "../config.yml" lands outside the prompt
            // folder and is rejected; the appended separator keeps a sibling such as "prompt2"
            // from passing the prefix test.
            File normalizedPromptDir = promptDir.getCanonicalFile();
            File normalizedPromptFile = promptFile.getCanonicalFile();
            if (!normalizedPromptFile.getPath().startsWith(normalizedPromptDir.getPath() + File.separator)
                    && !normalizedPromptFile.equals(normalizedPromptDir)) {
                MessageUtil.sendConsoleMessage("prompt路径非法: " + fileName);
                return null;
            }
            // A name resolving to the folder itself passes the containment check but is rejected
            // here because it is not a regular file.
            if (!normalizedPromptFile.isFile()) {
                MessageUtil.sendConsoleMessage("未找到prompt配置: " + fileName);
                return null;
            }
            // The whole file is decoded as UTF-8 and trimmed, with no line joining as in the YAML
            // path.
            return new String(Files.readAllBytes(normalizedPromptFile.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            // Failures while canonicalizing or reading are reported and mapped to null, letting
            // the caller fall back to the role text.
            MessageUtil.sendConsoleMessage("读取prompt配置失败: " + fileName);
            return null;
        }
    }

    /**
     * 将 tools 配置解析为 AI 工具元数据
     *
     * @param toolConfiguration tools 配置文件
     * @return AI 工具元数据集合
     */
    public static Map<String, AiToolConfig> parseToolConfigMap(FileConfiguration toolConfiguration) {
        // A null configuration yields an empty map; LinkedHashMap keeps tools in file order.
        Map<String, AiToolConfig> toolConfigMap = new LinkedHashMap<>();
        if (toolConfiguration == null) {
            return toolConfigMap;
        }
        for (String toolKey : toolConfiguration.getKeys(false)) {
            ConfigurationSection toolSection = toolConfiguration.getConfigurationSection(toolKey);
            // Top-level keys holding scalar values rather than sections are skipped entirely.
            if (toolSection == null) {
                continue;
            }
            AiToolConfig toolConfig = new AiToolConfig();
            toolConfig.setKey(toolKey);
            toolConfig.setDescription(toolSection.getString("description"));
            toolConfig.setResult(toolSection.getStringList("result"));

            // 配置了参数添加
            ConfigurationSection parameterSection = toolSection.getConfigurationSection("parameters");
            if (parameterSection != null) {
                Map<String, AiToolParamConfig> parameterConfigMap = new LinkedHashMap<>();
                for (String parameterKey : parameterSection.getKeys(false)) {
                    // A parameter written as a scalar still gets an entry, with a null description
                    // and required false.
                    ConfigurationSection itemSection = parameterSection.getConfigurationSection(parameterKey);
                    AiToolParamConfig paramConfig = new AiToolParamConfig();
                    paramConfig.setKey(parameterKey);
                    if (itemSection != null) {
                        paramConfig.setDescription(itemSection.getString("description"));
                        // Missing "required" reads as false.
                        paramConfig.setRequired(itemSection.getBoolean("required"));
                    }
                    parameterConfigMap.put(parameterKey, paramConfig);
                }
                toolConfig.setParameters(parameterConfigMap);
            }
            toolConfigMap.put(toolKey, toolConfig);
        }
        return toolConfigMap;
    }

    /**
     * 构建 AI 工具
     *
     * @param toolConfig 工具配置
     * @return AI 工具
     */
    private static AiTool buildAiTool(AiToolConfig toolConfig) {
        AiToolFunction function = new AiToolFunction();
        // 配置的key名为工具名称
        function.setName(toolConfig.getKey());
        function.setDescription(toolConfig.getDescription());
        // The parameter map is built fresh per call, so each returned AiTool has its own copy.
        function.setParameters(buildToolParameters(toolConfig));
        AiTool aiTool = new AiTool();
        aiTool.setFunction(function);
        return aiTool;
    }

    /**
     * 构建 AI 工具参数结构
     *
     * @param toolConfig 工具配置
     * @return 参数结构
     */
    private static Map<String, Object> buildToolParameters(AiToolConfig toolConfig) {
        Map<String, Object> parameterMap = new LinkedHashMap<>();
        // With one required parameter "city" this produces {type: object, properties: {city:
        // {type: string, description: ...}}, required: [city]}; every parameter is typed as a
        // string.
        parameterMap.put("type", "object");
        Map<String, Object> properties = new LinkedHashMap<>();
        // 未配置参数则传递空参数
        List<String> requiredList = new ArrayList<>();
        if (MapUtil.isNotEmpty(toolConfig.getParameters())) {
            for (AiToolParamConfig paramConfig : toolConfig.getParameters().values()) {
                Map<String, Object> propertyMap = new LinkedHashMap<>();
                propertyMap.put("type", "string");
                propertyMap.put("description", paramConfig.getDescription());
                properties.put(paramConfig.getKey(), propertyMap);
                if (paramConfig.isRequired()) {
                    requiredList.add(paramConfig.getKey());
                }
            }
        }
        // Both keys are always present, holding an empty map and an empty list when no parameters
        // are configured.
        parameterMap.put("properties", properties);
        parameterMap.put("required", requiredList);
        return parameterMap;
    }

    /**
     * 校验 chatSystem 配置的工具
     */
    private static void validateChatSystemTools() {
        // Without a main config there are no roles to check.
        if (BaseConstants.CONFIG == null) {
            return;
        }
        // Each role under chatSystem is checked against the freshly parsed tool map.
        for (String keyName : HandyConfigUtil.getKey(BaseConstants.CONFIG, "chatSystem")) {
            List<String> toolKeyList = BaseConstants.CONFIG.getStringList("chatSystem." + keyName + ".tools");
            if (CollUtil.isEmpty(toolKeyList)) {
                continue;
            }
            for (String toolKey : toolKeyList) {
                AiToolConfig toolConfig = TOOL_CONFIG_MAP.get(toolKey);
                if (toolConfig == null) {
                    MessageUtil.sendConsoleMessage("chatSystem." + keyName + " 引用了未定义tools: " + toolKey);
                    continue;
                }
                // A missing description or result only produces a warning; the tool stays usable
                // by getChatTools.
                if (StrUtil.isEmpty(toolConfig.getDescription())) {
                    MessageUtil.sendConsoleMessage("tools." + toolKey + " 缺少description配置");
                }
                if (CollUtil.isEmpty(toolConfig.getResult())) {
                    MessageUtil.sendConsoleMessage("tools." + toolKey + " 缺少result配置");
                }
            }
        }
    }
}
