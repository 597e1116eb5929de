// Stand-in for Paper's Sound (an interface since 1.21.3): the sounds xJobs names.
package org.bukkit;

public interface Sound {
    Sound BLOCK_CHEST_OPEN = () -> "BLOCK_CHEST_OPEN";
    Sound ENTITY_EXPERIENCE_ORB_PICKUP = () -> "ENTITY_EXPERIENCE_ORB_PICKUP";
    Sound ENTITY_PLAYER_LEVELUP = () -> "ENTITY_PLAYER_LEVELUP";
    Sound ENTITY_VILLAGER_NO = () -> "ENTITY_VILLAGER_NO";
    Sound UI_BUTTON_CLICK = () -> "UI_BUTTON_CLICK";

    String name();

    /**
     * Only the five constants above resolve; other names throw IllegalArgumentException.
     */
    static Sound valueOf(String name) {
        try {
            return (Sound) Sound.class.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No sound " + name);
        }
    }
}
