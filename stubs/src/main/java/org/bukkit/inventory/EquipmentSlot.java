// A stand-in of the Bukkit API, not the real one: only the members that the plugin and the stand-in server call.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
