// Stand-in for a Paper inventory and its view: slots, title and who has it open.
package standin;

import java.util.*;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

public record StandInInventory(ItemStack[] items, String getTitle, List<HumanEntity> getViewers) implements BrewerInventory, InventoryView {
    public StandInInventory(int size, String title) { this(new ItemStack[size], title, new ArrayList<>()); }

    public void setItem(int index, ItemStack item) { items[index] = item; }

    /** The lines printed when a player opens it: title and size, then each filled slot. */
    public List<String> describe() {
        List<String> lines = new ArrayList<>(List.of("[opened] " + getTitle + " (" + items.length + " slots)"));
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) lines.add("  [slot " + slot + "] " + items[slot]);
        }
        return lines;
    }
}
