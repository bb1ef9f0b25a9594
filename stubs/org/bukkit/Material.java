// Stand-in for the Bukkit API, see README.
package org.bukkit;

public enum Material {
	AIR, GLASS, CACTUS, DEAD_BUSH, STONE, COBBLESTONE, DIRT, COARSE_DIRT, GRASS_BLOCK, SAND, RED_SAND, SANDSTONE,
	RED_SANDSTONE, PACKED_ICE, BLUE_ICE, LAVA, WATER, CLAY, COAL_ORE, IRON_ORE, GOLD_ORE, LAPIS_ORE, REDSTONE_ORE,
	DIAMOND_ORE, EMERALD_ORE, OAK_SAPLING, DARK_OAK_SAPLING, JUNGLE_SAPLING, BIRCH_SAPLING, SPRUCE_SAPLING,
	ACACIA_SAPLING;

	/**
	 * Exact names only; Bukkit also takes spaces and a minecraft: prefix.
	 */
	public static Material matchMaterial(String name) {
		for (Material material : values())
			if (material.name().equalsIgnoreCase(name)) return material;
		return null;
	}
}
