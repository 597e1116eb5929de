package me.dortenia.xjobs.hooks;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Finds the economy that Vault serves; jobs pay money only when there is one.
 */
public class VaultHook {

    private static Economy economy;

    public static boolean setupEconomy() {
        // Cleared first, so a repeat call after Vault is gone leaves no old economy behind.
        economy = null;
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) return false;
        RegisteredServiceProvider<Economy> provider = Bukkit.getServicesManager().getRegistration(Economy.class);
        // Vault present with no economy registered also gives false.
        if (provider != null) economy = provider.getProvider();
        return economy != null;
    }

    /**
     * Null when setupEconomy found none.
     */
    public static Economy getEconomy() {
        return economy;
    }
}
