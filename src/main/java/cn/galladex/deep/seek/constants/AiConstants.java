package cn.galladex.deep.seek.constants;

import cn.galladex.deep.seek.param.AiMessage;
import cn.galladex.deep.seek.param.AiNpcParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * AI静态常量
 *
 */
public class AiConstants {

    /**
     * BOTAPI地址
     */
    public static String AI_BASE_URL;

    /**
     * BOTAPI密钥
     */
    public static String AI_API_KEY;

    /**
     * BOTAPI模型
     */
    public static String AI_MODEL;

    /**
     * BOTAPI温度
     */
    public static double AI_TEMPERATURE;

    /**
     * NPC聊天
     */
    public static Map<UUID, AiNpcParam> NPC_CHAT_MAP = new HashMap<>();

    /**
     * 命令聊天
     */
    public static Map<UUID, Map<String, List<AiMessage>>> COMMAND_CHAT_MAP = new HashMap<>();

    /**
     * 正在聊天的玩家
     */
    public static List<String> CHAT_LIST = new ArrayList<>();

    /**
     * 延迟时间
     */
    public static Long DURATION;

    /**
     * 缓存的AI名称
     */
    public static String CACHE_AI_NAME;

    /**
     * 开启了聊天系统
     */
    public static volatile boolean CHAT_STATUS;

}
