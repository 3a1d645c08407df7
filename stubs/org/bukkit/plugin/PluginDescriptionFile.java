// Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml says about the plugin.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reads plugin.yml's map; a missing key gives "null" text, where Bukkit rejects missing name or
 * main.
 */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return String.valueOf(yaml.get("name"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        return yaml.containsKey("authors") ? (List<String>) yaml.get("authors") : Collections.singletonList(String.valueOf(yaml.get("author")));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return yaml.containsKey("commands") ? (Map<String, Map<String, Object>>) yaml.get("commands") : Collections.<String, Map<String, Object>>emptyMap();
    }
}
