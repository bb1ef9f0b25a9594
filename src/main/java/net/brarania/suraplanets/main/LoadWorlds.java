/*
 * Creates or loads each world named in the config list "worlds" with ChunkGen as its generator,
 * running on the main server thread after a delay so that onEnable finishes first.
 */
package net.brarania.suraplanets.main;

import java.util.ArrayList;

import net.brarania.suraplanets.generator.ChunkGen;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.WorldCreator;

public class LoadWorlds {
	
	// Loads the configured worlds with the planet generator, 200 ticks after enabling
	public static void LoadWorlds() {
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Core.plugin, new Runnable() {

			@Override
			public void run() {
				if(Core.config.get("worlds") == null) return;
				ArrayList<String> worlds = (ArrayList<String>) Core.config.getList("worlds");
				
				for(String w:worlds) {
					WorldCreator wc = new WorldCreator(w);
					wc.environment(World.Environment.NORMAL);
					
					wc.generator(new ChunkGen(Core.plugin));
					// createWorld loads the world if it already exists on disk and generates it
					// otherwise.
					Bukkit.createWorld(wc);
					Core.plugin.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GREEN + Core.plugin.getName() + ChatColor.RED + " World '" + w + "' loaded!");
				}
			}
			
		}, 200L);
	}
}
