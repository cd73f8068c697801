// A stand-in of the Minecraft server, not the real one: only what the plugin reaches and a console to drive it.
package net.minecraft.server.v1_12_R1;

public abstract class NBTBase {
}
