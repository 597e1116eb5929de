/*
 * Builds the registry of jobs from every .yml file in the folder that ConfigManager provides,
 * filling defaults for a missing name, permission, max level or level-up actions. Lookups ignore
 * case. The constructor needs plugin.getConfigManager() to already return a loaded manager.
 * loadJobs clears and rebuilds the map, so it can be rerun to reload.
 */
package me.dortenia.xjobs.managers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dortenia.xjobs.xJobs;

import org.bukkit.configuration.file.YamlConfiguration;

public class JobManager {

    private final xJobs plugin;
    /**
     * Keys are lowercased ids, so a file named Miner.yml is stored under "miner".
     */
    private final Map<String, Job> jobs = new HashMap<>();

    public JobManager(xJobs plugin) {
        this.plugin = plugin;
        loadJobs();
    }

    public void loadJobs() {
        jobs.clear();
        File folder = plugin.getConfigManager().getJobsFolder();
        // Only names ending in lowercase ".yml" match, and listFiles returns null if the folder is
        // missing or cannot be read.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));

        if (files == null) return;

        for (File file : files) {
            try {
                YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                // replace removes every ".yml", not just the suffix, so "a.yml.yml" becomes id
                // "a".
                String id = file.getName().replace(".yml", "");
                
                // Defaults are the built-in English name for the id, permission "default" and max
                // level 100.
                String name = config.getString("name", defaultEnglishName(id));
                String permission = config.getString("permission", "default");
                int maxLevel = config.getInt("max-level", 100);

                List<String> levelUpActions;
                // contains is used instead of checking for an empty list, so an explicit empty
                // list in the file turns off the default actions; only an absent key brings them
                // in.
                if (config.contains("level-up-actions")) {
                    levelUpActions = config.getStringList("level-up-actions");
                } else {
                    levelUpActions = defaultEnglishLevelUpActions(id, name);
                }

                Job job = new Job(
                    id,
                    name,
                    permission,
                    maxLevel,
                    config.getConfigurationSection("actions"),
                    levelUpActions,
                    config.getConfigurationSection("icon")
                );

                // Two files whose ids differ only in case share a key, and the one listed later
                // replaces the other; listFiles gives no order guarantee.
                jobs.put(id.toLowerCase(), job);
            } catch (Exception e) {
                plugin.getLogger().severe("Failed to load job from file: " + file.getName());
                e.printStackTrace();
            }
        }
        plugin.getLogger().info("Loaded " + jobs.size() + " jobs.");
    }

    /**
     * Returns null for an unknown id and throws on a null id because of toLowerCase.
     */
    public Job getJob(String id) {
        return jobs.get(id.toLowerCase());
    }

    /**
     * This is a view of the map, so a later loadJobs changes what callers see.
     */
    public Collection<Job> getJobs() {
        return jobs.values();
    }

    /**
     * Ids outside the built-in set fall back to the raw id as the name.
     */
    private String defaultEnglishName(String id) {
        return switch (id.toLowerCase()) {
            case "miner" -> "Miner";
            case "smelter" -> "Smelter";
            case "hunter" -> "Hunter";
            case "enchanter" -> "Enchanter";
            case "explorer" -> "Explorer";
            case "fisherman" -> "Fisherman";
            case "lumberjack" -> "Lumberjack";
            case "blacksmith" -> "Blacksmith";
            case "digger" -> "Digger";
            case "builder" -> "Builder";
            case "phantom_hunter" -> "Phantom Hunter";
            case "taster" -> "Taster";
            case "alchemist" -> "Alchemist";
            case "farmer" -> "Farmer";
            default -> id;
        };
    }

    /**
     * Chooses a colour prefix and an icon by id, with fallbacks for unknown ids, and builds four
     * actions: title, sound, firework and action bar. For example, id "miner" named "Miner" gives
     * the title line "[TITLE] &#8EC5FF✦ Level {level}!;&fProgressed in Miner".
     */
    private List<String> defaultEnglishLevelUpActions(String id, String name) {
        String color = switch (id.toLowerCase()) {
            case "miner" -> "&#8EC5FF";
            case "smelter" -> "&#FFCF99";
            case "hunter" -> "&#FF9AA2";
            case "enchanter" -> "&#CDB4FF";
            case "explorer" -> "&#A0E7E5";
            case "fisherman" -> "&#BDE0FE";
            case "lumberjack" -> "&#CDEAC0";
            case "blacksmith" -> "&#D3D3D3";
            case "digger" -> "&#C6DEF1";
            case "builder" -> "&#FAEDCB";
            case "phantom_hunter" -> "&#B5EAD7";
            case "taster" -> "&#FFDAC1";
            case "alchemist" -> "&#E4C1F9";
            case "farmer" -> "&#D0FFD3";
            default -> "&#A7D8A2";
        };

        String icon = switch (id.toLowerCase()) {
            case "miner", "digger" -> "⛏";
            case "smelter" -> "\uD83D\uDD25";
            case "hunter" -> "⚔";
            case "enchanter" -> "✨";
            case "explorer" -> "\uD83E\uDDED";
            case "fisherman" -> "\uD83C\uDFA3";
            case "lumberjack" -> "\uD83E\uDE93";
            case "blacksmith" -> "⚒";
            case "builder" -> "\uD83E\uDDF1";
            case "phantom_hunter" -> "\uD83D\uDC7B";
            case "taster" -> "\uD83C\uDF56";
            case "alchemist" -> "\uD83E\uDDEA";
            case "farmer" -> "\uD83C\uDF3E";
            default -> "✦";
        };

        List<String> actions = new ArrayList<>();
        // The ';' is where ActionParser splits the title from the subtitle.
        actions.add("[TITLE] " + color + "✦ Level {level}!;&fProgressed in " + name);
        actions.add("[SOUND] ENTITY_EXPERIENCE_ORB_PICKUP");
        actions.add("[FIREWORK]");
        actions.add("[ACTIONBAR] " + color + icon + " +1 Level &8| &f" + name + " &8| &7Level {level}");
        return actions;
    }
}
