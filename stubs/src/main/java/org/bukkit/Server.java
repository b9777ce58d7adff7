// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * A plain server with one world: it loads the plug-in jars in plugins/ and lets an operator play
 * out game events and type commands at its console. Run it with the plug-ins in ./plugins.
 */
public class Server {
    private final File pluginsFolder;
    private final PrintStream console;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    /** Each task with the tick it is next due at and its period. */
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            console.println("[CONSOLE] " + message);
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };
    private long currentTick;

    public Server(File pluginsFolder, PrintStream console) {
        this.pluginsFolder = pluginsFolder;
        this.console = console;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out);
        File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(jar);
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            server.dispatch(line);
        }
        server.stop();
    }

    /** Loads a plug-in jar (or class folder) as its plugin.yml says, with plugins/<name>/ as its data folder, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> declared = new LinkedHashMap<>();
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
            .forEach(command -> declared.put(command, new PluginCommand()));
        commands.putAll(declared);
        JavaPlugin plugin = loader.loadClass((String) description.get("main")).asSubclass(JavaPlugin.class)
            .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), declared);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /** Disables every plug-in. */
    public void stop() {
        pluginManager.getPlugins().forEach(pluginManager::disablePlugin);
    }

    /** Carries out one console line; see the README for the lines. */
    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> {
                    // Joining fires no event here, unlike Bukkit, which calls PlayerJoinEvent for
                    // its listeners.
                    Player player = new Player(words[1], at(words, 2), words.length > 5 && words[5].equals("op"), console);
                    players.put(words[1], player);
                    console.println(player);
                }
                case "spawn" -> {
                    Monster monster = new Monster(EntityType.valueOf(words[1]), at(words, 2));
                    // The spawn goes ahead even if a listener cancels the event, whereas Bukkit
                    // then spawns nothing.
                    pluginManager.callEvent(new EntitySpawnEvent(monster));
                    console.println(monster);
                }
                case "hit" -> damage(entity(words[2]), player(words[1]), words[3]);
                case "bite" -> damage(player(words[2]), entity(words[1]), words[3]);
                case "despawn" -> entity(words[1]).remove();
                case "block" -> at(words, 2).getBlock().setType(Material.valueOf(words[1]));
                case "drop" -> world.dropItemNaturally(at(words, 2), new ItemStack(Material.valueOf(words[1])));
                case "craft" -> {
                    Map<Character, ItemStack> ingredients = new LinkedHashMap<>();
                    for (int i = 3; i < words.length; i++) {
                        ingredients.put((char) ('a' + i - 3), new ItemStack(Material.valueOf(words[i])));
                    }
                    ItemStack result = new ItemStack(Material.valueOf(words[2]));
                    pluginManager.callEvent(new CraftItemEvent(player(words[1]), new ShapedRecipe(result, ingredients)));
                }
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "list" -> {
                    world.getEntities().forEach(console::println);
                    world.getBlocks().forEach((position, type) -> console.println(type + " " + position));
                }
                case "as" -> command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
                case "" -> { }
                default -> command(consoleSender, words);
            }
        } catch (RuntimeException e) {
            console.println("Cannot do that: " + e);
        }
    }

    private Location at(String[] words, int from) {
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
            Double.parseDouble(words[from + 2]));
    }

    private LivingEntity entity(String id) {
        Entity entity = world.getEntity(Integer.parseInt(id));
        if (!(entity instanceof LivingEntity living)) {
            throw new IllegalArgumentException("no living entity #" + id);
        }
        return living;
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    /** The damage event comes first; then the health drops, and a monster at 0 dies. */
    private void damage(LivingEntity victim, Entity damager, String amount) {
        double damage = Double.parseDouble(amount);
        pluginManager.callEvent(new EntityDamageByEntityEvent(damager, victim, damage));
        // The typed amount is applied whatever the listeners did to the event, unlike Bukkit,
        // where a cancelled damage event deals no damage.
        victim.damage(damage, damager);
        // Only a monster at 0 health is removed and given a death event; a player is left as is,
        // whereas in Bukkit players die as well.
        if (victim instanceof Monster && victim.getHealth() == 0) {
            victim.remove();
            pluginManager.callEvent(new EntityDeathEvent(victim));
            console.println(victim + " died");
        } else {
            console.println(victim instanceof Monster ? victim : damager);
        }
    }

    private void command(CommandSender sender, String[] words) {
        String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null || command.getExecutor() == null) {
            console.println("Unknown command: " + label);
            return;
        }
        command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
    }

    /** Lets the ticks pass one by one, running each task that is due. */
    public void tick(int ticks) {
        // Time passes only when a tick line is typed, unlike a Bukkit server, which ticks on its
        // own about twenty times a second.
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Map.Entry<BukkitRunnable, long[]> task : List.copyOf(tasks.entrySet())) {
                if (tasks.containsKey(task.getKey()) && task.getValue()[0] <= currentTick) {
                    task.getValue()[0] += task.getValue()[1];
                    task.getKey().run();
                }
            }
        }
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + delay, period});
    }

    public void cancel(BukkitRunnable task) {
        tasks.remove(task);
    }

    public PrintStream getConsole() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<World> getWorlds() {
        // Gives the single world this server has, whereas Bukkit lists every loaded world.
        return List.of(world);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Entity getEntity(UUID id) {
        return world.getEntities().stream().filter(entity -> entity.getUniqueId().equals(id)).findFirst().orElse(null);
    }
}
