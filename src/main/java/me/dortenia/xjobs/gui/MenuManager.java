/*
 * Builds the jobs chest menu and handles clicks in it. openMenu lays out the configured decorative
 * items, then places one icon per job with lore filled from the player's data, and records which
 * slot holds which job and which slots run actions. onClick finds the menu by its title and
 * cancels the click. It then runs the slot's actions if it has any, and otherwise toggles the
 * clicked job: it leaves the job if held, or joins it while the player is under the job limit. The
 * two slot maps exist once per manager and are rebuilt on every openMenu call, so clicks are
 * resolved against the most recently built layout.
 */
package me.dortenia.xjobs.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;
import me.dortenia.xjobs.database.PlayerJobData;
import me.dortenia.xjobs.managers.Job;
import me.dortenia.xjobs.utils.ActionParser;
import me.dortenia.xjobs.utils.ColorUtils;
import me.dortenia.xjobs.utils.ItemBuilder;
import me.dortenia.xjobs.xJobs;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Registers itself as an event listener in its constructor, so constructing it is enough for
 * onClick to receive events.
 */
public class MenuManager implements Listener {

    private final xJobs plugin;
    /**
     * Maps a slot number to a job id, filled from each job icon's slot.
     */
    private final Map<Integer, String> slotJobMap = new HashMap<>();
    /**
     * Maps a slot number to the action strings run when that slot is clicked; a slot with actions
     * is never also treated as a job slot on click.
     */
    private final Map<Integer, List<String>> slotActionsMap = new HashMap<>();

    public MenuManager(xJobs plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Title and size come from the menu config; size defaults to 54, which is six rows of nine.
     */
    public void openMenu(Player player) {
        ConfigurationSection menuConfig = plugin.getConfigManager().getMenu();

        String title = ColorUtils.color(menuConfig.getString("title", "Jobs"));
        int size = menuConfig.getInt("size", 54);

        // Create inventory
        Inventory inv = Bukkit.createInventory(null, size, title);

        // Both maps are emptied before the layout is rebuilt, so slots from an earlier layout do
        // not keep old jobs or actions.
        slotJobMap.clear();
        slotActionsMap.clear();

        // May be null; each use below guards for this and treats a missing record as holding no
        // jobs.
        PlayerJobData pData = plugin.getStorageManager().getPlayerData(player.getUniqueId());

        ConfigurationSection items = menuConfig.getConfigurationSection("items");
        if (items != null) {
            // Decorative items are placed before job icons, so a job icon in the same slot
            // overwrites the item.
            for (String key : items.getKeys(false)) {
                ConfigurationSection cfg = items.getConfigurationSection(key);
                if (cfg != null) buildAndSetItem(inv, cfg, player);
            }
        }

        // Fill standard Jobs into the GUI view
        for (Job job : plugin.getJobManager().getJobs()) {
            // Jobs without an icon section get no slot and cannot be chosen in the menu.
            ConfigurationSection iconCfg = job.getIconSection();
            if (iconCfg == null) continue;

            // A missing "slot" key reads as 0, the first slot.
            int slot = iconCfg.getInt("slot");
            slotJobMap.put(slot, job.getId());
            // The icon replaces a decorative item in this slot, and its actions with it.
            slotActionsMap.remove(slot);

            ItemBuilder builder = new ItemBuilder(material(iconCfg.getString("material", "STONE")));

            if (iconCfg.contains("base64")) {
                builder.setBase64(iconCfg.getString("base64"));
            }

            String nameFormat = plugin.getMessages().getRaw("gui-job-icon-name");
            // The name format's {color} becomes the job's accent colour and {job} becomes its
            // display name.
            builder.setName(nameFormat.replace("{color}", accentColor(job.getId().toLowerCase())).replace("{job}", job.getName()));

            boolean isCurrentJob = pData != null && pData.hasJob(job.getId());
            // The level is read with the lowercased id, so it is found only when active jobs are
            // keyed in lowercase.
            int currentLevel = isCurrentJob ? pData.getActiveJobs().get(job.getId().toLowerCase()).getLevel() : 0;
            int workers = plugin.getStorageManager().getWorkerCount(job.getId());

            List<String> loreTemplate;
            // A lore list in the icon config replaces the built-in template entirely; both go
            // through the same placeholder substitution.
            if (iconCfg.contains("lore")) {
                loreTemplate = iconCfg.getStringList("lore");
            } else {
                // Generate Premium Lore dynamically!
                loreTemplate = defaultPremiumLore();
            }

            int activeJobsCount = pData != null ? pData.getActiveJobs().size() : 0;
            // This is the same limit that onClick enforces, shown to the player as {max_jobs}.
            int maxJobsCount = plugin.getConfig().getInt("jobs.max-jobs-per-player", 1);

            builder.setLore(applyJobLore(loreTemplate, job, isCurrentJob, currentLevel, workers, activeJobsCount, maxJobsCount));
            inv.setItem(slot, builder.build());
        }

        // The sound plays before the inventory opens; an unknown sound name is ignored by
        // playSound.
        playSound(player, plugin.getConfig().getString("gui.open-sound", "BLOCK_CHEST_OPEN"));
        player.openInventory(inv);
    }

    /**
     * Builds one configured decorative item and places it. Name and lore pass through
     * PlaceholderAPI only when that plugin is loaded; otherwise the raw text is used.
     */
    private void buildAndSetItem(Inventory inv, ConfigurationSection cfg, Player player) {
        ItemBuilder builder = new ItemBuilder(material(cfg.getString("material", "STONE")));

        if (cfg.contains("base64")) {
            builder.setBase64(cfg.getString("base64"));
        }
        if (cfg.contains("name")) {
            String name = cfg.getString("name");
            if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
                name = PlaceholderAPI.setPlaceholders(player, name);
            }
            builder.setName(name);
        }
        if (cfg.contains("lore")) {
            List<String> parsed = new ArrayList<>();
            for (String line : cfg.getStringList("lore")) {
                if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
                    line = PlaceholderAPI.setPlaceholders(player, line);
                }
                parsed.add(line);
            }
            builder.setLore(parsed);
        }

