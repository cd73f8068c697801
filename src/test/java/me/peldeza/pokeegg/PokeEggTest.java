package me.peldeza.pokeegg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PokeEggTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** Enables the plugin as the server does; the static lists are reset as a fresh load of the jar would have them. */
	private CraftServer start(CraftServer server) throws Exception {
		pokeegg.WorldList.clear();
		pokeegg.MobList.clear();
		pokeegg.MobListNN.clear();
		pokeegg.MobListID.clear();
		// Autoflush and UTF-8 match the decoding in run, so the § of color codes reads back intact
		// and nothing stays unflushed when run reads the buffer.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Bukkit.setServer(server);
		// The plugin's data folder becomes a child of the temporary root named after plugin.yml,
		// which the files checked below show to be PokeEgg.
		server.load(getClass().getClassLoader(), plugins.getRoot());
		server.op("alice");
		// Two golden apples (id 322, the default catch item) allow exactly two catches, and later
		// tests count them down.
		server.give("alice", Material.GOLDEN_APPLE, 2);
		return server;
	}

	/** What the players and the console see while the line runs. */
	private String run(CraftServer server, String line) throws Exception {
		out.reset();
		server.console(line);
		return out.toString("UTF-8");
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	@Test
	public void firstStartWritesDefaultsAndLaterStartReadsEditedConfig() throws Exception {
		start(new CraftServer());
		assertTrue(out.toString("UTF-8").contains("== Plugin PokeEgg enabled! =="));
		File config = new File(plugins.getRoot(), "PokeEgg/config.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(config);
		assertEquals(322, cfg.getInt("CatchItemID"));
		assertEquals("world,world_nether", cfg.getString("AllowedWorlds"));
		assertTrue(cfg.getBoolean("Creeper") && cfg.getBoolean("Villager") && !cfg.getBoolean("CatchAlsoWhenCustomname"));
		YamlConfiguration mes = YamlConfiguration.loadConfiguration(new File(plugins.getRoot(), "PokeEgg/messages.yml"));
		assertEquals("/PokeEgg:", mes.getString("PreFix"));
		assertEquals("You successfully catched a", mes.getString("CatchingMes"));

		// Spaces and a repeated world name are written on purpose; the assertion below expects a
		// single trimmed entry.
		cfg.set("AllowedWorlds", " nether , nether");
		cfg.set("Creeper", false);
		cfg.save(config);
		// Same temporary folder, so this start reads the edited config rather than writing
		// defaults again.
		CraftServer server = start(new CraftServer());
		assertEquals(Arrays.asList("nether"), pokeegg.WorldList);
		server.spawn("nether", 0, 64, 0, "Creeper");
		assertTrue(run(server, "click alice 1").contains("Its not allowed to catch this mob or animal!?"));
		server.spawn("nether", 0, 64, 0, "Zombie");
		assertTrue(run(server, "click alice 2").contains("You successfully catched a Zombie"));
	}

	@Test
	public void pokeeggCommandAnswersByPermission() throws Exception {
		CraftServer server = start(new CraftServer());
		String info = run(server, "alice /pokeegg");
		assertTrue(info.contains(" INFO: \u00a7fPokeegg allows you to catch most animals"));
		assertTrue(info.contains(" MOB-LIST: \u00a77[Creeper, Enderman, "));
		assertTrue(run(server, "bob /pokeegg").contains("[bob] \u00a76/PokeEgg: \u00a7cYou are not allowed to use this!?"));
		// An empty result means the console sender received no message at all, since the console
		// prints every message it gets.
		assertEquals("", run(server, "/pokeegg"));
	}

	@Test
	public void catchDropsEggLogsAndUsesUpOneApple() throws Exception {
		CraftServer server = start(new CraftServer());
		// Block coordinates are floored, so 1.5 gives 1 and -2.5 gives -3, as the removal, drop
		// and log lines expect.
		server.spawn("world", 1.5, 64, -2.5, "Creeper");
		String caught = run(server, "click alice 1");
		assertTrue(caught.contains("Removed Creeper at world 1 64 -3"));
		assertTrue(caught.contains("Dropped ItemStack{MONSTER_EGG x 1, durability 0} {EntityTag:{id:\"Creeper\"}} at world 1 64 -3"));
		assertTrue(caught.contains("[alice] \u00a76/PokeEgg: \u00a7aYou successfully catched a Creeper"));
		assertEquals(1, server.player("alice").getItemInHand().getAmount());

		server.spawn("world_nether", 7, 30, 7, "Magma Cube");
		// The tag holds LavaSlime while the chat and log keep the spawn name Magma Cube.
		assertTrue(run(server, "click alice 2").contains("{EntityTag:{id:\"LavaSlime\"}} at world_nether 7 30 7"));
		// Using the second apple leaves the hand as AIR rather than a stack of 0.
		assertEquals(Material.AIR, server.player("alice").getItemInHand().getType());
		assertEquals(Arrays.asList("alice catches a Creeper at 1 64 -3 (world)", "alice catches a Magma Cube at 7 30 7 (world_nether)"),
				Files.readAllLines(new File(plugins.getRoot(), "PokeEgg/PokeEggLog.txt").toPath()));
	}

	@Test
	public void catchOn18StoresTheMobIdAsDamage() throws Exception {
		CraftServer server = start(new org.bukkit.craftbukkit.v1_8_R3.CraftServer());
		server.spawn("world", 0, 64, 0, "Cave Spider");
		// On the 1.8 server the egg carries the mob as durability with no tag, and an off-hand
		// click still catches, unlike the 1.12 case below that prints nothing.
		assertTrue(run(server, "click alice 1 off").contains("Dropped ItemStack{MONSTER_EGG x 1, durability 59} at world 0 64 0"));
	}

	@Test
	public void checksRunInOrderEachWithItsMessage() throws Exception {
		CraftServer server = start(new CraftServer());
		server.give("bob", Material.GOLDEN_APPLE, 1);
		server.spawn("the_end", 0, 64, 0, "Creeper");
		server.spawn("world", 0, 64, 0, "Creeper");
		server.name(2, "Bert");
		// Mob 1 is in the_end, mob 2 is a Creeper named Bert and mob 3 is an Ender Dragon; bob
		// holds an apple but is not op.
		server.spawn("world", 0, 64, 0, "Ender Dragon");
		// Mob 1 is also in a disallowed world, so getting the permission message shows that
		// permission is checked before the world.
		String noPermission = run(server, "click bob 1");
		assertTrue(noPermission.contains("You are not allowed to use this!?"));
		String wrongWorld = run(server, "click alice 1");
		assertTrue(wrongWorld.contains("Its not allowed to catch mobs or animals in this world!?"));
		String customName = run(server, "click alice 2");
		assertTrue(customName.contains("Its not allowed to catch mobs or animals that have a custom name!?"));
		String wrongMob = run(server, "click alice 3");
		assertTrue(wrongMob.contains("Its not allowed to catch this mob or animal!?"));
		// An off-hand click on the 1.12 server is ignored without any message.
		assertEquals("", run(server, "click alice 2 off"));
		assertFalse((noPermission + wrongWorld + customName + wrongMob).contains("Dropped"));

		// The static flag is changed in place, and the next click follows it without a reload.
		pokeegg.CatchAlsoWhenCustomname = true;
		assertTrue(run(server, "click alice 2").contains("You successfully catched a Creeper"));
		// give replaces the hand, so alice now holds an egg instead of her last apple and the
		// click below does nothing.
		server.give("alice", Material.MONSTER_EGG, 1);
		server.spawn("world", 0, 64, 0, "Creeper");
		assertEquals("", run(server, "click alice 4"));
	}
}
