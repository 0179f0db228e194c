/*
 * Converts between an hours/minutes/seconds split and a total in seconds, clamping every input
 * into a range of 0 to 99h 59m 59s. It also formats totals, or millisecond countdowns, as short
 * text.
 */
package drariro.mode.util;

public final class CooldownDuration {

    public static final int MAX_HOURS = 99;
    public static final int MAX_MINUTES = 59;
    public static final int MAX_SECONDS_PART = 59;
    /**
     * Equals 359999 seconds, the same upper bound DrariroConfigPacket uses when it clamps incoming
     * cooldowns.
     */
    public static final int MAX_TOTAL_SECONDS = (MAX_HOURS * 3600) + (MAX_MINUTES * 60) + MAX_SECONDS_PART;

    private CooldownDuration() {
    }

    public static int clampHours(int hours) {
        return Math.max(0, Math.min(hours, MAX_HOURS));
    }

    public static int clampMinutes(int minutes) {
        return Math.max(0, Math.min(minutes, MAX_MINUTES));
    }

    public static int clampSecondsPart(int seconds) {
        return Math.max(0, Math.min(seconds, MAX_SECONDS_PART));
    }

    public static int clampTotalSeconds(int totalSeconds) {
        return Math.max(0, Math.min(totalSeconds, MAX_TOTAL_SECONDS));
    }

    /**
     * Each part is clamped before summing, so (2, 75, 10) becomes 2h 59m 10s = 10750 rather than
     * carrying the 75 minutes into hours.
     */
    public static int toTotalSeconds(int hours, int minutes, int seconds) {
        int clampedHours = clampHours(hours);
        int clampedMinutes = clampMinutes(minutes);
        int clampedSeconds = clampSecondsPart(seconds);
        return clampTotalSeconds((clampedHours * 3600) + (clampedMinutes * 60) + clampedSeconds);
    }

    /**
     * The part getters clamp first, so -5 yields 0 for every part, and 400000 yields 99, 59 and
     * 59.
     */
    public static int getHoursPart(int totalSeconds) {
        return clampTotalSeconds(totalSeconds) / 3600;
    }

    public static int getMinutesPart(int totalSeconds) {
        return (clampTotalSeconds(totalSeconds) % 3600) / 60;
    }

    public static int getSecondsPart(int totalSeconds) {
        return clampTotalSeconds(totalSeconds) % 60;
    }

    /**
     * Zero or negative totals show OFF; otherwise leading zero units are dropped but inner ones
     * kept, so 65 gives 1m 5s and 3605 gives 1h 0m 5s.
     */
    public static String formatCompact(int totalSeconds) {
        int clamped = clampTotalSeconds(totalSeconds);
        if (clamped <= 0) {
            return "OFF";
        }
        int hours = getHoursPart(clamped);
        int minutes = getMinutesPart(clamped);
        int seconds = getSecondsPart(clamped);
        if (hours > 0) {
            return hours + "h " + minutes + "m " + seconds + "s";
        }
        if (minutes > 0) {
            return minutes + "m " + seconds + "s";
        }
        return seconds + "s";
    }

    /**
     * Truncates to whole seconds and is not capped at MAX_TOTAL_SECONDS: 61999 ms gives 1m 1s, and
     * zero or negative input gives 0s rather than OFF.
     */
    public static String formatRemaining(long remainingMs) {
        long clamped = Math.max(0L, remainingMs);
        long totalSeconds = clamped / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0L) {
            return hours + "h " + minutes + "m " + seconds + "s";
        }
        if (minutes > 0L) {
            return minutes + "m " + seconds + "s";
        }
        return seconds + "s";
    }
}
