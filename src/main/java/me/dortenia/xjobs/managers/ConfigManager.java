/*
 * Makes sure the plugin's data folder holds config.yml, messages.yml, gui/menu.yml and a jobs
 * folder, copying the bundled defaults for any that are absent. It then parses the three YAML
 * files and exposes them, along with the jobs folder, through getters. The constructor runs
 * loadFiles, and loadFiles can be called again to reparse from disk, so the getters return
 * whatever the latest load produced.
 */
package me.dortenia.xjobs.managers;

import java.io.File;

import me.dortenia.xjobs.xJobs;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
    private final xJobs plugin;
    private FileConfiguration config;
    private FileConfiguration messages;
    private FileConfiguration menu;
    
    private File configFile;
    private File messagesFile;
    private File menuFile;
    private File jobsFolder;

    public ConfigManager(xJobs plugin) {
        this.plugin = plugin;
        loadFiles();
    }

    /**
     * saveResource is called with replace set to false, so files a server owner has edited are
     * never overwritten, yet each call still rereads all three files from disk.
     */
    public void loadFiles() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }

        configFile = new File(plugin.getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            plugin.saveResource("config.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);

        messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(messagesFile);

        // menu.yml lives in a gui subfolder, matching the gui/menu.yml resource path that is
        // copied into it.
        File guiFolder = new File(plugin.getDataFolder(), "gui");
        if (!guiFolder.exists()) {
            guiFolder.mkdirs();
        }
        menuFile = new File(guiFolder, "menu.yml");
        if (!menuFile.exists()) {
            plugin.saveResource("gui/menu.yml", false);
        }
        menu = YamlConfiguration.loadConfiguration(menuFile);

        jobsFolder = new File(plugin.getDataFolder(), "jobs");
        // Default job files are copied only when the jobs folder itself is missing, so deleting
        // one job file does not bring it back, while removing the whole folder restores all
        // fourteen defaults.
        if (!jobsFolder.exists()) {
            jobsFolder.mkdirs();
            plugin.saveResource("jobs/taster.yml", false);
            plugin.saveResource("jobs/enchanter.yml", false);
            plugin.saveResource("jobs/hunter.yml", false);
            plugin.saveResource("jobs/explorer.yml", false);
            plugin.saveResource("jobs/miner.yml", false);
            plugin.saveResource("jobs/fisherman.yml", false);
            plugin.saveResource("jobs/farmer.yml", false);
            plugin.saveResource("jobs/builder.yml", false);
            plugin.saveResource("jobs/smelter.yml", false);
            plugin.saveResource("jobs/digger.yml", false);
            plugin.saveResource("jobs/lumberjack.yml", false);
            plugin.saveResource("jobs/alchemist.yml", false);
            plugin.saveResource("jobs/blacksmith.yml", false);
            plugin.saveResource("jobs/phantom_hunter.yml", false);
        }
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public FileConfiguration getMenu() {
        return menu;
    }
    
    /**
     * The folder's job files are not parsed here; JobManager reads them through this getter.
     */
    public File getJobsFolder() {
        return jobsFolder;
    }
}
