// Stand-in for Bukkit's Player (with Spigot's particle call): a player on the stand-in server. It
// holds no permission; what it receives and the effects it sees are printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final Location location;
    private boolean online = true;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    /** The offline-mode id a server gives this name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Location getLocation() {
        return location;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[to " + name + "] " + message);
    }

    /**
     * Always false, unlike Bukkit, where granted permissions and operator status count.
     */
    public boolean hasPermission(String permission) {
        return false;
    }

    public Player getPlayer() {
        return this;
    }

    public boolean isOnline() {
        return online;
    }

    public void quit() {
        online = false;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ, float speed, int particleCount, int radius) {
            Bukkit.getServer().print("[effect to " + name + "] " + effect + " x" + particleCount + " at " + location);
        }
    }
}
