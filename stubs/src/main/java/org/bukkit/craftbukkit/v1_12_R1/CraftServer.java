// A stand-in of the Minecraft server, not the real one: it loads plugins and lets console lines act as players.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Started with the argument 1.8, it runs as org.bukkit.craftbukkit.v1_8_R3.CraftServer. */
public class CraftServer implements Server, PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
    private final List<Object[]> handlers = new ArrayList<Object[]>();
    private final Map<String, StandInWorld> worlds = new HashMap<String, StandInWorld>();
    private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
    private final Map<Integer, Mob> mobs = new HashMap<Integer, Mob>();
    private int lastMob;

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        public String getName() {
            return "console";
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public static void main(String[] args) throws Exception {
        CraftServer server = args.length > 0 && args[0].equals("1.8") ? new org.bukkit.craftbukkit.v1_8_R3.CraftServer() : new CraftServer();
        Bukkit.setServer(server);
        File folder = new File("plugins");
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, CraftServer.class.getClassLoader()), folder);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
            if (!line.trim().isEmpty())
                server.console(line.trim());
        server.stop();
    }

    /** Reads plugin.yml through the loader, creates the main class and enables it with its data folder. */
    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        Object declared = description.get("commands");
        if (declared instanceof Map)
            for (Object command : ((Map<?, ?>) declared).keySet())
                commands.put(command.toString().toLowerCase(), plugin);
        plugins.add(plugin);
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return this;
    }

    /**
     * Unlike Bukkit, which rejects a plugin that is not enabled and orders handlers by
     * EventPriority, this stub ignores the plugin argument and the priority and calls handlers in
     * registration order.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
                handlers.add(new Object[] {listener, method});
    }

    public void console(String line) throws Exception {
        String[] words = line.split(" +");
        if (words[0].equals("spawn"))
            spawn(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), after(words, 5));
        else if (words[0].equals("name"))
            name(Integer.parseInt(words[1]), after(words, 2));
        else if (words[0].equals("op"))
            op(words[1]);
        else if (words[0].equals("give"))
            give(words[1], Material.valueOf(words[2]), Integer.parseInt(words[3]));
        else if (words[0].equals("click"))
            click(words[1], Integer.parseInt(words[2]), words.length > 3 && words[3].equals("off"));
        else if (words[0].startsWith("/"))
            command(console, line);
        else if (words.length > 1 && words[1].startsWith("/"))
            command(player(words[0]), after(words, 1));
        else
            System.out.println("Unknown console line: " + line);
    }

    public int spawn(String world, double x, double y, double z, String mobName) {
        mobs.put(++lastMob, new Mob(mobName, new Location(world(world), x, y, z)));
        System.out.println("Spawned " + mobName + " as mob " + lastMob);
        return lastMob;
    }

    public void name(int mob, String customName) {
        mobs.get(mob).customName = customName;
    }

    public Player player(String name) {
        if (!players.containsKey(name))
            players.put(name, new StandInPlayer(name, new Location(world("world"), 0, 64, 0)));
        return players.get(name);
    }

    public void op(String player) {
        ((StandInPlayer) player(player)).op = true;
    }

    public void give(String player, Material type, int amount) {
        player(player).getInventory().setItemInHand(new ItemStack(type, amount));
    }

    /** The player right-clicks the mob with the main hand, or with the off hand. */
    public void click(String player, int mob, boolean offHand) throws Exception {
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(player(player), mobs.get(mob), offHand ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND);
        for (Object[] handler : handlers)
            if (((Method) handler[1]).getParameterTypes()[0].isInstance(event))
                ((Method) handler[1]).invoke(handler[0], event);
    }

    /** A line such as "/pokeegg arg", sent by a player or by the console. */
    public void command(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" +");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        // The result of onCommand is ignored here, while Bukkit sends the command's usage text,
        // when one is set, if onCommand returns false; the unknown-command text also differs from
        // Bukkit's.
        if (plugin == null)
            sender.sendMessage("Unknown command: /" + words[0]);
        else
            plugin.onCommand(sender, new Command(words[0].toLowerCase()) {
            }, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void stop() {
        for (JavaPlugin plugin : plugins)
            plugin.onDisable();
    }

    private StandInWorld world(String name) {
        if (!worlds.containsKey(name))
            worlds.put(name, new StandInWorld(name));
        return worlds.get(name);
    }

    private static String after(String[] words, int from) {
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }

    private static String at(Location location) {
        return location.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
    }

    private class StandInWorld implements World {
        private final String name;

        StandInWorld(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Item dropItem(Location location, ItemStack item) {
            System.out.println("Dropped " + item + " at " + at(location));
            return new Drop(location);
        }

        public void playEffect(Location location, Effect effect, int data) {
            System.out.println("Effect " + effect + " at " + at(location));
        }
    }

    private class Mob implements Entity {
        private final String name;
        private final Location location;
        String customName;

        Mob(String name, Location location) {
            this.name = name;
            this.location = location;
        }

        public Location getLocation() {
            return location;
        }

        public World getWorld() {
            return location.getWorld();
        }

        public void remove() {
            mobs.values().remove(this);
            System.out.println("Removed " + name + " at " + at(location));
        }

        public String getCustomName() {
            return customName;
        }

        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
        }

        public String getName() {
            return name;
        }

        public boolean hasPermission(String permission) {
            return false;
        }
    }

    private class Drop extends Mob implements Item {
        Drop(Location location) {
            super("Item", location);
        }
    }

    private class StandInPlayer extends Mob implements Player, PlayerInventory {
        private ItemStack hand = new ItemStack(Material.AIR, 0);
        boolean op;

        StandInPlayer(String name, Location location) {
            super(name, location);
        }

        /**
         * Any permission is granted exactly when the player is op, whereas Bukkit also looks at
         * permissions set on the player and each permission's declared default.
         */
        @Override
        public boolean hasPermission(String permission) {
            return op;
        }

        public ItemStack getItemInHand() {
            return hand;
        }

        public PlayerInventory getInventory() {
            return this;
        }

        public void setItemInHand(ItemStack stack) {
            hand = stack == null ? new ItemStack(Material.AIR, 0) : stack;
        }
    }
}
