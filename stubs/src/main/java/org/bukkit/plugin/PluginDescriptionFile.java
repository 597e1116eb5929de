// Paper API stand-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> values;
    public PluginDescriptionFile(InputStream stream) { values = new Yaml().load(stream); }
    /**
     * A missing key gives the string "null"; Bukkit rejects the file instead.
     */
    public String getName() { return String.valueOf(values.get("name")); }
    public String getMain() { return String.valueOf(values.get("main")); }
    public String getVersion() { return String.valueOf(values.get("version")); }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() { return (List<String>) values.getOrDefault("authors", List.of()); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
    }
}
