// A stand-in of the Minecraft server, not the real one: only what the plugin reaches and a console to drive it.
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> entries = new LinkedHashMap<String, Object>();

    public void setString(String key, String value) {
        entries.put(key, "\"" + value + "\"");
    }

    public void set(String key, NBTBase value) {
        entries.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : entries.entrySet())
            text.append(text.length() > 1 ? "," : "").append(entry.getKey()).append(':').append(entry.getValue());
        return text.append('}').toString();
    }
}
