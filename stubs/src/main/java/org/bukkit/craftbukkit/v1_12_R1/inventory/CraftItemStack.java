// A stand-in of the Minecraft server, not the real one: only what the plugin reaches and a console to drive it.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    private final NBTTagCompound tag;

    private CraftItemStack(net.minecraft.server.v1_12_R1.ItemStack nms) {
        super(nms.type, nms.amount);
        setDurability(nms.damage);
        tag = nms.getTag();
    }

    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack stack) {
        return new net.minecraft.server.v1_12_R1.ItemStack(stack.getType(), stack.getAmount(), stack.getDurability());
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack nms) {
        return new CraftItemStack(nms);
    }

    @Override
    public String toString() {
        return super.toString() + (tag == null ? "" : " " + tag);
    }
}
