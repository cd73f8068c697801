// A stand-in of the Minecraft server, not the real one: only what the plugin reaches and a console to drive it.
package org.bukkit.craftbukkit.v1_8_R3;

/** The same server, seen by the plugin as a 1.8 one through this package's name. */
public class CraftServer extends org.bukkit.craftbukkit.v1_12_R1.CraftServer {
}
