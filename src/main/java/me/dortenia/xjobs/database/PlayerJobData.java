/*
 * Holds one player's level and XP per job. getActiveJobs hands out the live map itself, so callers
 * that change the map or its stats change this player's data directly.
 */
package me.dortenia.xjobs.database;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One player's active jobs in join order, keyed by lower-cased job id.
 */
public class PlayerJobData {

    private final Map<String, JobStats> activeJobs = new LinkedHashMap<>();

    public Map<String, JobStats> getActiveJobs() {
        return activeJobs;
    }

    public boolean hasJob(String jobId) {
        return activeJobs.containsKey(jobId.toLowerCase());
    }

    public void addJob(String jobId, int level, double xp) {
        // A job that is already present is replaced, so calling addJob again resets its level and
        // XP to the given values.
        activeJobs.put(jobId.toLowerCase(), new JobStats(level, xp));
    }

    public void removeJob(String jobId) {
        activeJobs.remove(jobId.toLowerCase());
    }

    public static class JobStats {
        private int level;
        private double xp;

        public JobStats(int level, double xp) {
            this.level = level;
            this.xp = xp;
        }

        public int getLevel() { return level; }
        public double getXp() { return xp; }
        public void setLevel(int level) { this.level = level; }
        public void setXp(double xp) { this.xp = xp; }
    }
}
