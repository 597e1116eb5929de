/*
 * Loads each player's jobs from an SQLite table into a per-UUID cache on first request, and writes
 * the cached stats back with INSERT OR REPLACE on savePlayer and on close. The constructor opens
 * the connection and creates the table. If the connection cannot be opened it stays null, so every
 * later query throws in prepare and is only logged: loads give empty data, saves write nothing and
 * counts give 0. Changes made to a cached PlayerJobData reach the database only when savePlayer or
 * close runs.
 */
package me.dortenia.xjobs.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.dortenia.xjobs.xJobs;

/**
 * Keeps players' jobs in an SQLite database in the data folder, one row per player and job, with
 * each player's data cached from first use. Database errors are logged and do not stop the server.
 */
public class StorageManager {

    private final xJobs plugin;
    /**
     * Nothing here removes entries, so a player's data stays cached after they leave and is saved
     * again by close.
     */
    private final Map<UUID, PlayerJobData> cache = new HashMap<>();
    private Connection connection;

    public StorageManager(xJobs plugin) {
        this.plugin = plugin;
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "data.db"));
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS player_jobs (uuid TEXT NOT NULL, job TEXT NOT NULL, "
                        + "level INTEGER NOT NULL, xp REAL NOT NULL, PRIMARY KEY (uuid, job))");
            }
        } catch (SQLException e) {
            error("open the database", e);
        }
    }

    public PlayerJobData getPlayerData(UUID uuid) {
        // A load that fails still caches the empty PlayerJobData, so that player is not read again
        // while this manager runs.
        return cache.computeIfAbsent(uuid, this::load);
    }

    private PlayerJobData load(UUID uuid) {
        PlayerJobData data = new PlayerJobData();
        // ORDER BY rowid gives insertion order, which the LinkedHashMap keeps. savePlayer rewrites
        // all of a player's rows in map order, so jobs come back in the order the map last held
        // them.
        try (PreparedStatement statement = prepare("SELECT job, level, xp FROM player_jobs WHERE uuid = ? ORDER BY rowid", uuid.toString())) {
            ResultSet rows = statement.executeQuery();
            while (rows.next()) {
                data.addJob(rows.getString(1), rows.getInt(2), rows.getDouble(3));
            }
        } catch (SQLException e) {
            error("load " + uuid, e);
        }
        return data;
    }

    public void savePlayer(UUID uuid) {
        PlayerJobData data = cache.get(uuid);
        if (data == null) return;
        // Each job is its own statement. A job removed from the map keeps its row here, and only
        // removeJobFromDatabase deletes rows.
        for (Map.Entry<String, PlayerJobData.JobStats> job : data.getActiveJobs().entrySet()) {
            try (PreparedStatement statement = prepare("INSERT OR REPLACE INTO player_jobs (uuid, job, level, xp) VALUES (?, ?, ?, ?)",
                    uuid.toString(), job.getKey(), job.getValue().getLevel(), job.getValue().getXp())) {
                statement.executeUpdate();
            } catch (SQLException e) {
                error("save " + uuid, e);
            }
        }
    }

    public void removeJobFromDatabase(UUID uuid, String jobId) {
        try (PreparedStatement statement = prepare("DELETE FROM player_jobs WHERE uuid = ? AND job = ?", uuid.toString(), jobId.toLowerCase())) {
            statement.executeUpdate();
        } catch (SQLException e) {
            error("remove " + jobId + " of " + uuid, e);
        }
    }

    public int getWorkerCount(String jobId) {
        // This counts saved rows, so a job that was just joined and is still only in the cache is
        // not counted yet.
        try (PreparedStatement statement = prepare("SELECT COUNT(*) FROM player_jobs WHERE job = ?", jobId.toLowerCase())) {
            return statement.executeQuery().getInt(1);
        } catch (SQLException e) {
            error("count the workers of " + jobId, e);
            return 0;
        }
    }

    public void close() {
        // The cached players are saved first because those writes need the connection that is
        // closed below.
        cache.keySet().forEach(this::savePlayer);
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            error("close the database", e);
        }
    }

    private PreparedStatement prepare(String sql, Object... values) throws SQLException {
        if (connection == null) throw new SQLException("no database connection");
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters are 1-based, so values[0] fills the first ? mark.
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    private void error(String action, SQLException e) {
        plugin.getLogger().severe("[xJobs] Could not " + action + ": " + e.getMessage());
    }
}
