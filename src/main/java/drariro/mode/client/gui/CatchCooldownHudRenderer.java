/*
 * Draws the catch cooldown box at a fixed size of 102 by 30, both as the live HUD and as a preview
 * for the placement screen and edit mode. render shows it only while a cooldown is running and the
 * timer is enabled, placing it from the saved anchor. renderPreview draws it at a given pixel
 * position and can highlight the border. Both paths share renderBox, which formats the time and
 * draws the shadow, background, border, text and a small bar.
 */
package drariro.mode.client.gui;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

import drariro.mode.client.CooldownDisplayConfig;
import drariro.mode.client.DrariroClient;

public final class CatchCooldownHudRenderer {
	private static final int BOX_WIDTH = 102;
	private static final int BOX_HEIGHT = 30;
	private static final int BOX_BG = color(18, 14, 16, 210);
	private static final int BOX_BG_PREVIEW = color(18, 14, 16, 160);
	private static final int BOX_BORDER = color(180, 55, 65, 255);
	private static final int BOX_BORDER_SOFT = color(110, 45, 50, 255);
	private static final int TITLE_COLOR = color(235, 215, 220, 255);
	private static final int VALUE_COLOR = color(255, 215, 120, 255);
	private static final int SUBTEXT_COLOR = color(205, 180, 188, 255);

	private CatchCooldownHudRenderer() {
	}

	public static void render(class_332 graphics, float partialTick) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null || client.field_1690.field_1842) {
			return;
		}

		if (!CooldownDisplayConfig.get().isShowCooldownTimer()) {
			return;
		}

		long remainingMs = DrariroClient.getRemainingCooldownMs();
		if (remainingMs <= 0) {
			return;
		}

		int x = CooldownDisplayConfig.get().getHudX(graphics.method_51421(), BOX_WIDTH);
		int y = CooldownDisplayConfig.get().getHudY(graphics.method_51443(), BOX_HEIGHT);
		renderBox(graphics, client.field_1772, x, y, remainingMs, false, false);
	}

	public static void renderPreview(class_332 graphics, int x, int y, long remainingMs, boolean selected) {
		renderBox(graphics, class_310.method_1551().field_1772, x, y, remainingMs, selected, true);
	}

	public static int getBoxWidth() {
		return BOX_WIDTH;
	}

	public static int getBoxHeight() {
		return BOX_HEIGHT;
	}

	public static String formatRemainingTime(long remainingMs) {
		// Divides down to whole seconds, so 3723500 ms gives 1:02:03 and 65000 ms gives 01:05.
		// Negative input is raised to 0 and gives 00:00.
		long totalSeconds = Math.max(0, remainingMs / 1000);
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}

		return String.format("%02d:%02d", minutes, seconds);
	}

	private static void renderBox(class_332 graphics, class_327 font, int x, int y, long remainingMs, boolean selected, boolean previewMode) {
		// Only the top and left edges take the highlight colour; the bottom and right always use
		// the soft border.
		int borderColor = selected ? color(240, 180, 120, 255) : BOX_BORDER;
		boolean active = remainingMs > 0;
		String timeText = active ? formatRemainingTime(remainingMs) : "--:--";
		graphics.method_25294(x - 1, y - 1, x + BOX_WIDTH + 1, y + BOX_HEIGHT + 1, color(0, 0, 0, 120));
		// The lighter preview background is used only for a preview with no time remaining.
		graphics.method_25294(x, y, x + BOX_WIDTH, y + BOX_HEIGHT, previewMode && !active ? BOX_BG_PREVIEW : BOX_BG);
		graphics.method_25294(x, y, x + BOX_WIDTH, y + 1, borderColor);
		graphics.method_25294(x, y + BOX_HEIGHT - 1, x + BOX_WIDTH, y + BOX_HEIGHT, BOX_BORDER_SOFT);
		graphics.method_25294(x, y, x + 1, y + BOX_HEIGHT, borderColor);
		graphics.method_25294(x + BOX_WIDTH - 1, y, x + BOX_WIDTH, y + BOX_HEIGHT, BOX_BORDER_SOFT);

		graphics.method_51433(font, "Catch Cooldown", x + 8, y + 6, TITLE_COLOR, false);
		graphics.method_51433(font, timeText, x + 8, y + 17, VALUE_COLOR, false);

		int barX = x + 66;
		int barY = y + 19;
		int barWidth = 24;
		graphics.method_25294(barX, barY, barX + barWidth, barY + 4, color(45, 30, 34, 255));
		if (active) {
			// The fill width follows the length of the time text, not the time left. For example,
			// 01:05 gives 5 / 8 × 24 = 15 and 1:02:03 gives 21, with 12 and 24 passed as bounds.
			int fillWidth = class_3532.method_15340((int) Math.round((timeText.length() / 8.0D) * barWidth), 12, barWidth);
			graphics.method_25294(barX, barY, barX + fillWidth, barY + 4, color(220, 90, 90, 255));
		} else {
			// Without a cooldown, the bar shows four 3-pixel segments at offsets 0, 6, 12 and 18.
			for (int offset = 0; offset < barWidth; offset += 6) {
				graphics.method_25294(barX + offset, barY, barX + offset + 3, barY + 4, color(110, 90, 95, 255));
			}
		}
	}

	private static int color(int r, int g, int b, int a) {
		// Packs the channels into an ARGB int with alpha in the top byte, so an alpha of 255
		// yields a negative int.
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
