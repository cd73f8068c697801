// A stand-in of the Bukkit API, not the real one: only the members that the plugin and the stand-in server call.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();
}
