/*
 * Runs the plugin end to end through Console, which starts a server on a per-test temporary folder
 * and types command lines into it. Each test reads the result from the printed console output,
 * from the saved config.yml on disk or from Bukkit's world lookup. A second Console on the same
 * folder acts as a restart: it reads the files the first one wrote, and Bukkit then answers for
 * the newer server. Settings that must hold before a command runs are written straight into
 * Core.config in memory.
 */
package net.brarania.suraplanets;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import net.brarania.suraplanets.generator.ChunkGen;
import net.brarania.suraplanets.main.Core;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginTest {
	/**
	 * JUnit makes a fresh folder for each test, so each test starts with no plugins folder and no
	 * bukkit.yml.
	 */
	@TempDir
	File folder;

	/**
	 * Reads the file as saved on disk, so it shows only what the plugin has written so far, not
	 * unsaved in-memory changes.
	 */
	private String config() throws Exception {
		return new String(Files.readAllBytes(folder.toPath().resolve("plugins/SuraPlanets/config.yml")));
	}

	@Test
	void startWritesTheDefaultsAndKeepsEditedValues() throws Exception {
		// An empty expected text is contained in any output, so this line only types stop and
		// checks nothing printed.
		new Console(folder).expect("", "stop");
		String config = config();
		// Also checks key order: density must be the first setting under suraplanets.
		assertTrue(config.startsWith("suraplanets:\n  density: 750\n"));
		assertTrue(config.contains("\n  iflayer1upblock:\n    GRASS_BLOCK:\n      then:\n      - DIRT\n"));
		// The edited file is read by the next Console on the same folder, which works as a
		// restart.
		Files.write(folder.toPath().resolve("plugins/SuraPlanets/config.yml"), config.replace("density: 750", "density: 10").getBytes());
		assertTrue(new Console(folder).printed.toString().contains("SuraPlanets enabled"));
		assertTrue(config().contains("density: 10\n"));
	}

	@Test
	void theWorldsAreSavedAtStopAndLoaded200TicksAfterStart() throws Exception {
		// A single contains check covers both lines, so they must be printed together and in this
		// order.
		new Console(folder).expect("SuraPlanets disabled\nSuraPlanets World 'mars' saved!", "spl create mars", "stop");
		Console console = new Console(folder);
		// The new server counts ticks from 0, so after 199 ticks mars must still be missing and
		// the 200th tick must load it.
		for (int tick = 1; tick < 200; tick++) console.server.tick();
		assertNull(Bukkit.getWorld("mars"));
		console.server.tick();
		assertTrue(console.printed.toString().contains("World 'mars' loaded!"));
		assertTrue(Bukkit.getWorld("mars").getGenerator() instanceof ChunkGen);
	}

	@Test
	void usageAndHelp() throws Exception {
		Console console = new Console(folder);
		console.expect("----- SuraPlanets-----\nUsage: /spl ?", "spl");
		// surapl is a second label for the same command, and help lists the subcommands.
		console.expect("/spl create <world> - create world with spl gen", "surapl help");
	}

	@Test
	void createAndDelete() throws Exception {
		Console console = new Console(folder);
		console.expect("World mars created!", "spl create mars");
		assertTrue(Bukkit.getWorld("mars").getGenerator() instanceof ChunkGen);
		// Creating a world also writes a per-world section and adds the name to the worlds list in
		// config.yml.
		assertTrue(config().contains("\n    mars:\n      gravitymanipulator:\n        enabled: true\n"));
		assertTrue(config().endsWith("worlds:\n- mars\n"));
		// c and d are short forms of create and delete.
		console.expect("World mars already exist", "spl c mars");
		console.expect("/spl create <world>", "spl new");
		console.expect("World mars has been unloaded!", "spl unload mars");
		assertNull(Bukkit.getWorld("mars"));
		assertTrue(config().endsWith("worlds: []\n"));
		console.expect("World mars doesnt exist", "spl d mars");
		// The main world is the first one created, and the server refuses to unload it.
		console.expect("World world can't be unloaded!", "spl d world");
		console.expect("/spl delete <world>", "spl delete");
		// ann joined but is not op, and a player here has permissions only when op, so create must
		// be refused and no world made.
		console.expect("You don't have permissions!", "join ann", "as ann spl create mars");
		assertNull(Bukkit.getWorld("mars"));
	}

	@Test
	void listGreysThePluginsWorldsLight() throws Exception {
		// Messages to a player keep their colour codes, so the expected text includes them and
		// checks that the main world and the plugin's world get different codes.
		new Console(folder).expect("[to bob] \u00A73Worlds: \u00A78world, \u00A77mars, ", "spl create mars", "join bob", "op bob", "as bob spl l");
	}

	@Test
	void teleportAndItsRefusals() throws Exception {
		Console console = new Console(folder);
		// With density 0, mars generates no planets, so the glass found under the spawn point
		// later can only have come from the teleport.
		Core.config.set("suraplanets.density", 0);
		console.expect("/spl tp <world> {player}", "spl create mars", "join bob", "join ann", "spl tp");
		console.expect("World pluto not found", "spl tp pluto");
		console.expect("Player carl not found", "spl tp mars carl");
		// The console has no position of its own, so tp without a player name is refused with this
		// syntax hint.
		console.expect("SYNTAX for not-players: /spl tp <world> <player>", "spl tp mars");
		console.expect("You don't have enough permissions to teleport between worlds!", "as bob spl tp mars");
		console.expect("You don't have enough permissions to teleport others between worlds!", "as bob spl tp mars ann");
		// Teleporting prints the target, and a world's spawn point here is 0, 64, 0.
		console.expect("ann arrived in mars at 0, 64, 0", "spl tp mars ann");
		console.expect("bob arrived in mars at 0, 64, 0", "op bob", "as bob spl tp mars");
		World mars = Bukkit.getWorld("mars");
		assertEquals(Material.GLASS, mars.getBlockAt(new Location(mars, 0, 63, 0)).getType());
	}

	@Test
	void bukkitYmlGivesAWorldThePlanetGenerator() throws Exception {
		// bukkit.yml must exist before the server starts, because the main world is created during
		// start and picks its generator then.
		Files.write(folder.toPath().resolve("bukkit.yml"), "worlds:\n  world:\n    generator: SuraPlanets\n".getBytes());
		new Console(folder);
		assertTrue(Bukkit.getWorld("world").getGenerator() instanceof ChunkGen);
	}
}
