// Stand-in for Paper's ConfigurationSection: the getters read get(path), so MemorySection keeps the values.
package org.bukkit.configuration;

import java.util.*;

public interface ConfigurationSection {
    Object get(String path);
    void set(String path, Object value);
    Set<String> getKeys(boolean deep);
    Map<String, Object> getValues(boolean deep);

    default boolean contains(String path) { return get(path) != null; }
    default boolean isSet(String path) { return contains(path); }

    /** Defaults are written in as values when absent. */
    default void addDefault(String path, Object value) {
        if (!contains(path)) set(path, value);
    }

    default String getString(String path) { return getString(path, null); }

    default String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    default int getInt(String path) { return getInt(path, 0); }
    default int getInt(String path, int def) { return get(path) instanceof Number number ? number.intValue() : def; }
    default double getDouble(String path) { return getDouble(path, 0); }
    default double getDouble(String path, double def) { return get(path) instanceof Number number ? number.doubleValue() : def; }
    default boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }
    /**
     * Bukkit skips non-scalar entries; here every element, even a map, becomes a string.
     */
    default List<String> getStringList(String path) { return list(path).stream().map(String::valueOf).toList(); }

    /**
     * A non-numeric string throws NumberFormatException here; Bukkit skips it.
     */
    default List<Integer> getIntegerList(String path) {
        return list(path).stream().map(v -> v instanceof Number n ? n.intValue() : Integer.parseInt(v.toString())).toList();
    }

    default ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    private List<?> list(String path) { return get(path) instanceof List<?> list ? list : List.of(); }
}
