/*
 * Starts a long conversation for a player by treating the command like a click on the NPC bound to
 * a chat system key. The key's npcId is read from config and handed with the player to
 * NpcUtil.npcClick.
 */
package cn.galladex.deep.seek.command.admin;

import cn.galladex.deep.seek.core.NpcUtil;
import cn.galladex.deep.seek.lib.command.HandyTab;
import cn.galladex.deep.seek.lib.command.IHandyCommandEvent;
import cn.galladex.deep.seek.lib.constants.BaseConstants;
import cn.galladex.deep.seek.lib.util.AssertUtil;
import cn.galladex.deep.seek.lib.util.BaseUtil;
import cn.galladex.deep.seek.lib.util.HandyConfigUtil;

import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * 长对话命令
 *
 */
public class LongChatCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "longChat";
    }

    @Override
    public String permission() {
        return "deepSeek.longChat";
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void tab(HandyTab tab) {
        tab
            .next(context -> new ArrayList<>(HandyConfigUtil.getKey(BaseConstants.CONFIG, "chatSystem")));
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the key name in args[1] is required; the NPC itself comes from config, not from the
        // command.
        AssertUtil.notTrue(args.length < 2, BaseUtil.getLangMsg("paramFailureMsg"));
        // Rejects console senders, since the NPC interaction needs a player.
        Player player = AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        String keyName = args[1];
        // Reads chatSystem.<key>.npcId, so a key without that entry yields no configured NPC id.
        String npcId = BaseConstants.CONFIG.getString("chatSystem." + keyName  + ".npcId");
        NpcUtil.npcClick(npcId, player);
    }

}
