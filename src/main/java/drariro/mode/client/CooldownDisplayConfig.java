/*
 * Holds the client's cooldown HUD preferences as one shared instance, read from and written to a
 * pretty-printed JSON file in the directory passed to load. The HUD position is stored as two
 * fractions of the free screen space rather than as pixels. getHudX and getHudY map those
 * fractions onto any screen size, and setHudPosition turns a dragged pixel position back into
 * fractions. load must run before save can write anything.
 */
package drariro.mode.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import drariro.mode.CobblemonDrariro;

/**
 * Client-side UI preferences for the catch cooldown HUD.
 * Stored in cobblemon_drariro_client.json in the config directory.
 */
public class CooldownDisplayConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String CONFIG_FILE = "cobblemon_drariro_client.json";

	private static CooldownDisplayConfig INSTANCE;
	private static Path configPath;

	private boolean showCooldownTimer = true;
	private double hudAnchorX = 0.02D;
	private double hudAnchorY = 0.08D;

	/**
	 * A missing file, or one that cannot be read or parsed, is replaced by defaults that are
	 * written out at once.
	 */
	public static void load(Path configDir) {
		configPath = configDir.resolve(CONFIG_FILE);

		if (Files.exists(configPath)) {
			try {
				INSTANCE = GSON.fromJson(Files.readString(configPath), CooldownDisplayConfig.class);
			} catch (IOException | JsonParseException e) {
				CobblemonDrariro.LOGGER.error("Failed to load client cooldown display config, using defaults", e);
				INSTANCE = new CooldownDisplayConfig();
				save();
			}
		} else {
			INSTANCE = new CooldownDisplayConfig();
			save();
		}
	}

	/**
	 * Creates defaults on first use, so callers get an instance even before load runs or when the
	 * parse gave null.
	 */
	public static CooldownDisplayConfig get() {
		if (INSTANCE == null) {
			INSTANCE = new CooldownDisplayConfig();
		}
		return INSTANCE;
	}

	public static void save() {
		// No path is known until load has run, so saving before that is skipped without logging.
		if (configPath == null) {
			return;
		}

		try {
			Files.createDirectories(configPath.getParent());
			Files.writeString(configPath, GSON.toJson(get()));
		} catch (IOException e) {
			CobblemonDrariro.LOGGER.error("Failed to save client cooldown display config", e);
		}
	}

	public boolean isShowCooldownTimer() {
		return showCooldownTimer;
	}

	public void setShowCooldownTimer(boolean showCooldownTimer) {
		this.showCooldownTimer = showCooldownTimer;
	}

	/**
	 * Scales the stored fraction by the width left over after the box. For example, an anchor of
	 * 0.02 on a 480-wide screen with the 102-wide box gives round(0.02 × 378) = 8. A screen
	 * narrower than the box gives 0.
	 */
	public int getHudX(int screenWidth, int boxWidth) {
		int availableWidth = Math.max(0, screenWidth - boxWidth);
		return (int) Math.round(clamp01(hudAnchorX) * availableWidth);
	}

	public int getHudY(int screenHeight, int boxHeight) {
		int availableHeight = Math.max(0, screenHeight - boxHeight);
		return (int) Math.round(clamp01(hudAnchorY) * availableHeight);
	}

	/**
	 * Reverses getHudX and getHudY: x=189 on a 480-wide screen with a 102-wide box stores 189 /
	 * 378 = 0.5. The divisor floor of 1 avoids dividing by zero when the box fills or exceeds the
	 * screen, and in that case the position clamps to 0.
	 */
	public void setHudPosition(int x, int y, int screenWidth, int screenHeight, int boxWidth, int boxHeight) {
		int availableWidth = Math.max(1, screenWidth - boxWidth);
		int availableHeight = Math.max(1, screenHeight - boxHeight);
		int clampedX = Math.max(0, Math.min(x, screenWidth - boxWidth));
		int clampedY = Math.max(0, Math.min(y, screenHeight - boxHeight));
		hudAnchorX = clamp01((double) clampedX / availableWidth);
		hudAnchorY = clamp01((double) clampedY / availableHeight);
	}

	private static double clamp01(double value) {
		return Math.max(0.0D, Math.min(1.0D, value));
	}
}
