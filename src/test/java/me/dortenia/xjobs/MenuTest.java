/*
 * Drives the jobs menu through console lines. It covers joining, the job limit and leaving,
 * per-job permissions, configured menu-item actions with a reload, the console refusal, and colour
 * code conversion.
 */
package me.dortenia.xjobs;

import static org.junit.jupiter.api.Assertions.*;

import me.dortenia.xjobs.utils.ColorUtils;

import org.junit.jupiter.api.Test;

class MenuTest extends ServerTest {

    @Test
    void clickingAJobJoinsItWithinTheLimitAndClickingAgainLeavesIt() {
        String menu = run("Steve /jobs");
        assertTrue(menu.contains("[opened] §8Jobs (54 slots)") && menu.contains("[slot 10] IRON_PICKAXE '§x§B§8§D§8§F§F§lMiner'"), menu);
        assertTrue(run("Steve click 10").contains("Steve [message] §8[§x§A§7§D§8§A§2xJobs§8] §7§aYou are now a §fMiner"));
        // Slot 11 is refused because Steve already has Miner and the default limit is one job.
        assertTrue(click("Steve", 11).contains("You cannot take §fDigger"));
        assertTrue(click("Steve", 10).contains("You left the §fMiner"));
    }

    @Test
    void aJobsPermissionIsChecked() throws Exception {
        edit("jobs/miner.yml", "icon:", "permission: xjobs.miner\nicon:");
        run("jobs reload");
        assertTrue(click("Steve", 10).contains("You may not take the §fMiner"));
    }

    @Test
    void menuItemActionsRunAndTheConsoleHasNoMenu() throws Exception {
        assertTrue(run("Steve /jobs", "Steve click 53").contains("[message] §7See you, Steve!\nSteve [closed]"));
        edit("gui/menu.yml", "slot: 49", "slot: 10");
        assertTrue(run("jobs reload").contains("reloaded") && click("Steve", 10).contains("You are now a §fMiner"));
        assertTrue(run("jobs").contains("CONSOLE §8[§x§A§7§D§8§A§2xJobs§8] §7§cOnly players"));
    }

    @Test
    void colorsCodesAndHexColours() {
        // &z is no colour code and stays as written. Codes keep their case, so &L becomes §L, and
        // each hex digit gets its own §.
        assertEquals("§aA§Lb§x§a§B§c§1§2§3c&z", ColorUtils.color("&aA&Lb&#aBc123c&z"));
    }
}
