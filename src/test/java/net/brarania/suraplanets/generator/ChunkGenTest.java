/*
 * Tests the planet generator by making worlds with spl create and reading their blocks back.
 * density 1000 makes every cell draw a planet, since nextInt(1000) is always below 1000, and
 * minSize = maxSize = 12 fixes the radius at 12. create finds a planet's centre from its lowest
 * block, and zone gathers the block types found in a spherical shell around that centre. Settings
 * are changed through set before each create, and chunks are generated when at first reads them.
 */
package net.brarania.suraplanets.generator;

import static java.util.Arrays.asList;
import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.EnumSet;
import java.util.Set;

import net.brarania.suraplanets.Console;
import net.brarania.suraplanets.main.Core;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Planets of radius 12 in every cell (side 2 * 12 + 35): core radius r / 2 = 6, layer2 up to 9. */
class ChunkGenTest {
	/**
	 * The cell side is 2 * maxSize + minDistance; with 12 and a minDistance of 35 that gives 24 +
	 * 35 = 59.
	 */
	static final int R = 12, CELL = 59;

	@TempDir
	File folder;
	Console console;
	World world;
	int x0, y0, z0;

	@BeforeEach
	void start() throws Exception {
		// Each test gets a fresh server in a fresh folder, so settings set by one test do not
		// reach another.
		console = new Console(folder);
		set("density", 1000, "minSize", R, "maxSize", R);
	}

	static void set(Object... pathsAndValues) {
		// Arguments come in path and value pairs, and each path is prefixed with suraplanets.
		for (int i = 0; i < pathsAndValues.length; i += 2) Core.config.set("suraplanets." + pathsAndValues[i], pathsAndValues[i + 1]);
	}

	/** Makes the world with spl create and finds the planet of cell (cellX, 0) by its lowest block. */
	boolean create(String name, int cellX) {
		// The empty expected text always matches, so this only runs the command.
		console.expect("", "spl create " + name);
		world = Bukkit.getWorld(name);
		// The only integer point of a radius-R ball at y0 - R is the one straight below the
		// centre. Scanning y upward, and x and z within the cell, therefore finds the lowest block
		// first, and its column gives x0 and z0.
		for (y0 = R; y0 < 256 + R; y0++)
			for (x0 = cellX * CELL; x0 < cellX * CELL + CELL; x0++)
				for (z0 = 0; z0 < CELL; z0++)
					if (at(0, -R, 0) != AIR) return true;
		// No block anywhere in the cell means the cell drew no planet.
		return false;
	}

	Material at(int x, int y, int z) {
		return world.getBlockAt(new Location(world, x0 + x, y0 + y, z0 + z)).getType();
	}

	/** What is at from < d <= to from the centre, or on blocks above; top: the block above is out of the ball. */
	Set<Material> zone(double from, double to, Boolean top, int on) {
		Set<Material> found = EnumSet.noneOf(Material.class);
		// The box reaches one block past R on each side, so the shell just outside the ball is
		// also read.
		for (int x = -R - 1; x <= R + 1; x++)
			for (int y = -R - 1; y <= R + 1; y++)
				for (int z = -R - 1; z <= R + 1; z++) {
					double d = Math.sqrt(x * x + y * y + z * z);
					// top null takes every block. true takes blocks whose upper neighbour is
					// outside the ball, which is the top surface, and false takes blocks whose
					// upper neighbour is inside. on shifts the read upward, so 1 reads the block
					// above. Reads are kept below y 255.
					if (d > from && d <= to && (top == null || top == Math.sqrt(x * x + (y + 1) * (y + 1) + z * z) > R) && y0 + y < 255) found.add(at(x, y + on, z));
				}
		return found;
	}

	@Test
	void createMakesWholePlanets() {
		assertTrue(create("mars", 0));
		// from is -1, so the centre, at d = 0, is included.
		Set<Material> core = zone(-1, 6, null, 0);
		// A planet's core uses one block type throughout, so the core zone must hold exactly one
		// material.
		assertEquals(1, core.size());
		assertTrue(EnumSet.of(LAVA, WATER, COAL_ORE, IRON_ORE, DIAMOND_ORE, CLAY, LAPIS_ORE, GOLD_ORE, REDSTONE_ORE).containsAll(core));
		assertTrue(EnumSet.of(SANDSTONE, COBBLESTONE, STONE, RED_SANDSTONE).containsAll(zone(6, 9, null, 0)));
		assertTrue(EnumSet.of(RED_SAND, PACKED_ICE, GRASS_BLOCK, SAND, DIRT, COARSE_DIRT, BLUE_ICE).containsAll(zone(9, R, null, 0)));
		// These blocks lie just outside the ball, under its lower surface. Nothing may be placed
		// there, because only blocks with d <= R and plants above the top are set.
		assertEquals(EnumSet.of(AIR), zone(R, R + 1, false, 0));
	}

