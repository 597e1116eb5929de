// Paper API stand-in, backed by standin.StandInServer.
package org.bukkit;

import java.util.*;
import java.util.logging.Logger;

import com.destroystokyo.paper.profile.*;
import org.bukkit.command.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import standin.*;

public final class Bukkit {
    private Bukkit() { }
    public static PluginManager getPluginManager() { return StandInServer.SERVER; }
    public static ServicesManager getServicesManager() { return StandInServer.SERVER; }
    public static ConsoleCommandSender getConsoleSender() { return StandInServer.SERVER; }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return StandInServer.SERVER.dispatch(sender, commandLine);
    }

    /**
     * Ignores owner and skips Bukkit's multiple-of-9 size check.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(size, title);
    }

    /**
     * Ignores uuid and name, which Paper keeps.
     */
    public static PlayerProfile createProfile(UUID uuid, String name) {
        Set<ProfileProperty> properties = new HashSet<>();
        return properties::add;
    }

    public static Logger getLogger() { return Logger.getLogger("Server"); }
    public static String getVersion() { return "stand-in (MC: 1.21.4)"; }
}
