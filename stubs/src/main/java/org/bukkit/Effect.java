// A stand-in of the Bukkit API, not the real one: only the members that the plugin and the stand-in server call.
package org.bukkit;

public enum Effect {
    SMOKE, EXTINGUISH
}
