// Stand-in for the Bukkit API, see README.
package org.bukkit;

import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only some of Bukkit's Server methods, keeping their signatures.
 */
public interface Server {
	ConsoleCommandSender getConsoleSender();

	BukkitScheduler getScheduler();

	World getWorld(String name);

	Player getPlayer(String name);

	List<World> getWorlds();

	World createWorld(WorldCreator creator);

	boolean unloadWorld(String name, boolean save);

	ChunkGenerator.ChunkData createChunkData(World world);
}
