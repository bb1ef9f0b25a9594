// Stand-in for a Bukkit server, see README: loads the plugin from plugin.yml, keeps worlds in memory, runs
// 20 ticks a second and takes lines: stop, join <player>, op <player>, as <player> <command>, a command.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.ChunkGenerator.ChunkData;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, BukkitScheduler, ConsoleCommandSender {
	private final File folder;
	private final PrintStream out;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private JavaPlugin plugin;
	private long tick;
	private boolean running = true;

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out);
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread console = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
		console.setDaemon(true);
		console.start();
		server.start();
		while (server.running) {
			for (String line; server.running && (line = lines.poll()) != null;) server.type(line);
			server.tick();
			Thread.sleep(50);
		}
	}

	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	@SuppressWarnings("unchecked")
	public void start() throws ReflectiveOperationException {
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, properties) -> {
			PluginCommand command = new PluginCommand();
			commands.put(name.toLowerCase(), command);
			for (Object alias : (List<Object>) properties.getOrDefault("aliases", new ArrayList<>()))
				commands.put(alias.toString().toLowerCase(), command);
		});
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name), commands);
		plugin.onEnable();
		createWorld(new WorldCreator("world"));
	}

	public void tick() {
		tick++;
		List<Runnable> due = new ArrayList<>();
		tasks.entrySet().removeIf(task -> task.getValue() <= tick && due.add(task.getKey()));
		due.forEach(Runnable::run);
	}

	public void type(String line) {
		String[] words = line.trim().split("\\s+");
		CommandSender sender = words[0].equals("as") && words.length > 2 ? getPlayer(words[1]) : this;
		if (sender == null) out.println("Player " + words[1] + " is not online");
		else if (sender != this) dispatch(sender, Arrays.copyOfRange(words, 2, words.length));
		else if (words[0].equals("stop")) {
			plugin.onDisable();
			running = false;
		} else if (words[0].equals("join") && words.length > 1) {
			players.put(words[1].toLowerCase(), new OnlinePlayer(words[1]));
		} else if (words[0].equals("op") && words.length > 1) {
			ops.add(words[1].toLowerCase());
		} else if (!words[0].isEmpty()) dispatch(this, words);
	}

	private void dispatch(CommandSender sender, String[] words) {
		String label = words[0].replaceFirst("^/", "");
		PluginCommand command = commands.get(label.toLowerCase());
		if (command == null) sender.sendMessage("Unknown command");
		else command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
	}

	// The console shows messages without their colour codes.
	@Override
	public void sendMessage(String message) {
		out.println(message.replaceAll("\u00A7[0-9a-fk-orA-FK-OR]", ""));
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin owner, Runnable task, long delay) {
		// Scheduling the same Runnable again replaces its earlier due tick.
		tasks.put(task, tick + delay);
		// Returns the number of waiting tasks, where Bukkit returns the new task's own id.
		return tasks.size();
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name.toLowerCase());
	}

	@Override
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	// A new world without a generator takes the one bukkit.yml names: Plugin or Plugin:id.
	@Override
	public World createWorld(WorldCreator creator) {
		if (getWorld(creator.name()) != null) return getWorld(creator.name());
		ChunkGenerator generator = creator.generator();
		Object named = FileConfiguration.load(new File(folder, "bukkit.yml")).get("worlds." + creator.name() + ".generator");
		if (generator == null && named != null) {
			String[] pluginAndId = named.toString().split(":", 2);
			if (pluginAndId[0].equalsIgnoreCase(plugin.getName()))
				generator = plugin.getDefaultWorldGenerator(creator.name(), pluginAndId.length > 1 ? pluginAndId[1] : null);
		}
		World world = new MemoryWorld(creator.name(), generator);
		worlds.put(creator.name().toLowerCase(), world);
		return world;
	}

	// The main world, the first, stays loaded.
	@Override
	public boolean unloadWorld(String name, boolean save) {
		// The save flag is ignored, where Bukkit saves the world first when it is true.
		return getWorld(name) != getWorlds().get(0) && worlds.remove(name.toLowerCase()) != null;
	}

	@Override
	public ChunkData createChunkData(World world) {
		return new MemoryChunk();
	}

	private static class MemoryWorld implements World {
		private final String name;
		private final ChunkGenerator generator;
		/**
		 * A new random seed for each world object, since nothing is stored, so a world re-created
		 * after a restart gets a different seed; Bukkit keeps a world's seed.
		 */
		private final long seed = new Random().nextLong();
		private final Map<List<Integer>, ChunkData> chunks = new HashMap<>();

		MemoryWorld(String name, ChunkGenerator generator) {
			this.name = name;
			this.generator = generator;
		}

		@Override
		public Block getBlockAt(Location location) {
			int x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();
			// Chunks are generated on first read, with a null BiomeGrid where Bukkit passes a
			// grid.
			ChunkData chunk = chunks.computeIfAbsent(Arrays.asList(x >> 4, z >> 4), k -> generator == null ? new MemoryChunk()
					: generator.generateChunkData(this, new Random(seed ^ k.hashCode()), x >> 4, z >> 4, null));
			return new Block() {
				@Override
				public Material getType() {
					return chunk.getType(x & 15, y, z & 15);
				}

				@Override
				public void setType(Material type) {
					chunk.setBlock(x & 15, y, z & 15, type);
				}
			};
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public Location getSpawnLocation() {
			// Always 0, 64, 0, where Bukkit finds and stores a spawn point for each world.
			return new Location(this, 0, 64, 0);
		}

		@Override
		public ChunkGenerator getGenerator() {
			return generator;
		}

		// Nothing to write: the world lives in memory.
		@Override
		public void save() {
		}

		@Override
		public long getSeed() {
			return seed;
		}

		@Override
		public int getMaxHeight() {
			// Fixed at 256 for every world.
			return 256;
		}
	}

	private static class MemoryChunk implements ChunkData {
		private final Material[] blocks = new Material[16 * 256 * 16];

		MemoryChunk() {
			Arrays.fill(blocks, Material.AIR);
		}

		@Override
		public void setBlock(int x, int y, int z, Material material) {
			if (y >= 0 && y < 256) blocks[(y * 16 + z) * 16 + x] = material;
		}

		@Override
		public Material getType(int x, int y, int z) {
			return y >= 0 && y < 256 ? blocks[(y * 16 + z) * 16 + x] : Material.AIR;
		}
	}

	private class OnlinePlayer implements Player {
		private final String name;

		OnlinePlayer(String name) {
			this.name = name;
		}

		// A player's messages keep their colour codes.
		@Override
		public void sendMessage(String message) {
			out.println("[to " + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			// Ops hold every permission and others hold none; Bukkit's permission defaults are not
			// applied.
			return ops.contains(name.toLowerCase());
		}

		@Override
		public boolean teleport(Location to) {
			// Only prints the target and returns true; the player has no position to change.
			out.println(name + " arrived in " + to.getWorld().getName() + " at " + to.getBlockX() + ", " + to.getBlockY() + ", " + to.getBlockZ());
			return true;
		}
	}
}
