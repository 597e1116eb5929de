package me.dortenia.xjobs;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** Runs xJobs on the stand-in server in a new plugins folder, with Steve joined, and reads what it prints. */
abstract class ServerTest {
    /**
     * A new folder per test, so the config files and data.db start fresh every time.
     */
    @TempDir
    Path pluginsDir;
    xJobs plugin;
    StandInPlayer steve;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        plugin = enable();
        run("join Steve");
        steve = StandInServer.SERVER.players.get("Steve");
    }

    @AfterEach
    void stop() {
        // Stopped while System.out is still captured, so its output stays out of the real console.
        StandInServer.SERVER.stop();
        System.setOut(console);
    }

    xJobs enable() throws Exception {
        return (xJobs) StandInServer.SERVER.load(getClass().getClassLoader(), pluginsDir.toFile());
    }

    /** Runs console lines and gives what was printed since the last call. */
    String run(String... lines) {
        for (String line : lines) StandInServer.SERVER.handle(line);
        String out = printed.toString(StandardCharsets.UTF_8);
        // Emptied so each run call returns only the output since the last one.
        printed.reset();
        return out;
    }

    String repeat(int times, String line) {
        return run(Collections.nCopies(times, line).toArray(String[]::new));
    }

    /** Opens the menu and clicks the slot, once a slot. */
    String click(String player, int... slots) {
        String out = "";
        // Opens the menu again before every click.
        for (int slot : slots) out += run(player + " /jobs", player + " click " + slot);
        return out;
    }

    /** Replaces text in a file of the plugin's data folder. */
    void edit(String file, String from, String to) throws Exception {
        Path path = pluginsDir.resolve("xJobs").resolve(file);
        // Replaces every occurrence in the file, not only the first.
        Files.writeString(path, Files.readString(path).replace(from, to));
    }
}
