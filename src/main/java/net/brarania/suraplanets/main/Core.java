/*
 * Bukkit plugin entry point that publishes itself and its configuration through static fields,
 * fills the configuration with default planet-generation settings, schedules the loading of the
 * worlds listed under "worlds", and supplies ChunkGen as the world generator. When disabled, it
 * saves those same worlds. The static fields are set first in onEnable because the scheduled
 * loader reads them. getChance is a shared random helper.
 */
package net.brarania.suraplanets.main;

import java.util.ArrayList;

import net.brarania.suraplanets.commands.spl;
import net.brarania.suraplanets.generator.ChunkGen;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {
	/**
	 * Set once in onEnable and null before that, so static readers must not run before the plugin
	 * is enabled.
	 */
	public static Core plugin;
	public static FileConfiguration config;

	@Override
	public void onEnable() {
		plugin = this;
		// This is the same object that loadDefaults fills, because getConfig caches it; the
		// delayed loader later reads "worlds" from it.
		config = this.getConfig();
		loadDefaults();
		// This only schedules the loading and returns at once, so the worlds appear later, which
		// is why saveWorlds skips names it cannot find yet.
		LoadWorlds.LoadWorlds();
		this.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GREEN + Core.plugin.getName() + ChatColor.GREEN + " enabled");
		// The command name must be declared in plugin.yml, because getCommand returns null
		// otherwise.
		this.getCommand("suraplanets").setExecutor(new spl());
	}
	
	@Override
	public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
		// Used when a world names this plugin as its generator, for example in bukkit.yml; each
		// call gets a new ChunkGen.
		return new ChunkGen(this);
	}
	
	@Override
	public void onDisable() {
		this.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GREEN + Core.plugin.getName() + ChatColor.RED + " disabled");
		saveWorlds();
	}

	private void loadDefaults() {
		// With copyDefaults on, the saveConfig call at the end writes every default below into
		// config.yml for keys the file lacks, while values already in the file are kept.
		this.getConfig().options().copyDefaults(true);

		this.getConfig().addDefault("suraplanets.density", 750);
		this.getConfig().addDefault("suraplanets.minSize", 7);
		this.getConfig().addDefault("suraplanets.maxSize", 25);
		this.getConfig().addDefault("suraplanets.minDistance", 35);
		
		this.getConfig().addDefault("suraplanets.coreblocks.DEFAULT.max", 16);
		this.getConfig().addDefault("suraplanets.coreblocks.DEFAULT.min", 9);
		
		this.getConfig().addDefault("suraplanets.coreblocks.chance.DIAMOND_ORE", 8);
		this.getConfig().addDefault("suraplanets.coreblocks.chance.EMERALD_ORE", 8);
		this.getConfig().addDefault("suraplanets.coreblocks.chance.REDSTONE_ORE", 40);
		this.getConfig().addDefault("suraplanets.coreblocks.chance.LAVA", 30);
		
		this.getConfig().addDefault("suraplanets.blocks.cactus.enabled", true);
		
		this.getConfig().addDefault("suraplanets.blocks.cactus.min", 1);
		this.getConfig().addDefault("suraplanets.blocks.cactus.max", 4);
		this.getConfig().addDefault("suraplanets.blocks.cactus.chance", 0.3);
		
		this.getConfig().addDefault("suraplanets.blocks.sapling.OAK_SAPLING.chance", 0.3);
		this.getConfig().addDefault("suraplanets.blocks.sapling.DARK_OAK_SAPLING.chance", 0.3);
		this.getConfig().addDefault("suraplanets.blocks.sapling.JUNGLE_SAPLING.chance", 0.3);
		this.getConfig().addDefault("suraplanets.blocks.sapling.BIRCH_SAPLING.chance", 0.3);
		this.getConfig().addDefault("suraplanets.blocks.sapling.SPRUCE_SAPLING.chance", 0.3);
		this.getConfig().addDefault("suraplanets.blocks.sapling.ACACIA_SAPLING.chance", 0.3);
		
		this.getConfig().addDefault("suraplanets.blocks.sapling.DEAD_BUSH.chance", 3.69);
		
		this.getConfig().addDefault("suraplanets.blocks.sapling.OAK_SAPLING.enabled", true);
		this.getConfig().addDefault("suraplanets.blocks.sapling.DARK_OAK_SAPLING.enabled", true);
		this.getConfig().addDefault("suraplanets.blocks.sapling.JUNGLE_SAPLING.enabled", true);
		this.getConfig().addDefault("suraplanets.blocks.sapling.BIRCH_SAPLING.enabled", true);
		this.getConfig().addDefault("suraplanets.blocks.sapling.SPRUCE_SAPLING.enabled", true);
		this.getConfig().addDefault("suraplanets.blocks.sapling.ACACIA_SAPLING.enabled", false);
		
		this.getConfig().addDefault("suraplanets.blocks.sapling.DEAD_BUSH.enabled", true);
		
		this.getConfig().addDefault("suraplanets.world.world.gravitymanipulator.enabled", false);
		
		// Each list holds Material names as strings from the enum's toString, so the YAML contains
		// plain names such as SAND rather than Material objects.
		ArrayList<String> cores = new ArrayList<String>();
		ArrayList<String> layer1 = new ArrayList<String>();
		ArrayList<String> layer2 = new ArrayList<String>();
		ArrayList<String> iflayer1SANDthen = new ArrayList<String>();
		ArrayList<String> iflayer1GRASS_BLOCKthen = new ArrayList<String>();
					
		ArrayList<String> iflayer1upblockGRASSBLOCKthen = new ArrayList<String>();
		ArrayList<String> iflayer1upblockPACKEDICEthen = new ArrayList<String>();
		
		
		ArrayList<String> onsandblocks = new ArrayList<String>();
		
		onsandblocks.add(Material.SAND.toString());
		onsandblocks.add(Material.RED_SAND.toString());
		
		iflayer1SANDthen.add(Material.RED_SANDSTONE.toString());
		iflayer1SANDthen.add(Material.SANDSTONE.toString());
		
		// Repeated entries stay as separate list items, so STONE fills 7 of the 8 slots and
		// COBBLESTONE fills 1.
		iflayer1GRASS_BLOCKthen.add(Material.STONE.toString());
		iflayer1GRASS_BLOCKthen.add(Material.STONE.toString());
		iflayer1GRASS_BLOCKthen.add(Material.STONE.toString());
		iflayer1GRASS_BLOCKthen.add(Material.STONE.toString());
		iflayer1GRASS_BLOCKthen.add(Material.STONE.toString());
		iflayer1GRASS_BLOCKthen.add(Material.STONE.toString());
		iflayer1GRASS_BLOCKthen.add(Material.STONE.toString());
		iflayer1GRASS_BLOCKthen.add(Material.COBBLESTONE.toString());
					
		
		iflayer1upblockGRASSBLOCKthen.add(Material.DIRT.toString());
		iflayer1upblockGRASSBLOCKthen.add(Material.COARSE_DIRT.toString());
		
		iflayer1upblockPACKEDICEthen.add(Material.BLUE_ICE.toString());
		
		layer1.add(Material.RED_SAND.toString());
		layer1.add(Material.PACKED_ICE.toString());
		layer1.add(Material.GRASS_BLOCK.toString());
		layer1.add(Material.SAND.toString());
		
		layer2.add(Material.SANDSTONE.toString());
		layer2.add(Material.COBBLESTONE.toString());
		layer2.add(Material.STONE.toString());
		
		cores.add(Material.LAVA.toString());
		cores.add(Material.WATER.toString());
		cores.add(Material.COAL_ORE.toString());
		cores.add(Material.IRON_ORE.toString());
		cores.add(Material.DIAMOND_ORE.toString());
		cores.add(Material.CLAY.toString());
		cores.add(Material.LAPIS_ORE.toString());
		cores.add(Material.GOLD_ORE.toString());
		cores.add(Material.REDSTONE_ORE.toString());
		
		this.getConfig().addDefault("suraplanets.blocks.cores", cores);
		this.getConfig().addDefault("suraplanets.layer1.blocks", layer1);
		this.getConfig().addDefault("suraplanets.layer2.blocks", layer2);
		
		this.getConfig().addDefault("suraplanets.iflayer1.SAND.then", iflayer1SANDthen);
		this.getConfig().addDefault("suraplanets.iflayer1.GRASS_BLOCK.then", iflayer1GRASS_BLOCKthen);
		
		this.getConfig().addDefault("suraplanets.iflayer1upblock.GRASS_BLOCK.then", iflayer1upblockGRASSBLOCKthen);
		this.getConfig().addDefault("suraplanets.iflayer1upblock.PACKED_ICE.then", iflayer1upblockPACKEDICEthen);
		
		this.getConfig().addDefault("suraplanets.blocks.cactus.onblocks", onsandblocks);
		
		// This runs on every enable, so a missing config.yml is created with all the defaults.
		saveConfig();
	}
	
	// minimalChance is a percentage (0-100)
	public static boolean getChance(double minimalChance) {
		// Math.random returns a value in [0,1), so r lies in [0,100). For example, minimalChance
		// 30 is true when r < 30, which is about 30 percent of calls; a value of 0 or less is
		// never true and 100 or more is always true.
		double r = Math.random() * 100;		
		if (r < minimalChance) {
			return true;
		}
		return false;
	}
	
	public void saveWorlds() {
		// Without a "worlds" key the loader created no worlds, so there is nothing to save.
		if(Core.config.get("worlds") == null) return;
		ArrayList<String> worlds = (ArrayList<String>) Core.config.getList("worlds");
		
		for(String w:worlds) {
			World world = Bukkit.getWorld(w);
			// worlds are loaded with a delay, so they may not exist yet
			if (world == null) continue;
			// Writes the world's chunks and data to disk before the server stops.
			world.save();
			// One message is printed per world actually saved; skipped names produce no output.
			this.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GREEN + Core.plugin.getName() + ChatColor.GREEN + " World '" + w + "' saved!");
		}
	}
}
