// Paper API stand-in: no header is written, and defaults are always written in as values.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    public YamlConfigurationOptions header(String header) { return this; }
    public YamlConfigurationOptions copyDefaults(boolean value) { return this; }
}
