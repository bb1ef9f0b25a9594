package net.brarania.suraplanets.generator;

import java.util.List;
import java.util.Random;

import net.brarania.suraplanets.main.Core;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.generator.ChunkGenerator;

/**
 * Makes empty space with planets: balls of a core, layer2 and layer1, from the settings under
 * "suraplanets." in the plugin's config.
 */
public class ChunkGen extends ChunkGenerator {
	private final Core plugin;

	public ChunkGen(Core plugin) {
		this.plugin = plugin;
	}

	@Override
	public ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biome) {
		ChunkData chunk = createChunkData(world);
		FileConfiguration config = plugin.getConfig();
		// The world is cut into square cells with at most one planet each, which stays inside its cell.
		int cell = 2 * config.getInt("suraplanets.maxSize") + config.getInt("suraplanets.minDistance");
		for (int cellX = Math.floorDiv(chunkX * 16, cell); cellX <= Math.floorDiv(chunkX * 16 + 15, cell); cellX++)
			for (int cellZ = Math.floorDiv(chunkZ * 16, cell); cellZ <= Math.floorDiv(chunkZ * 16 + 15, cell); cellZ++)
				planet(config, world, random, chunk, chunkX * 16, chunkZ * 16, cellX, cellZ, cell);
		return chunk;
	}

	private void planet(FileConfiguration config, World world, Random random, ChunkData chunk, int blockX, int blockZ, int cellX, int cellZ, int cell) {
		// Seeded by the world and the cell only, so every chunk the planet crosses draws the same planet.
		Random cellRandom = new Random(world.getSeed() ^ cellX * 341873128712L ^ cellZ * 132897987541L);
		if (cellRandom.nextInt(1000) >= config.getInt("suraplanets.density")) return;
		int minSize = config.getInt("suraplanets.minSize");
		int maxSize = config.getInt("suraplanets.maxSize");
		int margin = config.getInt("suraplanets.minDistance") / 2;
		int r = minSize + cellRandom.nextInt(maxSize - minSize + 1);
		// The ball's outermost blocks stay minDistance / 2 (rounded down on the low side, up on the
		// high side) inside the cell, so neighbouring planets are at least minDistance apart.
		int x0 = cellX * cell + margin + r + cellRandom.nextInt(2 * (maxSize - r) + 1);
		int z0 = cellZ * cell + margin + r + cellRandom.nextInt(2 * (maxSize - r) + 1);
		int y0 = r + cellRandom.nextInt(world.getMaxHeight() - 2 * r);

		List<String> cores = config.getStringList("suraplanets.blocks.cores");
		// Each core block is drawn in proportion to its chance, 100 where it has none.
		int pick = 0;
		for (String block : cores) pick += config.getInt("suraplanets.coreblocks.chance." + block, 100);
		pick = cellRandom.nextInt(pick);
		String core = null;
		for (String block : cores)
			if (core == null && (pick -= config.getInt("suraplanets.coreblocks.chance." + block, 100)) < 0) core = block;
		int min = config.getInt("suraplanets.coreblocks." + core + ".min", config.getInt("suraplanets.coreblocks.DEFAULT.min"));
		int max = config.getInt("suraplanets.coreblocks." + core + ".max", config.getInt("suraplanets.coreblocks.DEFAULT.max"));
		int c = Math.min(min + cellRandom.nextInt(max - min + 1), r / 2);

		List<String> layer1s = config.getStringList("suraplanets.layer1.blocks");
		String layer1 = layer1s.get(cellRandom.nextInt(layer1s.size()));
		List<String> layer2 = config.getStringList("suraplanets.iflayer1." + layer1 + ".then");
		if (layer2.isEmpty()) layer2 = config.getStringList("suraplanets.layer2.blocks");
		List<String> underLayer1 = config.getStringList("suraplanets.iflayer1upblock." + layer1 + ".then");

		for (int x = Math.max(blockX, x0 - r); x <= Math.min(blockX + 15, x0 + r); x++)
			for (int z = Math.max(blockZ, z0 - r); z <= Math.min(blockZ + 15, z0 + r); z++)
				for (int y = y0 - r; y <= y0 + r; y++) {
					double d = Math.sqrt((x - x0) * (x - x0) + (y - y0) * (y - y0) + (z - z0) * (z - z0));
					if (d > r) continue;
					String block = layer1;
					if (d <= c) block = core;
					else if (d <= (c + r) / 2.0) block = layer2.get(random.nextInt(layer2.size()));
					else if (Math.sqrt((x - x0) * (x - x0) + (y + 1 - y0) * (y + 1 - y0) + (z - z0) * (z - z0)) <= r) {
						if (!underLayer1.isEmpty()) block = underLayer1.get(random.nextInt(underLayer1.size()));
					} else plant(config, random, chunk, x & 15, y + 1, z & 15, layer1, world.getMaxHeight());
					chunk.setBlock(x & 15, y, z & 15, Material.matchMaterial(block));
				}
	}

	// Puts a cactus or, where none stands, the first sapling entry that passes its chance on a top block.
	private void plant(FileConfiguration config, Random random, ChunkData chunk, int x, int y, int z, String top, int height) {
		if (y >= height) return;
		List<String> onblocks = config.getStringList("suraplanets.blocks.cactus.onblocks");
		if (config.getBoolean("suraplanets.blocks.cactus.enabled") && onblocks.contains(top) && Core.getChance(config.getDouble("suraplanets.blocks.cactus.chance"))) {
			int min = config.getInt("suraplanets.blocks.cactus.min");
			int cactus = min + random.nextInt(config.getInt("suraplanets.blocks.cactus.max") - min + 1);
			for (int i = 0; i < cactus && y + i < height; i++) chunk.setBlock(x, y + i, z, Material.CACTUS);
			return;
		}
		for (String sapling : config.getConfigurationSection("suraplanets.blocks.sapling").getKeys(false)) {
			Material plant = Material.matchMaterial(sapling);
			boolean fits = plant == Material.DEAD_BUSH ? onblocks.contains(top) : top.equals(Material.GRASS_BLOCK.toString());
			if (fits && config.getBoolean("suraplanets.blocks.sapling." + sapling + ".enabled") && Core.getChance(config.getDouble("suraplanets.blocks.sapling." + sapling + ".chance"))) {
				chunk.setBlock(x, y, z, plant);
				return;
			}
		}
	}
}
