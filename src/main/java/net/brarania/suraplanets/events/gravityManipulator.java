/*
 * Declares a Bukkit event listener type that contains no handler methods.
 */
package net.brarania.suraplanets.events;

import org.bukkit.event.Listener;

public class gravityManipulator implements Listener {
}
