/*
 * Wraps one ItemStack and its ItemMeta. The setters change the held meta and return the builder
 * for chaining, and build writes the meta back into the item.
 */
package me.dortenia.xjobs.utils;

import java.util.List;
import java.util.UUID;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds a menu item: coloured name and lore, and a head's skin from its texture value.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        item = new ItemStack(material);
        meta = item.getItemMeta();
    }

    // Other items than heads keep their look.
    public ItemBuilder setBase64(String base64) {
        if (meta instanceof SkullMeta skull) {
            // A random UUID and no name give a new profile whose only use is carrying the textures
            // property that sets the head's skin.
            PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID(), null);
            profile.setProperty(new ProfileProperty("textures", base64));
            skull.setPlayerProfile(profile);
        }
        return this;
    }

    public ItemBuilder setName(String name) {
        meta.setDisplayName(ColorUtils.color(name));
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        meta.setLore(lore.stream().map(ColorUtils::color).toList());
        return this;
    }

    public ItemStack build() {
        // build returns the same item each time, so setters called later followed by another build
        // change that item too.
        item.setItemMeta(meta);
        return item;
    }
}
