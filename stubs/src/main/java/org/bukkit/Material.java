// A stand-in of the Bukkit API, not the real one: only the members that the plugin and the stand-in server call.
package org.bukkit;

public enum Material {
    AIR(0), GOLDEN_APPLE(322), MONSTER_EGG(383);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
