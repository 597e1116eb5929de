// Paper API stand-in: the types xJobs' files and tests name.
package org.bukkit.entity;

public enum EntityType {
    FIREWORK_ROCKET, ITEM, PHANTOM, PLAYER, SKELETON, SPIDER, ZOMBIE
}
