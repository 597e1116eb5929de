// Paper API stand-in.
package org.bukkit.entity;

import org.bukkit.*;

public interface Player extends HumanEntity, OfflinePlayer {
    void chat(String message);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    void sendActionBar(String message);
    void playSound(Location location, Sound sound, float volume, float pitch);
}
