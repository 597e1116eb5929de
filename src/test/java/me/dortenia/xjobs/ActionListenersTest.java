/*
 * Checks job rewards end to end on the test server, with Steve joining Miner at menu slot 10
 * before each test. It covers which actions pay, levelling and saving, the max level, kills with
 * no killer, and exploring.
 */
package me.dortenia.xjobs;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;

import me.dortenia.xjobs.database.PlayerJobData;
import me.dortenia.xjobs.hooks.VaultHook;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDeathEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInEntity;

class ActionListenersTest extends ServerTest {
    @BeforeEach
    void joinMiner() {
        click("Steve", 10);
    }

    private PlayerJobData.JobStats stats(String job) {
        return plugin.getStorageManager().getPlayerData(steve.getUniqueId()).getActiveJobs().get(job);
    }

    @Test
    void onlyListedActionsOfJoinedJobsEarn() {
        run("Steve break COAL_ORE", "Steve break DIRT", "Steve place STONE", "Steve kill ZOMBIE");
        // The 5 XP and balance of 1 come from COAL_ORE alone; dirt, stone and the zombie pay the
        // miner nothing.
        assertEquals(5, stats("miner").getXp());
        assertEquals(1, VaultHook.getEconomy().getBalance(steve));
    }

    @Test
    void enoughXpRaisesTheLevelRunsItsActionsAndSaves() throws Exception {
        String out = repeat(5, "Steve break DIAMOND_ORE");
        // Five breaks make 125 XP: level 1 costs 100, leaving 25 at level 2. The level-up saves to
        // data.db without Steve quitting.
        assertEquals(2, stats("miner").getLevel());
        assertEquals(25, stats("miner").getXp());
        assertTrue(out.contains("✦ Level 2! | §fProgressed in Miner") && out.contains("§fMiner §8| §7Level 2"), out);
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + pluginsDir.resolve("xJobs/data.db"))) {
            assertEquals(2, db.createStatement().executeQuery("SELECT level FROM player_jobs").getInt(1));
        }
    }

    @Test
    void noXpIsAddedAtTheMaxLevel() throws Exception {
        edit("jobs/miner.yml", "icon:", "max-level: 2\nicon:");
        run("jobs reload");
        repeat(6, "Steve break DIAMOND_ORE");
        assertEquals(2, stats("miner").getLevel());
        // The fourth break reaches 100 XP and level 2, the max, leaving 0. The last two breaks
        // then add nothing.
        assertEquals(0, stats("miner").getXp());
    }

    @Test
    void killsEarnOnlyWithAPlayerKiller() {
        // Clicking slot 10 again leaves Miner, so with the one-job limit slot 15 can take Hunter.
        click("Steve", 10, 15);
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(new StandInEntity(EntityType.ZOMBIE, null, null, null, null)));
        assertEquals(0, stats("hunter").getXp());
        run("Steve kill ZOMBIE");
        assertEquals(5, stats("hunter").getXp());
    }

    @Test
    void exploringEarnsOncePerChunk() {
        click("Steve", 10, 25);
        run("Steve move 20 0", "Steve move 25 0", "Steve move 40 0", "Steve move 20 0");
        // From x 20 through 25, 40 and back to 20 the chunks are 1, 1, 2 and 1, so only the first
        // entries into chunks 1 and 2 pay. The Nether move pays again because its key has another
        // world.
        assertEquals(4, stats("explorer").getXp());
        run("Steve move 20 0 NETHER");
        assertEquals(8, stats("explorer").getXp());
    }
}
