package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plug-in manager (stubs/): enabled plug-ins and event dispatch by priority.
 */
public class PluginManager {

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private record Handler(Listener listener, Method method, EventHandler annotation) {
    }

    /**
     * Host side: enables a plug-in with its data folder under pluginsFolder.
     */
    public void enablePlugin(JavaPlugin plugin, PluginDescriptionFile description, File pluginsFolder) {
        plugin.init(description, pluginsFolder);
        plugins.put(description.getName(), plugin);
        plugin.onEnable();
    }

    /**
     * Host side: disables every plug-in, the last enabled first.
     */
    public void disablePlugins() {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).onDisable();
        }
        plugins.clear();
        handlers.clear();
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods, inherited ones included, are scanned, and the plugin argument is
        // ignored. Bukkit also registers non-public handlers declared in the listener class, and
        // refuses a plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, annotation));
            }
        }
    }

    public void callEvent(Event event) {
        handlers.stream()
                .filter(handler -> handler.method().getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(handler -> handler.annotation().priority()))
                .forEach(handler -> {
                    if (handler.annotation().ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                        return;
                    }
                    try {
                        handler.method().invoke(handler.listener(), event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        new RuntimeException("Could not pass " + event.getClass().getSimpleName(), e).printStackTrace();
                    }
                });
    }
}
