/*
 * Builds a JSON message from a configured template and posts it to the configured webhook. The
 * settings are read at each call, so a reload applies at once. Only failures are logged, once the
 * asynchronous request completes.
 */
package me.dortenia.xjobs.managers;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import me.dortenia.xjobs.xJobs;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Posts job joins and leaves to the Discord webhook of config.yml's discord section, off the
 * server thread.
 */
public class DiscordManager {

    private final xJobs plugin;
    private final HttpClient client = HttpClient.newHttpClient();

    public DiscordManager(xJobs plugin) {
        this.plugin = plugin;
    }

    public void logJoin(String player, String job) {
        post("discord.join-message", player, job);
    }

    public void logLeave(String player, String job) {
        post("discord.leave-message", player, job);
    }

    private void post(String messagePath, String player, String job) {
        FileConfiguration config = plugin.getConfig();
        String url = config.getString("discord.webhook-url", "");
        if (!config.getBoolean("discord.enabled", false) || url.isBlank()) return;

        // A missing message path gives an empty template, so empty content is still posted.
        String text = config.getString(messagePath, "").replace("{player}", player).replace("{job}", job);
        // Backslashes are doubled first so that the backslashes added for quotes and newlines are
        // not doubled again; for example, say "hi" becomes say \"hi\".
        String body = "{\"content\": \"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"}";
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body))
                    .build();
            // Any status of 300 or above counts as a failure, and the response body is discarded.
            client.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((response, error) -> {
                if (error != null || response.statusCode() >= 300) {
                    plugin.getLogger().warning("[xJobs] Discord webhook failed: " + (error != null ? error : "HTTP " + response.statusCode()));
                }
            });
        } catch (IllegalArgumentException e) {
            // URI.create throws this for a malformed URL, and the request builder throws it for a
            // scheme other than http or https, so a bad URL is logged instead of thrown.
            plugin.getLogger().warning("[xJobs] Discord webhook failed: " + e.getMessage());
        }
    }
}
