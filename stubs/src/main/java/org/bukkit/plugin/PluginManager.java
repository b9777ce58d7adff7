// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Holds the loaded plug-ins and hands each event to their handlers. */
public class PluginManager {
    private record RegisteredHandler(JavaPlugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();

    /** Registers each @EventHandler method of the listener, in priority order. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Public methods only, where Bukkit also takes private ones.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                handlers.add(new RegisteredHandler(plugin, listener, method, handler.priority()));
            }
        }
        handlers.sort(Comparator.comparing(RegisteredHandler::priority));
    }

    /** Calls each handler of an enabled plug-in whose parameter type the event is. */
    public void callEvent(Event event) {
        for (RegisteredHandler handler : List.copyOf(handlers)) {
            if (handler.plugin().isEnabled() && handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.add(plugin);
        plugin.setEnabled(true);
    }

    public void disablePlugin(JavaPlugin plugin) {
        // Unlike Bukkit, tasks keep running and handlers stay registered, only skipped.
        plugin.setEnabled(false);
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }
}