        ItemStack item = builder.build();
        List<String> actions = cfg.getStringList("actions");

        // A "slots" list wins over a single "slot"; an item with neither key is built but never
        // placed.
        if (cfg.contains("slots")) {
            for (int s : cfg.getIntegerList("slots")) {
                // Each slot gets its own copy of the stack, while all the listed slots share the
                // same actions list.
                inv.setItem(s, item.clone());
                // Slots with no actions are left out of the map, so a click there falls through to
                // the job check.
                if (actions != null && !actions.isEmpty()) {
                    slotActionsMap.put(s, actions);
                }
            }
        } else if (cfg.contains("slot")) {
            int s = cfg.getInt("slot");
            inv.setItem(s, item);
            if (actions != null && !actions.isEmpty()) {
                slotActionsMap.put(s, actions);
            }
        }
    }

    /**
     * Handles clicks in any open inventory whose view title equals the coloured menu title, so
     * another inventory with that exact title is handled the same way.
     */
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;

        String title = ColorUtils.color(plugin.getConfigManager().getMenu().getString("title", "Jobs"));
        if (!e.getView().getTitle().equals(title)) return;

        // The click is cancelled before any slot check, so no item in the view can be taken or
        // moved, even on slots that do nothing.
        e.setCancelled(true);

        // Raw slot keeps clicks in the player's own inventory from matching menu slots
        int slot = e.getRawSlot();

        // Check custom actions first
        if (slotActionsMap.containsKey(slot)) {
            // The actions run in list order, and the job toggle is skipped for this slot.
            for (String action : slotActionsMap.get(slot)) {
                ActionParser.execute(player, action);
            }
            return;
        }

        // Fallback default jobs behavior if clicked on a Job slot without actions mapped
        if (!slotJobMap.containsKey(slot)) return;

        String jobId = slotJobMap.get(slot);
        Job job = plugin.getJobManager().getJob(jobId);

        if (job == null) return;

        // As with the command, a permission of "default" means the job needs none.
        if (!job.getPermission().equalsIgnoreCase("default") && !player.hasPermission(job.getPermission())) {
            plugin.getMessages().send(player, "job-no-permission", Map.of("job", job.getName()));
            return;
        }

        PlayerJobData data = plugin.getStorageManager().getPlayerData(player.getUniqueId());
        // A player without loaded data gets no reply and no change.
        if (data == null) return;

        // Clicking a job already held resigns from it. This path has no job-limit check and
        // removes the database entry directly.
        if (data.hasJob(jobId)) {
            data.removeJob(jobId);
            plugin.getStorageManager().removeJobFromDatabase(player.getUniqueId(), jobId);
            plugin.getMessages().send(player, "job-left", Map.of("job", job.getName()));
            plugin.getDiscordManager().logLeave(player.getName(), job.getName());
            playSound(player, plugin.getConfig().getString("gui.leave-sound", "UI_BUTTON_CLICK"));
            player.closeInventory();
            return;
        }

        int maxJobs = plugin.getConfig().getInt("jobs.max-jobs-per-player", 1);
        // Joining is refused once the active count reaches the limit; with the default limit of 1,
        // a player holding one job must leave it first.
        if (data.getActiveJobs().size() >= maxJobs) {
            plugin.getMessages().send(player, "job-max-jobs", Map.of("job", job.getName()));
            playSound(player, "ENTITY_VILLAGER_NO");
            return;
        }

        // A new job starts at level 1 with 0 XP, and the whole player record is saved rather than
        // just this job.
        data.addJob(jobId, 1, 0.0);
        plugin.getStorageManager().savePlayer(player.getUniqueId());

        plugin.getMessages().send(player, "job-joined", Map.of("job", job.getName()));
        plugin.getDiscordManager().logJoin(player.getName(), job.getName());
        playSound(player, plugin.getConfig().getString("gui.join-sound", "ENTITY_PLAYER_LEVELUP"));
        player.closeInventory();
    }

    /**
     * Looks the name up as a Material constant after uppercasing, so "diamond" and "DIAMOND" both
     * work; an unknown name logs a warning and yields STONE.
     */
    private Material material(String name) {
        try {
            return Material.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("[xJobs] Invalid material '" + name + "', defaulting to STONE.");
            return Material.STONE;
        }
    }

    /**
     * Plays at the player's location with volume and pitch 1; names that are not Sound constants
     * are skipped without a message.
     */
    private void playSound(Player player, String soundName) {
        try {
            Sound sound = Sound.valueOf(soundName.toUpperCase());
            player.playSound(player.getLocation(), sound, 1f, 1f);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Replaces the placeholders in each line through one chain of replace calls. {join_action} is
     * replaced last, so placeholders inside the click text stay literal. A placeholder inside the
     * job name, by contrast, would be replaced by a later step in the chain.
     */
    private List<String> applyJobLore(List<String> rawLore, Job job, boolean isCurrentJob, int currentLevel, int workers, int activeJobs, int maxJobs) {
        List<String> lore = new ArrayList<>();
        String id = job.getId().toLowerCase();
        String accent = accentColor(id);
        String actionHint = actionHint(id);

        // The status text gets its colour prefix here, so the configured message supplies only the
        // words.
        String status = isCurrentJob ? "&#A7D8A2" + message("gui-status-active", "ACTIVE") : "&#FFD6A5" + message("gui-status-available", "AVAILABLE");

        // Custom join action string translated via {color} placeholder
        String clickAction = isCurrentJob
                ? message("gui-leave-action", "&c✘ Click to resign")
                : message("gui-join-action", "{color}✔ Click to join").replace("{color}", accent);

        for (String line : rawLore) {
            // {level} shows 0 for jobs the player does not hold, whatever currentLevel was passed.
            String parsed = line
                    .replace("{job}", job.getName())
                    .replace("{level}", isCurrentJob ? String.valueOf(currentLevel) : "0")
                    .replace("{max_level}", String.valueOf(job.getMaxLevel()))
                    .replace("{workers}", String.valueOf(workers))
                    .replace("{status}", status)
                    .replace("{action_hint}", actionHint)
                    .replace("{info_label}", message("gui-info-label", "Information"))
                    .replace("{blurb_label}", message("gui-blurb-label", "Profession Description"))
                    .replace("{actions_label}", message("gui-actions-label", "Allowed Actions"))
                    .replace("{status_label}", message("gui-status-label", "Status"))
                    .replace("{level_label}", message("gui-level-label", "Max Level"))
                    .replace("{workers_label}", message("gui-workers-label", "Active Workers"))
                    .replace("{active_jobs_label}", message("gui-active-jobs-label", "Active Jobs"))
                    .replace("{active_jobs}", String.valueOf(activeJobs))
                    .replace("{max_jobs}", String.valueOf(maxJobs))
                    .replace("{join_action}", clickAction);
            lore.add(parsed);
        }

        return lore;
    }

    /**
     * This template is used when an icon has no lore. Its labels are read when the menu is built,
     * and the remaining placeholders are filled by applyJobLore.
     */
    private List<String> defaultPremiumLore() {
        return Arrays.asList(
                "",
                " &#A2FF5C✦ &f" + message("gui-role-overview-label", "Information") + ":",
                " &e⭐ &f" + message("gui-level-label", "Max Level") + ": &e{level}&f/&e{max_level}   ",
                " &a👥 &f" + message("gui-workers-label", "Active Workers") + ": &#D0FFD3{workers}   ",
                "",
                " &#A2FF5C✦ &f" + message("gui-gameplay-label", "Allowed Actions") + ":   ",
                " &7{action_hint}",
                "",
                "{join_action}"
        );
    }

    /**
     * A missing or blank entry falls back to the given text, so an empty line in the messages file
     * cannot blank a label.
     */
    private String message(String key, String fallback) {
        String value = plugin.getConfigManager().getMessages().getString(key);
        return value == null || value.isBlank() ? fallback : value;
    }

    /**
     * Gives a fixed colour for each known job id, matched on the lowercased id; unknown ids get
     * the default, and hunter and phantom_hunter share a colour.
     */
    private String accentColor(String jobId) {
        return switch (jobId) {
            case "miner" -> "&#B8D8FF";
            case "farmer" -> "&#D0FFD3";
            case "lumberjack" -> "&#CDEAC0";
            case "fisherman" -> "&#BDE0FE";
            case "hunter", "phantom_hunter" -> "&#F2CBFA";
            case "enchanter" -> "&#E4C1F9";
            case "smelter", "blacksmith" -> "&#FFD6A5";
            case "digger" -> "&#C6DEF1";
            case "builder" -> "&#FAEDCB";
            case "alchemist", "taster" -> "&#E2ECE9";
            case "explorer" -> "&#A9DEF9";
            default -> "&#D8E2DC";
        };
    }

    /**
     * Gives a one-line description for each known job id, matched the same way as accentColor;
     * unlike there, hunter and phantom_hunter have different hints.
     */
    private String actionHint(String jobId) {
        return switch (jobId) {
            case "miner" -> "&8▪ &7Extract ores and stones";
            case "farmer" -> "&8▪ &7Harvest various crops";
            case "lumberjack" -> "&8▪ &7Chop down forest trees";
            case "fisherman" -> "&8▪ &7Catch fish and treasures";
            case "hunter" -> "&8▪ &7Hunt hostile mobs and players";
            case "phantom_hunter" -> "&8▪ &7Eliminate flying phantoms";
            case "enchanter" -> "&8▪ &7Enchant tools and gear";
            case "smelter" -> "&8▪ &7Smelt raw materials";
            case "blacksmith" -> "&8▪ &7Forge weapons and armor";
            case "digger" -> "&8▪ &7Exhumate dirt and sand";
            case "builder" -> "&8▪ &7Construct buildings";
            case "alchemist" -> "&8▪ &7Brew magical potions";
            case "taster" -> "&8▪ &7Sample various dishes";
            case "explorer" -> "&8▪ &7Discover new territories";
            default -> "&8▪ &7Perform vocational tasks";
        };
    }
}
