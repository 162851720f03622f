/*
 * Bukkit plugin entry point. onEnable stores the singleton and loads config, then probes the
 * optional plugin hooks and sets up NPC support. It then registers commands and listeners by
 * scanning packages and sets the HTTP timeouts. onDisable hands shutdown to InitApi.
 */
package cn.galladex.deep.seek;

import cn.galladex.deep.seek.lib.InitApi;
import cn.galladex.deep.seek.lib.constants.HookPluginEnum;
import cn.galladex.deep.seek.lib.core.HttpUtil;
import cn.galladex.deep.seek.lib.npc.NpcCompatUtil;
import cn.galladex.deep.seek.lib.util.HookPluginUtil;
import cn.galladex.deep.seek.lib.util.MessageUtil;
import cn.galladex.deep.seek.listener.AsyncPlayerChatEventListener;
import cn.galladex.deep.seek.listener.PlayerChannelChatEventListener;
import cn.galladex.deep.seek.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class DeepSeek extends JavaPlugin {

    /**
     * Assigned first in onEnable, so any static access made during the rest of startup sees the
     * running instance; it is null before the plugin is enabled.
     */
    public static DeepSeek INSTANCE;

    /**
     * Result of the PlaceholderAPI hook, decided once at enable time and not rechecked later.
     */
    public static boolean USE_PAPI;

    @Override
    public void onEnable() {
        INSTANCE = this;
        InitApi initApi = InitApi.getInstance(this);
        // Config is loaded before the hook checks, NPC setup and command/listener registration
        // below, so all of them see the loaded values.
        ConfigUtil.init();
        USE_PAPI = HookPluginUtil.hook(HookPluginEnum.PLACEHOLDER_API);
        List<String> excludedClassNames = new ArrayList<>();
        // excludedClassNames gets exactly one chat listener, the one not to register, chosen by
        // whether the PLAYER_CHAT hook succeeded.
        boolean hook = HookPluginUtil.hook(HookPluginEnum.PLAYER_CHAT);
        if(!hook) {
            excludedClassNames.add(PlayerChannelChatEventListener.class.getName());
        } else {
            excludedClassNames.add(AsyncPlayerChatEventListener.class.getName());
        }
        // 初始化npc内容
        NpcCompatUtil.init();
        // Listeners are registered from the package scan minus excludedClassNames, so exactly one
        // of the two chat listeners is active.
        initApi.addMetrics(24667)
                .initCommand("cn.galladex.deep.seek.command")
                .initListener("cn.galladex.deep.seek.listener", excludedClassNames).checkVersion();
        // 设置60秒超时
        HttpUtil.setTimeOut(60 * 1000, 60 * 1000);
        MessageUtil.sendConsoleMessage("&aAuthor:sample WIKI: https://wiki.example/DeepSeek/README/");
    }

    @Override
    public void onDisable() {
        InitApi.disable();
    }
}
