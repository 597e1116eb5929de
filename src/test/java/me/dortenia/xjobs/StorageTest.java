/*
 * Checks that levels and XP survive a disable and re-enable through data.db, how the commands
 * report a player with no job, and that leaving removes the job's row.
 */
package me.dortenia.xjobs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class StorageTest extends ServerTest {

    @Test
    void jobsAndLevelsLastAcrossARestart() throws Exception {
        click("Steve", 10);
        repeat(4, "Steve break DIAMOND_ORE");
        run("Steve break COAL_ORE");
        StandInServer.SERVER.disable(plugin);
        plugin = enable();
        String out = run("Steve /jobs stats");
        // Four diamond ores and one coal ore give 105 XP, which is level 2 with 5 left. The next
        // level needs 100 * 2^1.5, shown as 283.
        assertTrue(out.contains("Miner §7level §f2§7/§f100") && out.contains("§7XP §f5§7/§f283 §a§7░░░░░░░░░░"), out);
        edit("config.yml", "xp-base: 100", "xp-base: 1");
        // With xp-base 1, level 2 needs about 3 XP, so 5 XP fills the whole bar.
        assertTrue(run("jobs reload", "Steve /jobs stats").contains("§f5§7/§f3 §a██████████§7\n"));
    }

    @Test
    void statsAndLeaveWithoutAJob() {
        String out = run("Steve /jobs stats", "Steve /jobs leave");
        assertEquals(2, out.split("Unknown job: §fnone").length - 1, out);
    }

    @Test
    void leaveTakesTheOnlyJobOutOfTheDatabase() throws Exception {
        edit("config.yml", "max-jobs-per-player: 1", "max-jobs-per-player: 2");
        run("jobs reload");
        click("Steve", 10, 11);
        assertTrue(run("Steve /jobs leave").contains("You have several jobs"));
        click("Steve", 11);
        assertEquals(1, plugin.getStorageManager().getWorkerCount("miner"));
        assertTrue(run("Steve /jobs leave").contains("You left the §fMiner"));
        assertEquals(0, plugin.getStorageManager().getWorkerCount("miner"));
    }
}
