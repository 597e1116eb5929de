package me.dortenia.xjobs.utils;

import java.util.Map;

import me.dortenia.xjobs.xJobs;

import org.bukkit.command.CommandSender;

/**
 * Sends the texts of messages.yml, read at each call so a reload applies at once.
 */
public class Messages {

    private final xJobs plugin;

    public Messages(xJobs plugin) {
        this.plugin = plugin;
    }

    /**
     * The text as written in messages.yml; a missing key gives the key itself, so the gap shows.
     */
    public String getRaw(String key) {
        return plugin.getConfigManager().getMessages().getString(key, key);
    }

    public void send(CommandSender sender, String key) {
        send(sender, key, Map.of());
    }

    public void send(CommandSender sender, String key, Map<String, String> placeholders) {
        // A missing key gives the key itself, which still gets the prefix.
        String message = getRaw(key);
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            // Values are put in before colouring, so "&" codes inside a value are turned into
            // colours too.
            message = message.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        // A missing prefix means none.
        String prefix = plugin.getConfigManager().getMessages().getString("prefix", "");
        // Prefix and message are coloured together, so a colour left open at the end of the prefix
        // carries into the message.
        sender.sendMessage(ColorUtils.color(prefix + message));
    }
}
