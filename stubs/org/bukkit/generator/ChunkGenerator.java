// Stand-in for the Bukkit API, see README.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;

public abstract class ChunkGenerator {
	public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome) {
		throw new UnsupportedOperationException();
	}

	protected final ChunkData createChunkData(World world) {
		return Bukkit.getServer().createChunkData(world);
	}

	/**
	 * Has none of Bukkit's biome methods.
	 */
	public interface BiomeGrid {
	}

	public interface ChunkData {
		void setBlock(int x, int y, int z, Material material);

		Material getType(int x, int y, int z);
	}
}
