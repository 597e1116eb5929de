/*
 * Checks the integrations: the Vault economy lookup, the PlaceholderAPI values shown in the menu,
 * and Discord webhook posts captured by a local HTTP server.
 */
package me.dortenia.xjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import me.dortenia.xjobs.hooks.VaultHook;

import org.junit.jupiter.api.Test;

import standin.StandInServer;
import standin.Webhook;

class HooksTest extends ServerTest {

    @Test
    void economyNeedsVault() {
        assertTrue(VaultHook.setupEconomy());
        // setupEconomy checks for the Vault plugin before the service lookup, so removing Vault
        // alone makes it return false.
        StandInServer.SERVER.plugins.remove("Vault");
        assertFalse(VaultHook.setupEconomy());
    }

    @Test
    void menuInfoShowsThePlayersPlaceholders() {
        String out = click("Steve", 10) + run("Steve break COAL_ORE", "Steve /jobs");
        assertTrue(out.contains("Your jobs: §fMiner' [§7Miner level §f1§7, XP §f5]"), out);
    }

    @Test
    void discordGetsJoinsAndLeavesOnlyWhenEnabled() throws Exception {
        HttpServer webhook = Webhook.start(0);
        try {
            // Steve joins before Discord is enabled, so only the leave and the rejoin after the
            // reload are posted.
            click("Steve", 10);
            edit("config.yml", "enabled: false", "enabled: true");
            edit("config.yml", "webhook-url: ''", "webhook-url: http://127.0.0.1:" + webhook.getAddress().getPort() + "/");
            String out = run("jobs reload") + click("Steve", 10, 10);
            // Posts are asynchronous, so this polls up to 100 times, 50 ms apart, until two
            // [webhook] markers appear; split gives one more piece than there are markers.
            for (int i = 0; i < 100 && out.split("\\[webhook]").length < 3; i++) {
                Thread.sleep(50);
                out += run();
            }
            assertTrue(out.contains("{\"content\": \"**Steve** left the Miner job.\"}") && out.contains("**Steve** joined the Miner job."), out);
            assertEquals(2, out.split("\\[webhook]").length - 1, out);
        } finally {
            webhook.stop(0);
        }
    }
}
