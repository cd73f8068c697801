// A stand-in of the Bukkit API, not the real one: only the members that the plugin and the stand-in server call.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }
}
