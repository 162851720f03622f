package host;

import cn.galladex.chat.PlayerChat;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server and its console (stubs/). It enables the stand-in plug-ins named in its
 * arguments (PlaceholderAPI, PlayerChat), then the plug-in of plugin.yml, with data folders in plugins/ of the
 * working folder. Each line of standard input is one action, and the tasks it started end before the next:
 * join|quit|kick|op &lt;player&gt;, chat &lt;player&gt; &lt;text&gt; (text starting with / is a command),
 * npc &lt;player&gt; &lt;npcId&gt;, tab &lt;player|console&gt; &lt;command line&gt;, or a console command.
 * At the end of input it disables the plug-ins.
 */
public class ConsoleHost {

    private static final Map<String, Supplier<JavaPlugin>> STAND_INS = Map.of("PlaceholderAPI", JavaPlugin::new, "PlayerChat", PlayerChat::new);

    public static void main(String[] args) throws Exception {
        File pluginsFolder = new File("plugins");
        PluginManager manager = Bukkit.getPluginManager();
        for (String name : args) {
            manager.enablePlugin(STAND_INS.get(name).get(), new PluginDescriptionFile(name, "1.0", null, Set.of()), pluginsFolder);
        }
        PluginDescriptionFile description;
        try (InputStream in = ConsoleHost.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = PluginDescriptionFile.of(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        manager.enablePlugin(plugin, description, pluginsFolder);
        Bukkit.getScheduler().await();
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.isBlank()) {
                try {
                    run(line.stripLeading());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            Bukkit.getScheduler().await();
        }
        manager.disablePlugins();
    }

    private static void run(String line) {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        PluginManager manager = Bukkit.getPluginManager();
        switch (words[0]) {
            case "join" -> player(words[1]);
            case "op" -> player(words[1]).setOp(true);
            case "quit", "kick" -> {
                Player player = player(words[1]);
                // A kick fires PlayerKickEvent alone here, while a server follows it with
                // PlayerQuitEvent.
                manager.callEvent("quit".equals(words[0]) ? new PlayerQuitEvent(player) : new PlayerKickEvent(player));
                Bukkit.removePlayer(player);
            }
            case "chat" -> {
                Player player = player(words[1]);
                if (rest.startsWith("/")) {
                    dispatch(player, rest.substring(1));
                    return;
                }
                // The event is called on the input thread and its text is broadcast to everyone,
                // unlike a server, which calls it off the main thread and sends its format to the
                // event's recipients.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
                manager.callEvent(event);
                if (!event.isCancelled()) {
                    Bukkit.broadcastMessage("<" + player.getName() + "> " + event.getMessage());
                }
            }
            case "npc" -> manager.callEvent(new EntityDamageByEntityEvent(player(words[1]), () -> rest));
            case "tab" -> {
                CommandSender sender = "console".equals(words[1]) ? Bukkit.getConsoleSender() : player(words[1]);
                String[] parts = rest.split(" ", -1);
                PluginCommand command = command(parts[0]);
                if (command != null) {
                    Bukkit.print(command.getTabCompleter().onTabComplete(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length)).toString());
                }
            }
            default -> dispatch(Bukkit.getConsoleSender(), line);
        }
    }

    /**
     * The online player of that name; a new name joins first.
     */
    private static Player player(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) {
            player = new Player(name);
            Bukkit.addPlayer(player);
            Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        }
        return player;
    }

    private static PluginCommand command(String label) {
        for (JavaPlugin plugin : Bukkit.getPluginManager().getPlugins()) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null && command.getExecutor() != null) {
                return command;
            }
        }
        return null;
    }

    private static void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = command(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + parts[0]);
            return;
        }
        // The executor's result is ignored here, unlike a server, which shows the plugin.yml usage
        // when it returns false; nor is PlayerCommandPreprocessEvent fired or the command's
        // permission checked first.
        command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
