/*
 * Lets a player turn a right-clicked mob into a spawn egg. On enable it reads the server's package
 * version, writes default config.yml and messages.yml when they are absent, loads both into static
 * fields, and then builds the allowed-world list and three parallel mob lists from them. The
 * listener calls tierInsEiStecken, which checks permission, world, custom name and mob in that
 * order. It builds the egg either from a damage value (v1_8) or through reflection into the item's
 * NBT entity tag, then removes the entity, drops the egg, logs the catch and takes one held item.
 * Every piece of state is static and filled in onEnable, so the lookups rely on onEnable having
 * run first.
 */
package me.peldeza.pokeegg;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class pokeegg extends JavaPlugin {
	  static String dctext = "This plugin was created by  Jane D. aka Sample_Author (www.sample-clan.example) - 2016 - All rights reserved";
	  /**
	   * Raw comma-separated AllowedWorlds value; ConfigGetter splits it into WorldList.
	   */
	  static String worldlist; 
	  static int CatchItemID;
	  static boolean CatchAlsoWhenCustomname;
	  /**
	   * Each flag holds the config key of the same name, and a missing key reads as false;
	   * ConfigGetter adds a mob-list entry for each flag that is true.
	   */
	  static boolean Creeper;
	  static boolean Enderman;
	  static boolean Endermite;
	  static boolean Ghast;
	  static boolean Witch;
	  static boolean Cavespider;
	  static boolean Blaze;
	  static boolean Magmacube;
	  static boolean Slime;
	  static boolean Shulker;
	  static boolean Silverfish;
	  static boolean Skeleton;
	  static boolean Spider;
	  static boolean Guardian;
	  static boolean Zombie;
	  static boolean Pigman;
	  static boolean Polarbear;
	  static boolean Bat;
	  static boolean Chicken;
	  static boolean Rabbit;
	  static boolean Cow;
	  static boolean Ocelot;
	  static boolean Horse;
	  static boolean Mooshroomcow;
	  static boolean Pig;
	  static boolean Sheep;
	  static boolean Squid;
	  static boolean Wolf;
	  static boolean Villager;

	  /**
	   * Texts from messages.yml; they stay null until onEnable loads them, and a key absent from
	   * an existing file also leaves its field null.
	   */
	  static String CustomNameMes = null;
	  static String DescriptionMes = null;
	  static String NotAllowedMes = null;
	  static String WrongWorldMes = null;
	  static String WrongMobMes = null;
	  static String CatchingMes = null;
	  static String ErrorMes = null;
	  static String PreFix = null;
	  
	  /**
	   * World names with spaces removed and duplicates skipped, compared case-sensitively by
	   * IsAllowedWorld.
	   */
	  static ArrayList<String> WorldList = new ArrayList<String>();
	  /**
	   * MobList, MobListNN and MobListID are parallel: index i in each describes the same mob,
	   * namely the name compared with Entity.getName, the id string written into the egg's NBT,
	   * and the numeric id used as the egg's damage value on v1_8.
	   */
	  static ArrayList<String> MobList = new ArrayList<String>();
	  static ArrayList<String> MobListNN = new ArrayList<String>();
	  static ArrayList<Integer> MobListID = new ArrayList<Integer>();
	  static LogFile PokeEggLog; 
	  
	  /**
	   * First four characters of the server's fourth package segment, so "v1_9_R2" becomes "v1_9"
	   * and "v1_10_R1" becomes "v1_1"; it stays null when the package has fewer than four
	   * segments.
	   */
	  static String version = null;
	  
	  public void onEnable()
	  {
		  
		// Runs before the listener is registered and before the compatibility check, because both
		// read version.
		VersionManager();
		  
	    getServer().getPluginManager().registerEvents(new pokeegglistener(), this);

	    if (!getDataFolder().exists())
	    	getDataFolder().mkdir();
	    // loadConfiguration on a missing file gives an empty configuration, which is then filled
	    // with defaults and saved; if that fails, onEnable returns early and leaves every setting
	    // unloaded.
	    File config = new File(getDataFolder() + "/config.yml");
	    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(config);
	    if (!config.exists())
	    {
	      try
	      {
	    	config.createNewFile();
	 		cfg.set("CatchItemID", 322);
	 		cfg.set("CatchAlsoWhenCustomname", false);
	 		cfg.set("AllowedWorlds", "world,world_nether");
	 		cfg.set("Creeper", true);
			cfg.set("Enderman", true);
			cfg.set("Endermite", true);
			cfg.set("Ghast", true);
			cfg.set("Witch", true);
			cfg.set("Cavespider", true);
			cfg.set("Blaze", true);
			cfg.set("Magmacube", true);
			cfg.set("Slime", true);
			cfg.set("Shulker", true);
			cfg.set("Silverfish", true);
			cfg.set("Skeleton", true);
			cfg.set("Spider", true);
			cfg.set("Guardian", true);
			cfg.set("Zombie", true);
			cfg.set("Pigman", true);
			cfg.set("Polarbear", true);
			cfg.set("Bat", true);
			cfg.set("Chicken", true);
			cfg.set("Rabbit", true);
			cfg.set("Cow", true);
			cfg.set("Ocelot", true);
			cfg.set("Horse", true);
			cfg.set("Mooshroomcow", true);
			cfg.set("Pig", true);
			cfg.set("Sheep", true);
			cfg.set("Squid", true);
			cfg.set("Wolf", true);
			cfg.set("Villager", true);
			cfg.save(config);
	      }
	      catch (Exception ex) {
	          ex.printStackTrace();
	          return;
	      }
	    }
	    else
	    	cfg = YamlConfiguration.loadConfiguration(config);
	    
	    File messages = new File(getDataFolder() + "/messages.yml");
	    YamlConfiguration mes = YamlConfiguration.loadConfiguration(messages);
	    if (!messages.exists())
	    {
	      try
	      {
	    	messages.createNewFile();
	 		mes.set("CustomNameMes", "Its not allowed to catch mobs or animals that have a custom name!?");
	 		mes.set("DescriptionMes", "Pokeegg allows you to catch most animals or mobs with a golden apple. To do so just rightclick on a animal or mob of your choice while holding a golden apple in your hand, the golden apple will be substracted and the mob or animal will be dropped as a regular spawn egg.");
	 		mes.set("NotAllowedMes", "You are not allowed to use this!?"); 		
	 		mes.set("WrongWorldMes", "Its not allowed to catch mobs or animals in this world!?");
	 		mes.set("WrongMobMes", "Its not allowed to catch this mob or animal!?");
	 		mes.set("CatchingMes", "You successfully catched a");
	 		mes.set("ErrorMes", "Un unexpected error happend, please try again later...");
	 		mes.set("PreFix", "/PokeEgg:");
	 		
			mes.save(messages);
	      }
	      catch (Exception ex) {
	          ex.printStackTrace();
	          return;
	      }
	    }
	    else
	    	mes = YamlConfiguration.loadConfiguration(messages);
	    // Falls back to 322 when the key is missing or is not a number.
	    CatchItemID = cfg.getInt("CatchItemID", 322);
	    if(!isInteger(CatchItemID+""))
	    	CatchItemID = 322;
	    CatchAlsoWhenCustomname = cfg.getBoolean("CatchAlsoWhenCustomname");
	    worldlist = cfg.getString("AllowedWorlds");
	    Creeper = cfg.getBoolean("Creeper");
		Enderman = cfg.getBoolean("Enderman");
		Endermite = cfg.getBoolean("Endermite");
		Ghast = cfg.getBoolean("Ghast");
		Witch = cfg.getBoolean("Witch");
		Cavespider = cfg.getBoolean("Cavespider");
		Blaze = cfg.getBoolean("Blaze");
		Magmacube = cfg.getBoolean("Magmacube");
		Slime = cfg.getBoolean("Slime");
		Shulker = cfg.getBoolean("Shulker");
		Silverfish = cfg.getBoolean("Silverfish");
		Skeleton = cfg.getBoolean("Skeleton");
		Spider = cfg.getBoolean("Spider");
		Guardian = cfg.getBoolean("Guardian");
		Zombie = cfg.getBoolean("Zombie");
		Pigman = cfg.getBoolean("Pigman");
		Polarbear = cfg.getBoolean("Polarbear");
		Bat = cfg.getBoolean("Bat");
		Chicken = cfg.getBoolean("Chicken");
		Rabbit = cfg.getBoolean("Rabbit");
		Cow = cfg.getBoolean("Cow");
		Ocelot = cfg.getBoolean("Ocelot");
		Horse = cfg.getBoolean("Horse");
		Mooshroomcow = cfg.getBoolean("Mooshroomcow");
		Pig = cfg.getBoolean("Pig");
		Sheep = cfg.getBoolean("Sheep");
		Squid = cfg.getBoolean("Squid");
		Wolf = cfg.getBoolean("Wolf");
		Villager = cfg.getBoolean("Villager");

	    CustomNameMes  = mes.getString("CustomNameMes");
	    DescriptionMes  = mes.getString("DescriptionMes");
	    NotAllowedMes  = mes.getString("NotAllowedMes");
	    WrongWorldMes  = mes.getString("WrongWorldMes");
	    WrongMobMes  = mes.getString("WrongMobMes");
	    CatchingMes  = mes.getString("CatchingMes");
	    ErrorMes  = mes.getString("ErrorMes");
	    PreFix  = mes.getString("PreFix");


	    // Must come after the flags and worldlist above are read, since ConfigGetter builds its
	    // lists from them.
	    ConfigGetter();
	    // Destination for one line per successful catch, written by tierInsEiStecken.
	    PokeEggLog = new LogFile(getDataFolder() + "/PokeEggLog.txt");
	    // "v1_1" covers the truncated forms of v1_10 and later; any other version only prints a
	    // warning and the plugin stays enabled.
	    if(version.equalsIgnoreCase("v1_8") || version.equalsIgnoreCase("v1_9") || version.equalsIgnoreCase("v1_1"))
	    	System.out.println("== Plugin PokeEgg enabled! ==");
	    else
	    	System.out.println("== Plugin PokeEgg is not compatible with the found Bukkit/Spigot Version "+version+", there is no guarantee that it will work without any problems ==");
	  }

	  public void onDisable()
	  {
	    System.out.println("== Plugin PokeEgg disabled! ==");
	  }
	  public static boolean IsAllowedWorld(String world)
	  {
		  if(WorldList.contains(world))
			  return true;
		  else
			  return false;
	  }
	  /**
	   * True when the entity has no custom name, or when CatchAlsoWhenCustomname allows named
	   * entities to be caught as well.
	   */
	  @SuppressWarnings("deprecation")
	public static boolean IsAllowedCustomname(Entity et)
	  {
		  if(et.getCustomName() == null)
			  return true;
		  else if(CatchAlsoWhenCustomname == true)
			  return true;
		  else
			  return false;
	  }

	  /**
	   * True only if Integer.parseInt accepts the text, for example "322" is true and "3a" is
	   * false.
	   */
	  private static boolean isInteger(final String s) {
	        try {
	            Integer.parseInt(s);
	        } catch (final NumberFormatException e) {
	            return false;
	        }
	        return true;
	    }
	  
	  /**
	   * Case-insensitive linear scan of MobList that returns the MobListNN entry at the first
	   * match; "leer" is the not-found value checked by tierInsEiStecken, and "magma cube" returns
	   * "LavaSlime".
	   */
	  public static String IsAllowedMob(String mobname)
	  {
		  String networkname = "leer";
		  for(int i=0;i< MobList.size();i++)
		  {
			  if(MobList.get(i).equalsIgnoreCase(mobname))
			  {
				  networkname = MobListNN.get(i);
				  break;
			  }
		  }
		  return networkname;
	  }

	  /**
	   * Same scan as IsAllowedMob but returns the MobListID entry, with 0 meaning not found;
	   * "Donkey" returns 100.
	   */
	  public static int IsAllowedID(String mobname)
	  {

		  int networkid = 0;
		  for(int i=0;i< MobList.size();i++)
		  {
			  if(MobList.get(i).equalsIgnoreCase(mobname))
			  {
				  networkid = MobListID.get(i);
				  break;
			  }
		  }
		  return networkid;
	  }
	  
	  private void VersionManager()
	  {
			try {
				// Dots become commas before the split, so index 3 is the fourth package segment;
				// when it is missing the exception is swallowed and version keeps its previous
				// value.
				version = Bukkit.getServer().getClass().getPackage().getName().replace(".",  ",").split(",")[3];	
				version = version.substring(0, 4);
			} 
			catch (ArrayIndexOutOfBoundsException whatVersionAreYouUsingException) { 
				
			}
	  }
	  
	  private void ConfigGetter()
	  {
		  // Spaces are stripped from each piece, so "world, world_nether" yields "world" and
		  // "world_nether".
		  String[] worlds = worldlist.split(",");
		  for (int i = 0; i < worlds.length; i++) {
			  worlds[i] = worlds[i].replace(" ", "");
			  if(!WorldList.contains(worlds[i]))
				  WorldList.add(worlds[i]);
		  }
		  // The order of these blocks sets the order of the /pokeegg MOB-LIST output and of the
		  // lookups; each enabled flag appends one entry to all three lists at the same index.
		  if(Creeper)
		  {
			  MobList.add("Creeper");
			  MobListNN.add("Creeper");
			  MobListID.add(50);
		  }
		  if(Enderman)
		  {
			  MobList.add("Enderman");
			  MobListNN.add("Enderman");
			  MobListID.add(58);
		  }
		  if(Endermite)
		  {
			  MobList.add("Endermite");
			  MobListNN.add("Endermite");
			  MobListID.add(67);
		  }

		  if(Ghast)
		  {
			  MobList.add("Ghast");
			  MobListNN.add("Ghast");
			  MobListID.add(56);
		  }
		  if(Witch)
		  {
			  MobList.add("Witch");
			  MobListNN.add("Witch");
			  MobListID.add(66);
		  }
		  if(Cavespider)
		  {
			  // The matched name contains a space while the NBT id does not, because the two lists
			  // are used for different comparisons.
			  MobList.add("Cave Spider");
			  MobListNN.add("CaveSpider");
			  MobListID.add(59);
		  }
		  if(Blaze)
		  {
			  MobList.add("Blaze");
			  MobListNN.add("Blaze");
			  MobListID.add(61);
		  }
		  if(Magmacube)
		  {
			  MobList.add("Magma Cube");
			  MobListNN.add("LavaSlime");
			  MobListID.add(62);
		  }
		  if(Slime)
		  {
			  MobList.add("Slime");
			  MobListNN.add("Slime");
			  MobListID.add(55);
		  }
		  if(Shulker)
		  {
			  MobList.add("Shulker");
			  MobListNN.add("Shulker");
			  MobListID.add(69);
		  }
		  if(Silverfish)
		  {
			  MobList.add("Silverfish");
			  MobListNN.add("Silverfish");
			  MobListID.add(60);
		  }
		  if(Skeleton)
		  {
			  MobList.add("Skeleton");
			  MobListNN.add("Skeleton");
			  MobListID.add(51);
		  }
		  if(Spider)
		  {
			  MobList.add("Spider");
			  MobListNN.add("Spider");
			  MobListID.add(52);
		  }
		  if(Guardian)
		  {
			  MobList.add("Guardian");
			  MobListNN.add("Guardian");
			  MobListID.add(68);
		  }
		  if(Zombie)
		  {
			  MobList.add("Zombie");
			  MobListNN.add("Zombie");
			  MobListID.add(54);
		  }
		  if(Pigman)
		  {
			  MobList.add("Pig Zombie");
			  MobListNN.add("PigZombie");
			  MobListID.add(57);
		  }
		  if(Polarbear)
		  {
			  MobList.add("Polar Bear");
			  MobListNN.add("PolarBear");
			  MobListID.add(102);
		  }
		  if(Bat)
		  {
			  MobList.add("Bat");
			  MobListNN.add("Bat");
			  MobListID.add(65);
		  }
		  if(Chicken)
		  {
			  MobList.add("Chicken");
			  MobListNN.add("Chicken");
			  MobListID.add(93);
		  }
		  if(Rabbit)
		  {
			  MobList.add("Rabbit");
			  MobListNN.add("Rabbit");
			  MobListID.add(101);
		  }
		  if(Cow)
		  {
			  MobList.add("Cow");
			  MobListNN.add("Cow");
			  MobListID.add(92);
		  }
		  if(Ocelot)
		  {
			  MobList.add("Ocelot");
			  MobListNN.add("Ozelot");
			  MobListID.add(98);
		  }
		  // One flag adds three names that share the id "EntityHorse" and the number 100, so a
		  // caught donkey or mule yields the same egg as a horse.
		  if(Horse)
		  {
			  MobList.add("Horse");
			  MobListNN.add("EntityHorse");
			  MobListID.add(100);
			  MobList.add("Donkey");
			  MobListNN.add("EntityHorse");
			  MobListID.add(100);
			  MobList.add("Mule");
			  MobListNN.add("EntityHorse");
			  MobListID.add(100);
		  }
		  if(Mooshroomcow)
		  {
			  MobList.add("Mooshroom");
			  MobListNN.add("MushroomCow");
			  MobListID.add(96);
		  }
		  if(Pig)
		  {
			  MobList.add("Pig");
			  MobListNN.add("Pig");
			  MobListID.add(90);
		  }
		  if(Sheep)
		  {
			  MobList.add("Sheep");
			  MobListNN.add("Sheep");
			  MobListID.add(91);
		  }
		  if(Squid)
		  {
			  MobList.add("Squid");
			  MobListNN.add("Squid");
			  MobListID.add(94);
		  }
		  if(Wolf)
		  {
			  MobList.add("Wolf");
			  MobListNN.add("Wolf");
			  MobListID.add(95);
		  }
		  if(Villager)
		  {
			  MobList.add("Villager");
			  MobListNN.add("Villager");
			  MobListID.add(120);
		  }
	  }
	  
	  /**
	   * Checks run in order: permission, world, custom name, then mob, and each failure sends its
	   * own message. Any reflection failure is rethrown as InstantiationException so the listener
	   * can report ErrorMes.
	   */
	  @SuppressWarnings("static-access")
	public static void tierInsEiStecken(Entity et, Player p) throws InstantiationException
	  {	  
		  if(p.hasPermission("pokeegg.create"))
		  {
			  // The location is saved before removal and reused for the log, the drop and the
			  // effects.
			  Location el = et.getLocation();
			  World ew = el.getWorld();
			  String ewn = ew.getName();
			  if(IsAllowedWorld(ewn))
			  {
				  if(IsAllowedCustomname(et))
				  {
					  String mob = et.getName();
					  String checkname = "leer"; 
					  int checkid = 0;
					  ItemStack egg = null;
					  int eggmade = 0;
					  // On v1_8 the mob is stored in the egg's damage value.
					  if(version.equalsIgnoreCase("v1_8"))
					  {
						  checkid = IsAllowedID(mob);
						  if(checkid != 0) 
						  {
							  egg = new ItemStack(Material.MONSTER_EGG, 1);	
							  // The numeric id goes into the damage value, so a Creeper gives an
							  // egg with damage 50.
							  egg.setDurability((short) checkid);
							  eggmade = 1;
						  }
					  }
					  else
					  {
						  checkname = IsAllowedMob(mob);
						  if(!checkname.equalsIgnoreCase("leer"))
						  {
							  egg = new ItemStack(Material.MONSTER_EGG, 1);
							  // Uses the full segment, such as "v1_9_R2", not the truncated
							  // version, because the CraftBukkit and NMS package names include the
							  // revision.
							  String versi = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
						      try {
						          // A fresh stack usually has no tag, so a new NBTTagCompound is
						          // created when getTag returns null.
						          Object nmsStack = Class.forName("org.bukkit.craftbukkit." + versi + ".inventory.CraftItemStack").getMethod("asNMSCopy", ItemStack.class).invoke(null, egg);
						          Object nmsCompound = nmsStack.getClass().getMethod("getTag").invoke(nmsStack);
						          if (nmsCompound == null)
						              nmsCompound = Class.forName("net.minecraft.server." + versi + ".NBTTagCompound").getConstructor().newInstance();

						          // A second compound of the same class holds "id" set to the
						          // MobListNN string and is stored under the "EntityTag" key of
						          // the stack's tag.
						          Object nmsTag = nmsCompound.getClass().getConstructor().newInstance();
						          nmsTag.getClass().getMethod("setString", String.class, String.class).invoke(nmsTag, "id", checkname);
						          nmsCompound.getClass().getMethod("set", String.class, Class.forName("net.minecraft.server." + versi + ".NBTBase")).invoke(nmsCompound, "EntityTag", nmsTag);
						          nmsStack.getClass().getMethod("setTag", nmsCompound.getClass()).invoke(nmsStack, nmsCompound);
						          // The Bukkit copy replaces egg, since the earlier NMS copy does
						          // not change the original Bukkit stack.
						          egg = (ItemStack) Class.forName("org.bukkit.craftbukkit." + versi + ".inventory.CraftItemStack").getMethod("asBukkitCopy", nmsStack.getClass()).invoke(null, nmsStack);
						          eggmade = 1;
						      	} catch (InstantiationException | InvocationTargetException | ClassNotFoundException | IllegalAccessException | NoSuchMethodException e) {
						          e.printStackTrace();
						          throw new InstantiationException(e.toString());
						      	}	
						  }
					  } 
					  // Only a built egg leads to logging, removing the entity, dropping the egg,
					  // playing effects, messaging and taking an item.
					  if(eggmade == 1)
					  {
						  String pn = p.getName();
						  // Produces a line such as "<player> catches a Cow at 10 64 -5 (world)".
						  PokeEggLog.println(pn + " catches a " + mob + " at " + el.getBlockX() + " " + el.getBlockY() + " " + el.getBlockZ() + " (" + ewn + ")");
						  et.remove();
						  et.getWorld().dropItem(el, egg);
						  et.getWorld().playEffect(el, Effect.SMOKE, 10);
						  et.getWorld().playEffect(el, Effect.EXTINGUISH, 20);
						  p.sendMessage(ChatColor.GOLD + PreFix + " " + ChatColor.GREEN + CatchingMes + " " + mob);
						  // Takes one held item: a stack of 1 clears the hand slot, while a stack
						  // of 5 becomes 4.
						  if(p.getItemInHand().getAmount() == 1)
							  p.getInventory().setItemInHand(null);
						  else
							  p.getItemInHand().setAmount(p.getItemInHand().getAmount()-1);
					  }
					  else
						 p.sendMessage(ChatColor.GOLD + PreFix + " " + ChatColor.RED + WrongMobMes); 
				  }
				  else
					  p.sendMessage(ChatColor.GOLD + PreFix + " " + ChatColor.RED + CustomNameMes);
			  }
			  else
				  p.sendMessage(ChatColor.GOLD + PreFix + " " + ChatColor.RED + WrongWorldMes);
		  }
		  else
			  p.sendMessage(ChatColor.GOLD + PreFix + " " + ChatColor.RED + NotAllowedMes);
	  }
	  
	  /**
	   * Only players with pokeegg.create see the info block; other senders get nothing, and
	   * returning true for every case stops Bukkit from showing the command usage.
	   */
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	  {
		  if (cmd.getName().equalsIgnoreCase("pokeegg")) {
		      if ((sender instanceof Player))
		      {
		    	Player p = (Player)sender;
		        if(p.hasPermission("pokeegg.create"))
		        {
		        	p.sendMessage(ChatColor.GRAY + "####################### " + ChatColor.GOLD + "PokeEgg" + ChatColor.GRAY + " #####################");
		        	p.sendMessage(ChatColor.GOLD + " INFO: " + ChatColor.WHITE + DescriptionMes);
		        	// The list prints through ArrayList.toString, for example "[Creeper,
		        	// Enderman]".
		        	p.sendMessage(ChatColor.GOLD + " MOB-LIST: " + ChatColor.GRAY + MobList);
		        	p.sendMessage(ChatColor.GRAY + "####################################################");
		        }
		        else
			        p.sendMessage(ChatColor.GOLD + PreFix + " " + ChatColor.RED + NotAllowedMes);
		      }
		    }
		    return true;
	  }
}
