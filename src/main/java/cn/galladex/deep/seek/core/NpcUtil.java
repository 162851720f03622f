/*
 * When a player clicks an NPC, finds the chatSystem config section whose npcId matches and greets
 * the player. It then starts a fresh conversation for that player in AiConstants.NPC_CHAT_MAP,
 * seeded with the section's system prompt.
 */
package cn.galladex.deep.seek.core;

import cn.galladex.deep.seek.constants.AiConstants;
import cn.galladex.deep.seek.lib.constants.BaseConstants;
import cn.galladex.deep.seek.lib.core.StrUtil;
import cn.galladex.deep.seek.lib.util.HandyConfigUtil;
import cn.galladex.deep.seek.lib.util.MessageUtil;
import cn.galladex.deep.seek.param.AiMessage;
import cn.galladex.deep.seek.param.AiNpcParam;
import cn.galladex.deep.seek.param.AiRoleEnum;
import cn.galladex.deep.seek.util.ConfigUtil;

import java.util.Set;

import org.bukkit.entity.Player;

/**
 * NPC工具类
 *
 */
public class NpcUtil {

    /**
     * 点击NPC
     *
     * @param npcId  NPCId
     * @param player 玩家
     */
    public static void npcClick(String npcId, Player player) {
        // Sections are scanned in the order the config returns their keys, and the first match
        // wins. Duplicate npcIds therefore resolve to the earliest section, and sections without
        // an npcId never match.
        Set<String> key = HandyConfigUtil.getKey(BaseConstants.CONFIG, "chatSystem");
        String keyName = null;
        for (String s : key) {
            String chatNpcId = BaseConstants.CONFIG.getString("chatSystem." + s + ".npcId");
            if (npcId.equals(chatNpcId)) {
                keyName = s;
                break;
            }
        }

        // An NPC not bound to any chat system is ignored: no message is sent and no state changes.
        if (StrUtil.isEmpty(keyName)) {
            return;
        }

        String name = BaseConstants.CONFIG.getString("chatSystem." + keyName + ".name");
        String role = ConfigUtil.getSystemPrompt(keyName);
        String greeting = BaseConstants.CONFIG.getString("chatSystem." + keyName + ".greeting");
        // StrUtil.replace receives the key "name" and the section's name, so the greeting can
        // mention the NPC.
        greeting = StrUtil.replace(greeting, "name", name);

        MessageUtil.sendMessage(player, greeting);
        AiNpcParam npcParam = new AiNpcParam();
        npcParam.setKeyName(keyName);
        npcParam.getMessages().add(AiMessage.of(AiRoleEnum.SYSTEM, role));
        // put replaces any earlier conversation for this player. Clicking again, or clicking
        // another NPC, restarts the history with only the system message.
        AiConstants.NPC_CHAT_MAP.put(player.getUniqueId(), npcParam);
    }

}
