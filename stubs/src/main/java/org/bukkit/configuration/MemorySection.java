// Stand-in for Paper's MemorySection: values in nested sections, by dotted paths.
package org.bukkit.configuration;

import java.util.*;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        return values.get(path.substring(0, dot)) instanceof MemorySection child ? child.get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            Object child = values.get(path.substring(0, dot));
            if (!(child instanceof MemorySection)) values.put(path.substring(0, dot), child = new MemorySection());
            ((MemorySection) child).set(path.substring(dot + 1), value);
        } else if (value instanceof Map<?, ?> map) {
            MemorySection child = new MemorySection();
            map.forEach((key, v) -> child.set(String.valueOf(key), v));
            values.put(path, child);
        } else if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    /**
     * deep is ignored, giving only top-level keys, unlike Bukkit's dotted deep keys.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }

    /**
     * With deep, nested sections become nested maps, not Bukkit's flattened dotted paths.
     */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> copy = new LinkedHashMap<>();
        values.forEach((key, value) -> copy.put(key, deep && value instanceof MemorySection child ? child.getValues(true) : value));
        return copy;
    }
}
