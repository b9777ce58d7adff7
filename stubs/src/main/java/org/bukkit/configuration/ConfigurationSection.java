// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A live view of a map of settings; a path such as "a.b.c" walks the nested maps. */
public class ConfigurationSection {
    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    protected Map<String, Object> getValues() {
        return values;
    }

    /** A copy of the keys, so that the caller may remove keys while it walks them. */
    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored here, whereas Bukkit also lists nested paths when it is true.
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) {
                return null;
            }
            value = map.get(key);
        }
        return value;
    }

    /** Sets the value, making the sections on its path; null removes it. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null;
    }

    public int getInt(String path, int defaultValue) {
        return get(path) instanceof Number number ? number.intValue() : defaultValue;
    }

    public long getLong(String path, long defaultValue) {
        return get(path) instanceof Number number ? number.longValue() : defaultValue;
    }

    public double getDouble(String path, double defaultValue) {
        return get(path) instanceof Number number ? number.doubleValue() : defaultValue;
    }

    public boolean getBoolean(String path, boolean defaultValue) {
        return get(path) instanceof Boolean flag ? flag : defaultValue;
    }

    public boolean isBoolean(String path) {
        return get(path) instanceof Boolean;
    }
}
