/*
 * Runs the plugin's chat command, where the first argument selects tp, create, delete, list or
 * help. tp is handled first and checks only the teleport permissions. Every other subcommand needs
 * suraplanets.admin. create and delete keep the "worlds" list in Core.config in step with the
 * worlds they load or unload, and they save the config each time. Each path ends by returning
 * true.
 */
package net.brarania.suraplanets.commands;

import java.util.ArrayList;

import net.brarania.suraplanets.generator.ChunkGen;
import net.brarania.suraplanets.main.Core;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class spl implements CommandExecutor {


    /**
     * Bukkit passes the alias actually typed as label. Any alias other than these three skips
     * everything and returns true without a message.
     */
    @Override
    public boolean onCommand(final CommandSender cs, final Command cmd, final String label, final String[] args) {
        if (label.equalsIgnoreCase("suraplanets") || label.equalsIgnoreCase("spl") || label.equalsIgnoreCase("surapl")) {

            // With no arguments at all, only the short usage banner is sent.
            if (args.length != 0) {

                if (args[0].equalsIgnoreCase("tp")) {

                    if (args.length > 1 && args[1] != null) {
                        if (Bukkit.getWorld(args[1]) != null) {

                            // The spawn location is taken and then moved one block down, so spawn
                            // Y 65 gives a check at Y 64.
                            Location underspawn = Bukkit.getWorld(args[1]).getSpawnLocation();

                            underspawn.setY(Bukkit.getWorld(args[1]).getSpawnLocation().getBlockY() - 1);

                            // If the block under spawn is air, it becomes glass so arrivals have
                            // something to stand on. This runs whenever the world exists, before
                            // the target player or permissions are checked.
                            if (Bukkit.getWorld(args[1]).getBlockAt(underspawn).getType() == Material.AIR)
                                Bukkit.getWorld(args[1]).getBlockAt(underspawn).setType(Material.GLASS);

                            if (args.length > 2 && args[2] != null) {

                                // A third argument names the player to move, looked up by name
                                // among players Bukkit can find.
                                if (Bukkit.getPlayer(args[2]) == null) {
                                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPlayer &d" + args[2] + " &cnot found"));
                                    return true;
                                }


                                // This permission is checked after the player lookup, so an
                                // unknown name reports "not found" even to senders without the
                                // permission.
                                if (!cs.hasPermission("suraplanets.teleport.others")) {
                                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', Core.plugin.getName() + "&fYou don't have enough permissions to teleport others between worlds!"));
                                    return true;
                                }

                                Bukkit.getPlayer(args[2]).teleport(Bukkit.getWorld(args[1]).getSpawnLocation());


                            } else if (cs instanceof Player) {

                                // With no third argument, only a Player sender can teleport
                                // itself. Console and other senders get the syntax hint instead.
                                if (!cs.hasPermission("suraplanets.teleport.self")) {
                                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', Core.plugin.getName() + "&fYou don't have enough permissions to teleport between worlds!"));
                                    return true;
                                }

                                ((Player) cs).teleport(Bukkit.getWorld(args[1]).getSpawnLocation());

                            } else
                                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cSYNTAX for not-players: &3/spl tp <world> <player>"));

                        } else
                            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cWorld &d" + args[1] + " &cnot found \n&3/spl create <world>"));
                    } else
                        cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/spl tp <world> {player}"));

                    // tp always returns here, so it never reaches the admin permission gate below.
                    return true;
                }


                // Every remaining subcommand, including unrecognised ones, needs
                // suraplanets.admin.
                if (!cs.hasPermission("suraplanets.admin")) {
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', Core.plugin.getName() + "&fYou don't have permissions!"));
                    return true;
                }


                // The subcommand checks are separate ifs, but each tests different words, so at
                // most one of them runs.
                if (args[0].equalsIgnoreCase("create") || args[0].equalsIgnoreCase("c") || args[0].equalsIgnoreCase("new")) {

                    if (args.length > 1 && args[1] != null) {
                        // A world is created only when no loaded world already has that name.
                        if (Bukkit.getWorld(args[1]) == null) {
                            WorldCreator wc = new WorldCreator(args[1]);
                            wc.environment(World.Environment.NORMAL);
                            // ChunkGen, built with the plugin instance, generates the terrain for
                            // the new normal-environment world.
                            wc.generator(new ChunkGen(Core.plugin));
                            Bukkit.createWorld(wc);

                            ArrayList<String> worlds;
                            // The stored list is cast to ArrayList and the new name appended. When
                            // the key is missing, a fresh list is started.
                            if (Core.config.get("worlds") != null) worlds = (ArrayList<String>) Core.config.getList("worlds");
                            else worlds = new ArrayList<>();
                            worlds.add(args[1]);

                            // Each created world gets a gravitymanipulator.enabled flag set to
                            // true under suraplanets.world.<name>.
                            Core.config.set("suraplanets.world." + args[1] + ".gravitymanipulator.enabled", true);
                            Core.config.set("worlds", worlds);
                            // Saving writes the updated list and flag to the plugin's config file.
                            Core.plugin.saveConfig();
                            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2World &d" + args[1] + " &2created!"));
                        } else
                            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cWorld &d" + args[1] + " &calready exist \n&3/spl delete <world>"));
                    } else
                        cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/spl create <world>"));

                }


                if (args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("d") || args[0].equalsIgnoreCase("unload")) {

                    if (args.length > 1 && args[1] != null) {
                        if (Bukkit.getWorld(args[1]) != null) {

                            // The world is saved while it unloads. If the server refuses the
                            // unload, the method returns before the config is changed.
                            if (!Bukkit.unloadWorld(args[1], true)) {
                                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cWorld &d" + args[1] + " &ccan't be unloaded!"));
                                return true;
                            }
                            ArrayList<String> worlds;
                            if (Core.config.get("worlds") != null) worlds = (ArrayList<String>) Core.config.getList("worlds");
                            else worlds = new ArrayList<>();
                            // Removing by value drops the first matching name, and does nothing if
                            // the name is not listed.
                            worlds.remove(args[1]);
                            Core.config.set("worlds", worlds);
                            Core.plugin.saveConfig();
                            // Only the unload and the config entry happen here; the world folder
                            // stays on disk.
                            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cWorld &d" + args[1] + " &chas been unloaded! \n&3For security reasons you need to delete world files manually."));
                        } else
                            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cWorld &d" + args[1] + " &cdoesnt exist \n&3/spl create <world>"));
                    } else
                        cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/spl delete <world>"));

                }



                if (args[0].equalsIgnoreCase("l") || args[0].equalsIgnoreCase("list")) {
                    StringBuilder worlds = new StringBuilder();

                    // worlds using this plugin's generator are shown in light gray, others in dark gray
                    Bukkit.getWorlds().forEach(w -> {
                        // A world counts as this plugin's when its generator's toString contains
                        // the plugin name, compared ignoring case.
                        if (w.getGenerator() != null && w.getGenerator().toString().toUpperCase().contains(Core.plugin.getName().toUpperCase()))
                            worlds.append("&7" + w.getName() + ", ");
                        else worlds.append("&8" + w.getName() + ", ");
                    });

                    // Every name is followed by ", ", including the last one.
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3Worlds: " + worlds));

                }



                if (args[0].equalsIgnoreCase("?") || args[0].equalsIgnoreCase("help")) {
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f&l----- &c" + Core.plugin.getName() + "&f&l-----"));
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/spl ? &6- show this help page"));
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/spl tp <world> {player} &6- teleports you (or player) in selected world"));
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/spl create <world> &6- create world with spl gen"));
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/spl delete <world> &6- unload world (world files need to be deleted manually, for safety)"));
                    // A single space is sent as a blank spacer line to close the help page.
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', " "));

                }


            } else {
                // This is the same header as the help page, followed by a pointer to /spl ?.
                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f&l----- &c" + Core.plugin.getName() + "&f&l-----"));
                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Usage: &3/spl ?"));
            }


        }


        // Returning true on every path means Bukkit never prints the command's registered usage
        // text.
        return true;
    }
}
