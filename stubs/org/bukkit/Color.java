// Stand-in for Bukkit's Color: an RGB value that a config saves as a map and reads back.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Color {
    public static final Color AQUA = new Color(0x00FFFF);
    public static final Color GREEN = new Color(0x008000);
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Unlike Bukkit's Color.serialize, this map holds the '==' type key, which Bukkit's config
        // writer adds.
        map.put("==", "Color");
        map.put("RED", rgb >> 16 & 0xFF);
        map.put("GREEN", rgb >> 8 & 0xFF);
        map.put("BLUE", rgb & 0xFF);
        return map;
    }

    public static Color deserialize(Map<?, ?> map) {
        return new Color(((Number) map.get("RED")).intValue() << 16 | ((Number) map.get("GREEN")).intValue() << 8 | ((Number) map.get("BLUE")).intValue());
    }

    public String toString() {
        return String.format("#%06X", rgb);
    }
}
