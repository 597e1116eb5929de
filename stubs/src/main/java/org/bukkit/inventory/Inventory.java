// Paper API stand-in.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;

public interface Inventory {
    void setItem(int index, ItemStack item);
    List<HumanEntity> getViewers();
}
