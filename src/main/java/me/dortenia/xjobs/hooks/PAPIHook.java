/*
 * Answers PlaceholderAPI requests for the xjobs identifier from the player's cached job data. It
 * gives either the list of job display names or one job's level or rounded XP.
 */
package me.dortenia.xjobs.hooks;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.dortenia.xjobs.database.PlayerJobData;
import me.dortenia.xjobs.managers.Job;
import me.dortenia.xjobs.xJobs;

import org.bukkit.OfflinePlayer;

/**
 * Placeholders %xjobs_jobs%, %xjobs_level_<job>% and %xjobs_xp_<job>%.
 */
public class PAPIHook extends PlaceholderExpansion {

    private final xJobs plugin;

    public PAPIHook(xJobs plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "xjobs";
    }

    @Override
    public String getAuthor() {
        return String.join(", ", plugin.getDescription().getAuthors());
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        if (player == null) return "";
        // A request for a player who is offline loads and caches that player's data through
        // getPlayerData.
        PlayerJobData data = plugin.getStorageManager().getPlayerData(player.getUniqueId());
        String param = params.toLowerCase();

        if (param.equals("jobs")) {
            List<String> names = new ArrayList<>();
            for (String jobId : data.getActiveJobs().keySet()) {
                Job job = plugin.getJobManager().getJob(jobId);
                // A job id with no loaded job shows as the raw id.
                names.add(job != null ? job.getName() : jobId);
            }
            return names.isEmpty() ? "none" : String.join(", ", names);
        }
        // level_<job> and xp_<job>; 0 when the player is not in that job.
        PlayerJobData.JobStats stats = data.getActiveJobs().get(param.substring(param.indexOf('_') + 1));
        if (param.startsWith("level_")) return String.valueOf(stats == null ? 0 : stats.getLevel());
        // Math.round gives a long, so 12.5 XP shows as 13.
        if (param.startsWith("xp_")) return String.valueOf(stats == null ? 0 : Math.round(stats.getXp()));
        return null;
    }
}
