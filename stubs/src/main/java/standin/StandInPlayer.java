// Stand-in for a player: what a plugin does to it is printed on a line starting with its name.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;

public class StandInPlayer implements Player {
    public final Set<String> permissions = new HashSet<>();
    private final String name;
    private final UUID uuid;
    private boolean op;
    private Location location;
    private StandInInventory openInventory;

    public StandInPlayer(String name, boolean op) {
        this.name = name;
        this.op = op;
        // Offline-mode UUID, the same at every join.
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        location = new Location(new PlayerWorld(World.Environment.NORMAL), 0, 64, 0);
    }

    private void print(String line) { System.out.println(name + " " + line); }

    /** Moves the player, into a world of the given environment, or the same world when null. */
    public void moveTo(double x, double z, World.Environment environment) {
        // Each environment move builds a new world object, so worlds here are never shared between
        // players, as Paper's are.
        location = new Location(environment == null ? location.getWorld() : new PlayerWorld(environment), x, 64, z);
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public EntityType getType() { return EntityType.PLAYER; }
    public Player getKiller() { return null; }
    public boolean isOp() { return op; }

    public void setOp(boolean value) {
        op = value;
        print("[op] " + value);
    }

    /**
     * Being op grants every permission here, even ones Paper denies ops by default.
     */
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    public void sendMessage(String message) { print("[message] " + message); }

    public void chat(String message) {
        if (message.startsWith("/")) StandInServer.SERVER.dispatch(this, message.substring(1));
        else print("[chat] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        print("[title] " + title + " | " + subtitle);
    }

    public void sendActionBar(String message) { print("[actionbar] " + message); }
    public void playSound(Location location, Sound sound, float volume, float pitch) { print("[sound] " + sound.name()); }

    /**
     * Snaps to whole blocks at height 64, so moveTo(1.7, -0.2, null) reads back as 1, 64, -1;
     * Paper keeps the exact position.
     */
    public Location getLocation() {
        return new Location(location.getWorld(), location.getBlockX(), 64, location.getBlockZ());
    }

    public World getWorld() { return location.getWorld(); }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openInventory = (StandInInventory) inventory;
        openInventory.describe().forEach(this::print);
        return openInventory;
    }

    public InventoryView getOpenInventory() { return openInventory; }

    public void closeInventory() {
        if (openInventory != null) print("[closed] " + openInventory.getTitle());
        openInventory = null;
    }

    private class PlayerWorld implements World {
        private final Environment environment;

        PlayerWorld(Environment environment) { this.environment = environment; }

        public String getName() { return environment.name().toLowerCase(); }

        public Environment getEnvironment() { return environment; }

        public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ, double extra) {
            print("[particle] " + particle);
        }

        public Entity spawnEntity(Location at, EntityType type) {
            print("[spawned] " + type);
            return new StandInEntity(type, at, null, null, new StandInMeta());
        }
    }
}
