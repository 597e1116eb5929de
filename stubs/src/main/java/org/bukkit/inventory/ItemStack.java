// Paper API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import standin.StandInMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private ItemMeta meta = new StandInMeta();
    public ItemStack(Material type) { this.type = type; }
    public Material getType() { return type; }
    /**
     * The live meta, shared by clones too; Bukkit hands out copies.
     */
    public ItemMeta getItemMeta() { return meta; }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta;
        return true;
    }

    public ItemStack clone() {
        try {
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String toString() { return type + " " + meta; }
}
