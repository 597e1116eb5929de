/*
 * Turns game events into job rewards. Each handler maps its event to an action type and an enum
 * key: a material, an entity type or a world environment. reward looks up that entry in every
 * active job of the player, deposits the money through Vault and hands the XP to addXp. addXp
 * raises levels, runs level-up actions and saves once a level changes. Stats are changed in place
 * in StorageManager's cache, so plain XP gains reach the database only on quit or when storage
 * closes.
 */
package me.dortenia.xjobs.listeners;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.dortenia.xjobs.database.PlayerJobData;
import me.dortenia.xjobs.hooks.VaultHook;
import me.dortenia.xjobs.managers.Job;
import me.dortenia.xjobs.utils.ActionParser;
import me.dortenia.xjobs.xJobs;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Pays the XP and money of each job action (actions.TYPE.KEY in the job's file) to the players who
 * have that job, and raises their levels. Cancelled events earn nothing.
 */
public class ActionListeners implements Listener {

    private final xJobs plugin;
    // Chunks each player has entered since the server started, for EXPLORE.
    private final Set<String> visitedChunks = new HashSet<>();

    public ActionListeners(xJobs plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        reward(e.getPlayer(), "BREAK", e.getBlock().getType(), 1);
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        reward(e.getPlayer(), "PLACE", e.getBlock().getType(), 1);
    }

    @EventHandler(ignoreCancelled = true)
    public void onKill(EntityDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        // getKiller is null unless a player dealt the kill, so other deaths pay nothing.
        if (killer != null) reward(killer, "KILL", e.getEntity().getType(), 1);
    }

    @EventHandler(ignoreCancelled = true)
    public void onFish(PlayerFishEvent e) {
        if (e.getState() == PlayerFishEvent.State.CAUGHT_FISH && e.getCaught() instanceof Item item) {
            reward(e.getPlayer(), "FISH", item.getItemStack().getType(), 1);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onEat(PlayerItemConsumeEvent e) {
        reward(e.getPlayer(), "EAT", e.getItem().getType(), 1);
    }

    @EventHandler(ignoreCancelled = true)
    public void onEnchant(EnchantItemEvent e) {
        reward(e.getEnchanter(), "ENCHANT", e.getItem().getType(), 1);
    }

    @EventHandler
    public void onSmelt(FurnaceExtractEvent e) {
        // The amount multiplies the reward: taking out 8 items worth 2 XP each gives 16 XP.
        reward(e.getPlayer(), "SMELT", e.getItemType(), e.getItemAmount());
    }

    @EventHandler(ignoreCancelled = true)
    public void onCraft(CraftItemEvent e) {
        if (e.getWhoClicked() instanceof Player player) {
            // Crafts by entities that are not players are skipped. Each craft event pays once for
            // the recipe's result type, whatever its stack size.
            reward(player, "CRAFT", e.getRecipe().getResult().getType(), 1);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBrew(BrewEvent e) {
        // Every player viewing the stand is paid for every result slot. Three potions with two
        // viewers give each viewer three rewards, and no one is paid when nobody has the stand
        // open.
        for (ItemStack result : e.getResults()) {
            for (HumanEntity viewer : e.getContents().getViewers()) {
                if (viewer instanceof Player player) reward(player, "BREW", result.getType(), 1);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent e) {
        String chunk = chunk(e.getPlayer(), e.getTo());
        // The key holds the player's UUID and the world, so each player earns once per chunk per
        // world. Walking back into a chunk already entered pays nothing, while the same chunk
        // numbers in another world pay again.
        if (!chunk.equals(chunk(e.getPlayer(), e.getFrom())) && visitedChunks.add(chunk)) {
            reward(e.getPlayer(), "EXPLORE", e.getTo().getWorld().getEnvironment(), 1);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        plugin.getStorageManager().savePlayer(e.getPlayer().getUniqueId());
    }

    private String chunk(Player player, Location location) {
        // Shifting right by 4 floors block coordinates to chunk coordinates, including negatives:
        // x 17 gives chunk 1 and x -1 gives chunk -1.
        return player.getUniqueId() + "/" + location.getWorld().getName() + "/" + (location.getBlockX() >> 4) + "/" + (location.getBlockZ() >> 4);
    }

    /**
     * Pays the reward of actions.TYPE.KEY, times the amount, for each active job that lists it.
     */
    private void reward(Player player, String type, Enum<?> key, int amount) {
        PlayerJobData data = plugin.getStorageManager().getPlayerData(player.getUniqueId());
        // Every active job is checked, so an action listed in two joined jobs pays both, money
        // included.
        for (Map.Entry<String, PlayerJobData.JobStats> entry : data.getActiveJobs().entrySet()) {
            Job job = plugin.getJobManager().getJob(entry.getKey());
            if (job == null || job.getActionsSection() == null) continue;
            // The key is the enum constant's name; for example, breaking COAL_ORE reads
            // BREAK.COAL_ORE. A job without that entry pays nothing.
            ConfigurationSection reward = job.getActionsSection().getConfigurationSection(type + "." + key.name());
            if (reward == null) continue;

            Economy economy = VaultHook.getEconomy();
            double money = reward.getDouble("money") * amount;
            // With no economy, or with money of zero or less, nothing is deposited, but the XP is
            // still added.
            if (economy != null && money > 0) economy.depositPlayer(player, money);
            addXp(player, job, entry.getValue(), reward.getDouble("xp") * amount);
        }
    }

    /**
     * Adds XP and raises the level each time it reaches base * level ^ exponent, the rest carried
     * over. At the job's max level no XP is added.
     */
    private void addXp(Player player, Job job, PlayerJobData.JobStats stats, double xp) {
        if (stats.getLevel() >= job.getMaxLevel()) return;
        double base = plugin.getConfig().getDouble("jobs.xp-base", 100);
        double exponent = plugin.getConfig().getDouble("jobs.xp-exponent", 1.5);

        stats.setXp(stats.getXp() + xp);
        boolean levelledUp = false;
        // Each pass costs base * level ^ exponent and can repeat, so one gain may raise several
        // levels. With base 100 and exponent 1.5, 125 XP at level 1 pays 100 for level 2 and keeps
        // 25, which is short of the 282.8 that level 2 needs. Level-up actions run once per level
        // gained, with {level} set to the new level.
        while (stats.getLevel() < job.getMaxLevel() && stats.getXp() >= base * Math.pow(stats.getLevel(), exponent)) {
            stats.setXp(stats.getXp() - base * Math.pow(stats.getLevel(), exponent));
            stats.setLevel(stats.getLevel() + 1);
            levelledUp = true;
            for (String action : job.getLevelUpActions()) {
                ActionParser.execute(player, action.replace("{level}", String.valueOf(stats.getLevel())));
            }
        }
        if (levelledUp) plugin.getStorageManager().savePlayer(player.getUniqueId());
    }
}
