// Paper API stand-in.
package org.bukkit.entity;

import org.bukkit.*;

public interface Entity {
    EntityType getType();
    Location getLocation();
    World getWorld();
}
