// Paper API stand-in.
package org.bukkit.inventory;

public interface BrewerInventory extends Inventory {
}
