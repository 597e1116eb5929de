/*
 * Holds one job's settings as JobManager reads them from that job's YAML file; the values are set
 * only in the constructor, since there are no setters.
 */
package me.dortenia.xjobs.managers;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class Job {
    private String id;
    private String name;
    private String permission;
    private int maxLevel;
    /**
     * actionsSection and iconSection are the file's "actions" and "icon" sections, and each is
     * null when the file lacks that key.
     */
    private ConfigurationSection actionsSection;
    /**
     * Lines use ActionParser's bracket-tag format, and the defaults contain a {level} placeholder
     * that ActionParser itself does not fill.
     */
    private List<String> levelUpActions;
    private ConfigurationSection iconSection;

    public Job(String id, String name, String permission, int maxLevel, ConfigurationSection actionsSection, List<String> levelUpActions, ConfigurationSection iconSection) {
        this.id = id;
        this.name = name;
        this.permission = permission;
        this.maxLevel = maxLevel;
        this.actionsSection = actionsSection;
        this.levelUpActions = levelUpActions;
        this.iconSection = iconSection;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPermission() { return permission; }
    public int getMaxLevel() { return maxLevel; }
    public ConfigurationSection getActionsSection() { return actionsSection; }
    public List<String> getLevelUpActions() { return levelUpActions; }
    public ConfigurationSection getIconSection() { return iconSection; }
}
