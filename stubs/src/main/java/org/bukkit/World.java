// Paper API stand-in.
package org.bukkit;

import org.bukkit.entity.*;

public interface World {
    String getName();
    Environment getEnvironment();
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
    Entity spawnEntity(Location location, EntityType type);
    enum Environment { NORMAL, NETHER, THE_END }
}
