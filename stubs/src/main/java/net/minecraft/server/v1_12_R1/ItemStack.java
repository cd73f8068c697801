// A stand-in of the Minecraft server, not the real one: only what the plugin reaches and a console to drive it.
package net.minecraft.server.v1_12_R1;

import org.bukkit.Material;

public class ItemStack {
    public final Material type;
    public final int amount;
    public final short damage;
    private NBTTagCompound tag;

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
