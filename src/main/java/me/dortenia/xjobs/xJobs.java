/*
 * Plugin entry point. onEnable creates the managers, hooks Vault and PlaceholderAPI when present,
 * registers the command and the action listeners, and starts bStats metrics. onDisable closes
 * storage. Other classes reach the managers through the getters or through the static instance.
 */
package me.dortenia.xjobs;

import me.dortenia.xjobs.commands.JobsCommand;
import me.dortenia.xjobs.database.StorageManager;
import me.dortenia.xjobs.gui.MenuManager;
import me.dortenia.xjobs.hooks.PAPIHook;
import me.dortenia.xjobs.hooks.VaultHook;
import org.bstats.bukkit.Metrics;
import me.dortenia.xjobs.listeners.ActionListeners;
import me.dortenia.xjobs.managers.ConfigManager;
import me.dortenia.xjobs.managers.DiscordManager;
import me.dortenia.xjobs.managers.JobManager;
import me.dortenia.xjobs.utils.Messages;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class xJobs extends JavaPlugin {

    /**
     * Set at the start of onEnable and null before that.
     */
    private static xJobs instance;
    private ConfigManager configManager;
    private StorageManager storageManager;
    private JobManager jobManager;
    private MenuManager menuManager;
    private Messages messages;
    private DiscordManager discordManager;

    @Override
    public void onEnable() {
        instance = this;

        // Initialize Managers
        configManager = new ConfigManager(this);
        // configManager is created first because getConfig reads through it, and later managers
        // may read config while they are built.
        messages = new Messages(this);
        storageManager = new StorageManager(this);
        jobManager = new JobManager(this);
        menuManager = new MenuManager(this);
        discordManager = new DiscordManager(this);

        // Hook Dependencies
        if (!VaultHook.setupEconomy()) {
            // A failed economy hook only logs a warning, and startup continues.
            getLogger().warning("[xJobs] Vault not found or no economy plugin detected. Economy rewards disabled.");
        }

        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PAPIHook(this).register();
            getLogger().info("[xJobs] PlaceholderAPI hooked successfully.");
        }

        // Register Commands & Listeners
        new JobsCommand(this, menuManager);
        // The command is built after menuManager, which it receives directly.
        new ActionListeners(this);

        // Init bStats (Use ID 30795 for xJobs)
        new Metrics(this, 30795);

        getLogger().info("[xJobs] Plugin enabled! Running on server version " + Bukkit.getVersion());
    }

    @Override
    public void onDisable() {
        // Guarded because onDisable may run after an onEnable that stopped before storage was
        // created.
        if (storageManager != null) {
            storageManager.close();
        }
        getLogger().info("[xJobs] Plugin disabled. Goodbye!");
    }

    /**
     * The config.yml that ConfigManager loads, so /jobs reload applies to every reader.
     */
    @Override
    public FileConfiguration getConfig() {
        // Overrides the JavaPlugin default, so it must not be called before configManager is
        // assigned in onEnable.
        return configManager.getConfig();
    }

    public static xJobs getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public StorageManager getStorageManager() {
        return storageManager;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public MenuManager getMenuManager() {
        return menuManager;
    }

    public Messages getMessages() {
        return messages;
    }

    public DiscordManager getDiscordManager() {
        return discordManager;
    }
}
