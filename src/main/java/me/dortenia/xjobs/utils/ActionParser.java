/*
 * Carries out one configured action line for a player. A bracketed tag at the start picks the
 * effect and the rest of the line is its argument, with player-name placeholders substituted for
 * most tags. Blank lines and unknown tags do nothing, and an unknown sound or particle name logs a
 * warning instead of throwing.
 */
package me.dortenia.xjobs.utils;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class ActionParser {

    public static void execute(Player player, String actionLine) {
        if (actionLine == null || actionLine.isBlank()) return;
        // Prefix checks are case-sensitive and need the single space after the tag; only
        // [FIREWORK] and [CLOSE] ignore case, and they must be the whole line.
        String action = actionLine.trim();

        if (action.startsWith("[MESSAGE] ")) {
            // Each substring index is its tag's length plus the space, 10 for "[MESSAGE] ";
            // [MESSAGE] replaces both %player% and {player}, while [RAWMESSAGE] replaces only
            // {player}.
            player.sendMessage(ColorUtils.color(action.substring(10).replace("%player%", player.getName()).replace("{player}", player.getName())));
        } else if (action.startsWith("[RAWMESSAGE] ")) {
            player.sendMessage(ColorUtils.color(action.substring(13).replace("{player}", player.getName())));
        } else if (action.startsWith("[CMD] ")) {
            String cmd = action.substring(6).replace("%player%", player.getName()).replace("{player}", player.getName());
            // Runs as the console.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
        } else if (action.startsWith("[PLAYER] ")) {
            String cmd = action.substring(9).replace("%player%", player.getName()).replace("{player}", player.getName());
            // The leading slash makes the chat line run as the player's own command, with their
            // permissions.
            player.chat("/" + cmd);
        } else if (action.startsWith("[OPCMD] ")) {
            String cmd = action.substring(8).replace("%player%", player.getName()).replace("{player}", player.getName());
            // The finally block puts back the player's earlier op status even if the command
            // throws.
            boolean wasOp = player.isOp();
            player.setOp(true);
            try {
                Bukkit.dispatchCommand(player, cmd);
            } finally {
                player.setOp(wasOp);
            }
        } else if (action.startsWith("[TITLE] ")) {
            // Title and subtitle are separated by the first ';'
            String content = action.substring(8).replace("{player}", player.getName());
            // The limit of 2 splits only at the first ';', so "A;B;C" gives title "A" and subtitle
            // "B;C"; with no ';' the subtitle is empty.
            String[] parts = content.split(";", 2);
            String title = parts.length > 0 ? ColorUtils.color(parts[0]) : "";
            String subtitle = parts.length > 1 ? ColorUtils.color(parts[1]) : "";
            // Fade-in, stay and fade-out times are in ticks.
            player.sendTitle(title, subtitle, 10, 70, 20);
        } else if (action.startsWith("[ACTIONBAR] ")) {
            player.sendActionBar(ColorUtils.color(action.substring(12).replace("{player}", player.getName())));
        } else if (action.startsWith("[SOUND] ")) {
            String soundStr = action.substring(8).trim();
            try {
                // Uppercasing lets lowercase names such as entity_experience_orb_pickup resolve.
                Sound sound = Sound.valueOf(soundStr.toUpperCase());
                player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
            } catch (IllegalArgumentException e) {
                Bukkit.getLogger().warning("[xJobs] Unknown sound: " + soundStr);
            }
        } else if (action.startsWith("[PARTICLE] ")) {
            String particleStr = action.substring(11).trim();
            try {
                Particle particle = Particle.valueOf(particleStr.toUpperCase());
                // Spawns 30 particles one block above the feet, spread 0.5 on each axis, at speed
                // 0.05.
                player.getWorld().spawnParticle(particle, player.getLocation().add(0, 1, 0), 30, 0.5, 0.5, 0.5, 0.05);
            } catch (IllegalArgumentException e) {
                Bukkit.getLogger().warning("[xJobs] Unknown particle: " + particleStr);
            }
        } else if (action.equalsIgnoreCase("[FIREWORK]")) {
            // The firework entity type name differs between server versions
            EntityType fwType = null;
            try {
                fwType = EntityType.valueOf("FIREWORK_ROCKET");
            } catch (IllegalArgumentException ignored) {}
            
            if (fwType == null) {
                try {
                    fwType = EntityType.valueOf("FIREWORK");
                } catch (IllegalArgumentException ignored) {}
            }
            
            // If neither name exists, the action quietly does nothing.
            if (fwType == null) return;

            Firework fw = (Firework) player.getWorld().spawnEntity(player.getLocation(), fwType);
            FireworkMeta fwm = fw.getFireworkMeta();
            fwm.addEffect(FireworkEffect.builder()
                .withColor(Color.LIME, Color.AQUA)
                .withFade(Color.GREEN)
                .with(FireworkEffect.Type.BALL_LARGE)
                .trail(true)
                .flicker(true)
                .build());
            // Power 1 gives a short flight before the burst.
            fwm.setPower(1);
            fw.setFireworkMeta(fwm);
        } else if (action.equalsIgnoreCase("[CLOSE]")) {
            player.closeInventory();
        }
    }
}