	@Test
	void layer1DecidesLayer2AndTheBlocksUnderItsTop() {
		set("layer1.blocks", asList("GRASS_BLOCK"));
		create("grass", 0);
		assertEquals(EnumSet.of(STONE, COBBLESTONE), zone(6, 9, null, 0));
		assertEquals(EnumSet.of(GRASS_BLOCK), zone(9, R, true, 0));
		// Layer1 blocks that have another ball block above them come from the iflayer1upblock
		// list.
		assertEquals(EnumSet.of(DIRT, COARSE_DIRT), zone(9, R, false, 0));
		set("layer1.blocks", asList("PACKED_ICE"));
		create("ice", 0);
		assertEquals(EnumSet.of(PACKED_ICE), zone(9, R, true, 0));
		assertEquals(EnumSet.of(BLUE_ICE), zone(9, R, false, 0));
	}

	@Test
	void cactusAndPlantsByChance() {
		set("layer1.blocks", asList("SAND"), "blocks.cactus.chance", 100, "blocks.sapling.DEAD_BUSH.chance", 100);
		create("cactus", 0);
		assertEquals(EnumSet.of(CACTUS), zone(R - 1, R, true, 1));
		set("blocks.cactus.chance", 0);
		create("bush", 0);
		// With the cactus chance at 0, sand still takes a dead bush, because a dead bush may stand
		// on the cactus onblocks.
		assertEquals(EnumSet.of(DEAD_BUSH), zone(R - 1, R, true, 1));
		set("blocks.cactus.chance", 100, "blocks.cactus.enabled", false, "blocks.sapling.DEAD_BUSH.enabled", false);
		create("bare", 0);
		assertEquals(EnumSet.of(AIR), zone(R - 1, R, true, 1));

		// The other saplings get chance 0 and oak is disabled, so birch is the only sapling the
		// test expects to pass on grass.
		for (String sapling : asList("DARK_OAK", "JUNGLE", "SPRUCE")) set("blocks.sapling." + sapling + "_SAPLING.chance", 0);
		set("layer1.blocks", asList("GRASS_BLOCK"), "blocks.cactus.enabled", true, "blocks.sapling.OAK_SAPLING.chance", 100,
				"blocks.sapling.OAK_SAPLING.enabled", false, "blocks.sapling.BIRCH_SAPLING.chance", 100);
		create("forest", 0);
		assertEquals(EnumSet.of(BIRCH_SAPLING), zone(R - 1, R, true, 1));
	}

	@Test
	void neighboursAreMinDistanceApartAndDensityZeroLeavesSpaceEmpty() {
		// Each ball stays 35 / 2 inside its cell: 17 blocks on the low side, 18 on the high side.
		for (int cellX = -1; cellX <= 1; cellX += 2) {
			create("belt", cellX);
			// 35 / 2 rounds down to 17 for the low-side margin; the high side is left with 59 - 17
			// - 24 - 0 = 18 blocks when the offset draw is 0, as it always is here.
			assertTrue(x0 - R >= cellX * CELL + 17 && x0 + R <= cellX * CELL + CELL - 18 && z0 - R >= 17 && z0 + R <= CELL - 18);
		}
		set("density", 0);
		// With density 0, nextInt(1000) >= 0 always holds, so no cell gets a planet and the scan
		// finds nothing.
		assertFalse(create("void", 0));
	}

	@Test
	void aCoresOwnMinAndMaxOverDefault() {
		set("blocks.cores", asList("CLAY", "LAVA"), "coreblocks.chance.LAVA", 0, "coreblocks.CLAY.min", 2, "coreblocks.CLAY.max", 2);
		create("clay", 0);
		assertEquals(EnumSet.of(CLAY), zone(-1, 2, null, 0));
		// Blocks beyond d = 2 are past the core and belong to layer2.
		assertFalse(zone(2, 3, null, 0).contains(CLAY));
	}
}
