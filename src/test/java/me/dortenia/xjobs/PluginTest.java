/*
 * Checks the plugin's lifecycle and commands on the test server. It covers the default files and
 * the 14 job files, disabling without SEVERE log lines, help, unknown subcommands, tab completion
 * by permission, and how reload and permissions gate commands.
 */
package me.dortenia.xjobs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class PluginTest extends ServerTest {

    @Test
    void enablesWithItsFilesAndDisablesCleanly() {
        for (String file : new String[] {"config.yml", "messages.yml", "gui/menu.yml"}) {
            assertTrue(new File(plugin.getDataFolder(), file).isFile(), file);
        }
        assertEquals(14, new File(plugin.getDataFolder(), "jobs").list().length);
        assertEquals(14, plugin.getJobManager().getJobs().size());
        StandInServer.SERVER.disable(plugin);
        String out = run();
        // StorageManager logs database errors as severe, so no SEVERE line means saving and
        // closing the connection on disable raised none.
        assertTrue(out.contains("Plugin disabled.") && !out.contains("SEVERE"), out);
    }

    @Test
    void helpUnknownSubcommandAndTabCompletion() {
        assertTrue(run("Steve /jobs help").contains("Steve [message] §f/jobs stats §7- your jobs"));
        assertTrue(run("Steve /jobs foo").contains("Unknown command."));
        // Steve is not an op, so reload is missing from his completions, while the op Alex gets it
        // for the prefix re.
        assertTrue(run("Steve tab /jobs ").contains("[tab] [help, leave, stats]"));
        assertTrue(run("join Alex op", "Alex tab /jobs re").contains("[tab] [reload]"));
    }

    @Test
    void reloadAppliesARaisedJobLimitAndNeedsAdmin() throws Exception {
        edit("config.yml", "max-jobs-per-player: 1", "max-jobs-per-player: 2");
        assertTrue(run("join Alex", "Alex /jobs reload").contains("You do not have permission"));
        // Until the reload the old limit of 1 still applies, so Alex's second job is refused even
        // though the file already says 2.
        assertTrue(click("Alex", 10, 11).contains("You cannot take"));
        assertTrue(run("join Steve op", "Steve /jobs reload").contains("xJobs reloaded."));
        assertTrue(click("Alex", 11).contains("You are now a §fDigger"));
    }

    @Test
    void usePermissionShutsOutPlayersWithoutIt() throws Exception {
        edit("config.yml", "use-permission: default", "use-permission: xjobs.use");
        assertTrue(run("jobs reload", "Steve /jobs").contains("You do not have permission"));
        assertTrue(run("Steve perm xjobs.use", "Steve /jobs").contains("Steve [opened]"));
    }
}
