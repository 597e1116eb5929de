// Paper API stand-in.
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.inventory.*;

/**
 * Not cancellable here, unlike Bukkit's.
 */
public class BrewEvent extends Event {
    private final BrewerInventory contents;
    private final List<ItemStack> results;

    public BrewEvent(BrewerInventory contents, List<ItemStack> results) {
        this.contents = contents;
        this.results = results;
    }

    public BrewerInventory getContents() { return contents; }
    public List<ItemStack> getResults() { return results; }
}
