/*
 * getInstance stores the plug-in in the static PLUGIN, which scanning, scheduling and listener
 * registration all read, so it has to run before initCommand and initListener. initCommand
 * instantiates each scanned command class through its no-argument constructor into the static,
 * case-insensitive COMMANDS map, keyed by command(). It then routes each command of the plug-in's
 * description to onCommand and onTabComplete, which pick the sub-command by args[0] and check its
 * permission. disable empties the map.
 */
package cn.galladex.deep.seek.lib;

import cn.galladex.deep.seek.lib.annotation.HandyListener;
import cn.galladex.deep.seek.lib.command.HandyTab;
import cn.galladex.deep.seek.lib.command.IHandyCommandEvent;
import cn.galladex.deep.seek.lib.core.StrUtil;
import cn.galladex.deep.seek.lib.internal.HandyLoginEvent;
import cn.galladex.deep.seek.lib.internal.HandySchedulerUtil;
import cn.galladex.deep.seek.lib.util.AssertUtil;
import cn.galladex.deep.seek.lib.util.BaseUtil;
import cn.galladex.deep.seek.lib.util.MessageUtil;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the support library (stubs/): sets up a plug-in's sub-commands, listeners and login event; the
 * metrics and update services of the maker are plain stand-ins without network.
 */
public class InitApi {

    public static JavaPlugin PLUGIN;

    private static final Map<String, IHandyCommandEvent> COMMANDS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public static InitApi getInstance(JavaPlugin plugin) {
        PLUGIN = plugin;
        Bukkit.getPluginManager().registerEvents(new LoginListener(), plugin);
        return new InitApi();
    }

    public static void disable() {
        COMMANDS.clear();
    }

    /**
     * Stand-in for the maker's metrics service: sends nothing.
     */
    public InitApi addMetrics(int pluginId) {
        return this;
    }

    /**
     * Stand-in for the maker's update check: reports the running version.
     */
    public void checkVersion() {
        MessageUtil.sendConsoleMessage("&a" + PLUGIN.getName() + " version " + PLUGIN.getDescription().getVersion());
    }

    /**
     * Registers every IHandyCommandEvent of the package as a sub-command of the plug-in's commands.
     */
    public InitApi initCommand(String packageName) {
        for (Class<?> clazz : scan(packageName, List.of())) {
            if (IHandyCommandEvent.class.isAssignableFrom(clazz) && !clazz.isInterface()) {
                IHandyCommandEvent event = (IHandyCommandEvent) newInstance(clazz);
                COMMANDS.put(event.command(), event);
            }
        }
        for (String name : PLUGIN.getDescription().getCommands()) {
            PluginCommand command = PLUGIN.getCommand(name);
            command.setExecutor(this::onCommand);
            command.setTabCompleter(this::onTabComplete);
        }
        return this;
    }

    /**
     * Registers every @HandyListener class of the package but those named.
     */
    public InitApi initListener(String packageName, List<String> excludedClassNames) {
        for (Class<?> clazz : scan(packageName, excludedClassNames)) {
            if (clazz.isAnnotationPresent(HandyListener.class) && Listener.class.isAssignableFrom(clazz)) {
                Bukkit.getPluginManager().registerEvents((Listener) newInstance(clazz), PLUGIN);
            }
        }
        return this;
    }

    private boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        IHandyCommandEvent event = args.length == 0 ? null : COMMANDS.get(args[0]);
        if (event == null) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
            return true;
        }
        if (!hasPermission(sender, event)) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("noPermission"));
            return true;
        }
        // An AssertException from the sub-command becomes a message to the sender; any other
        // exception propagates.
        Runnable task = () -> {
            try {
                event.onCommand(sender, cmd, label, args);
            } catch (AssertUtil.AssertException e) {
                MessageUtil.sendMessage(sender, e.getMessage());
            }
        };
        if (event.isAsync()) {
            HandySchedulerUtil.runTaskAsynchronously(task);
        } else {
            task.run();
        }
        return true;
    }

    private List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        List<String> list;
        if (args.length <= 1) {
            list = COMMANDS.values().stream().filter(event -> hasPermission(sender, event)).map(IHandyCommandEvent::command).collect(Collectors.toList());
        } else {
            IHandyCommandEvent event = COMMANDS.get(args[0]);
            HandyTab tab = new HandyTab();
            if (event != null && hasPermission(sender, event)) {
                event.tab(tab);
            }
            list = tab.complete(args.length - 2, args);
        }
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        return list.stream().filter(str -> str.toLowerCase().startsWith(last)).collect(Collectors.toList());
    }

    private static boolean hasPermission(CommandSender sender, IHandyCommandEvent event) {
        return StrUtil.isEmpty(event.permission()) || sender.hasPermission(event.permission());
    }

    /**
     * The classes of a package and its sub-packages, by name, without those named.
     */
    private static List<Class<?>> scan(String packageName, List<String> excludedClassNames) {
        String path = packageName.replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> urls = PLUGIN.getClass().getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                Path root = Paths.get(urls.nextElement().toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(file -> root.relativize(file).toString())
                            .filter(file -> file.endsWith(".class") && !file.contains("$"))
                            .map(file -> packageName + "." + file.substring(0, file.length() - 6).replace(root.getFileSystem().getSeparator(), "."))
                            .filter(name -> !excludedClassNames.contains(name))
                            .forEach(names::add);
                }
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names.stream().sorted().collect(Collectors.toList())) {
                classes.add(Class.forName(name, true, PLUGIN.getClass().getClassLoader()));
            }
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not scan " + packageName, e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName(), e);
        }
    }

    /**
     * Fires HandyLoginEvent when a player joins.
     */
    public static class LoginListener implements Listener {

        @EventHandler
        public void onJoin(PlayerJoinEvent event) {
            Bukkit.getPluginManager().callEvent(new HandyLoginEvent(event.getPlayer()));
        }
    }
}
