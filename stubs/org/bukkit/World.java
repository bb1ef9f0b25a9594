// Stand-in for the Bukkit API, see README.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.generator.ChunkGenerator;

public interface World {
	String getName();

	Location getSpawnLocation();

	Block getBlockAt(Location location);

	ChunkGenerator getGenerator();

	void save();

	long getSeed();

	int getMaxHeight();

	enum Environment {
		NORMAL
	}
}
