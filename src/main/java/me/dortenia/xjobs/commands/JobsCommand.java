/*
 * Handles the /jobs command and its tab completion. A base permission from config gates every use.
 * The subcommands reload config and jobs (admins only), leave the player's only job, print help
 * lines, or print per-job stats with an XP progress bar. With no arguments the command opens the
 * jobs menu through the shared MenuManager. Player data comes from the storage manager, job
 * definitions from the job manager, and all texts from the messages file.
 */
package me.dortenia.xjobs.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.dortenia.xjobs.database.PlayerJobData;
import me.dortenia.xjobs.gui.MenuManager;
import me.dortenia.xjobs.managers.Job;
import me.dortenia.xjobs.utils.ColorUtils;
import me.dortenia.xjobs.xJobs;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Registered as both executor and tab completer for "jobs" in its constructor, so creating one
 * instance is enough to wire up the command.
 */
public class JobsCommand implements CommandExecutor, TabCompleter {

    private final xJobs plugin;
    private final MenuManager menuManager;

    public JobsCommand(xJobs plugin, MenuManager menuManager) {
        this.plugin = plugin;
        this.menuManager = menuManager;

        plugin.getCommand("jobs").setExecutor(this);
        plugin.getCommand("jobs").setTabCompleter(this);
    }

    /**
     * Always returns true, so Bukkit never prints the command's usage text; each failure is
     * reported through a configured message instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Base permission check
        String requiredPerm = plugin.getConfig().getString("permissions.use-permission", "default");

        // A use-permission of "default" (in any letter case) means no permission is needed, and
        // any other value must be held by the sender. This check runs before subcommand dispatch,
        // so even reload requires it.
        if (!requiredPerm.equalsIgnoreCase("default") && !sender.hasPermission(requiredPerm)) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }

        if (args.length > 0) {
            switch (args[0].toLowerCase()) {
                case "reload":
                    if (!sender.hasPermission("xjobs.admin")) {
                        plugin.getMessages().send(sender, "no-permission");
                        return true;
                    }
                    // Config files are reloaded before jobs so that job loading reads the new
                    // files.
                    plugin.getConfigManager().loadFiles();
                    plugin.getJobManager().loadJobs();
                    plugin.getMessages().send(sender, "plugin-reloaded");
                    return true;

                case "leave":
                    if (!(sender instanceof Player)) {
                        plugin.getMessages().send(sender, "only-players");
                        return true;
                    }
                    handleLeave((Player) sender);
                    return true;

                case "help":
                    if (!(sender instanceof Player p)) {
                        plugin.getMessages().send(sender, "only-players");
                        return true;
                    }
                    for (String line : plugin.getConfigManager().getMessages().getStringList("help")) {
                        p.sendMessage(ColorUtils.color(line));
                    }
                    return true;

                case "stats":
                    if (!(sender instanceof Player pStats)) {
                        plugin.getMessages().send(sender, "only-players");
                        return true;
                    }
                    PlayerJobData data = plugin.getStorageManager()
                            .getPlayerData(pStats.getUniqueId());
                    // A player with no stored data and a player with no active jobs get the same
                    // "unknown-job" reply, with "none" as the job name.
                    if (data == null || data.getActiveJobs().isEmpty()) {
                        plugin.getMessages().send(pStats, "unknown-job", Map.of("job", "none"));
                        return true;
                    }

                    for (Map.Entry<String, PlayerJobData.JobStats> entry : data
                            .getActiveJobs().entrySet()) {
                        Job job = plugin.getJobManager().getJob(entry.getKey());
                        // Active jobs whose id no longer resolves to a loaded job are skipped
                        // without a message.
                        if (job == null)
                            continue;

                        int level = entry.getValue().getLevel();
                        double xp = entry.getValue().getXp();

                        double base = plugin.getConfig().getDouble("jobs.xp-base", 100);
                        double exp = plugin.getConfig().getDouble("jobs.xp-exponent", 1.5);
                        // The XP needed for the next level is base times level raised to the
                        // exponent; with the defaults 100 and 1.5, level 4 needs 100 × 4^1.5 =
                        // 800.
                        double needed = base * Math.pow(level, exp);

                        String xpNeededStr = String.valueOf(Math.round(needed));

                        // Simple visual progress bar, kept within 0-10 cells
                        int filled = (int) Math.min(10, Math.max(0, Math.round((xp / needed) * 10)));
                        // Example: 300 XP of 800 gives 3.75, which rounds to 4 filled cells and 6
                        // empty ones; the clamp stops XP above the requirement from going past 10
                        // cells.
                        String progress = "§a" + "█".repeat(filled) + "§7" + "░".repeat(10 - filled);

                        // Each line of the "stats" template is sent once per active job, with
                        // placeholders replaced before colour codes are translated.
                        for (String str : plugin.getConfigManager().getMessages().getStringList("stats")) {
                            str = str.replace("{job}", job.getName())
                                    .replace("{level}", String.valueOf(level))
                                    .replace("{max_level}", String.valueOf(job.getMaxLevel()))
                                    .replace("{xp}", String.valueOf(Math.round(xp)))
                                    .replace("{xp_needed}", xpNeededStr)
                                    .replace("{progress}", progress)
                                    .replace("{player}", pStats.getName());
                            pStats.sendMessage(ColorUtils.color(str));
                        }
                    }
                    return true;

                default:
                    plugin.getMessages().send(sender, "unknown-command");
                    return true;
            }
        }

        // Open GUI if no args
        if (!(sender instanceof Player player)) {
            plugin.getMessages().send(sender, "only-players");
            return true;
        }

        menuManager.openMenu(player);
        return true;
    }

    private void handleLeave(Player player) {
        PlayerJobData data = plugin.getStorageManager().getPlayerData(player.getUniqueId());
        if (data == null || data.getActiveJobs().isEmpty()) {
            plugin.getMessages().send(player, "unknown-job", Map.of("job", "none"));
            return;
        }

        // With several active jobs the command cannot tell which one to drop, so it refuses and
        // the player must leave through the menu.
        if (data.getActiveJobs().size() > 1) {
            plugin.getMessages().send(player, "job-leave-multiple");
            return;
        }

        // Exactly one entry remains at this point, so the first key is the job to leave.
        String jobId = data.getActiveJobs().keySet().iterator().next();
        Job job = plugin.getJobManager().getJob(jobId);
        // The raw id stands in as the display name when the job lookup returns null.
        String jobName = (job != null) ? job.getName() : jobId;

        // The job is removed from the in-memory data first, then from the database, and only then
        // are the player and the Discord log told.
        data.removeJob(jobId);
        plugin.getStorageManager().removeJobFromDatabase(player.getUniqueId(), jobId);
        plugin.getMessages().send(player, "job-left", Map.of("job", jobName));
        plugin.getDiscordManager().logLeave(player.getName(), jobName);
    }

    /**
     * Suggests subcommands only for the first argument, keeping those whose start matches the
     * typed text case-insensitively. Reload is offered only to holders of xjobs.admin, and later
     * arguments get an empty list.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            completions.add("help");
            completions.add("leave");
            completions.add("stats");
            if (sender.hasPermission("xjobs.admin")) {
                completions.add("reload");
            }
        }

        List<String> result = new ArrayList<>();
        for (String c : completions) {
            if (c.toLowerCase().startsWith(args[0].toLowerCase())) {
                result.add(c);
            }
        }

        return result;
    }
}
