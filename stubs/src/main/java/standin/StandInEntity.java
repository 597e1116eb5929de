// Stand-in for a Paper entity: a killed mob, a fished item or a firework (whose meta is live).
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

public record StandInEntity(EntityType getType, Location getLocation, Player getKiller, ItemStack getItemStack, FireworkMeta getFireworkMeta)
        implements LivingEntity, Item, Firework {
    public World getWorld() { return getLocation.getWorld(); }
    /**
     * Ignored, unlike Paper, which applies it.
     */
    public void setFireworkMeta(FireworkMeta meta) { }
}
