/*
 * Runs a placement mode for the cooldown HUD box without any open screen. start loads the saved
 * position and clears the current screen. After that, tick must be called each frame to poll keys
 * through GLFW and the mouse through field_1729, and render draws the instructions and a preview
 * box. All state is static, so only one session exists at a time. Dragging keeps the box on
 * screen, each mouse release saves the position, and Enter or Esc ends the session and reopens the
 * screen given to start.
 */
package drariro.mode.client.gui;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import drariro.mode.client.CooldownDisplayConfig;

import org.lwjgl.glfw.GLFW;

public final class CatchCooldownHudEditMode {
	private static boolean active = false;
	private static boolean dragging = false;
	private static int boxX = 0;
	private static int boxY = 0;
	private static int dragOffsetX = 0;
	private static int dragOffsetY = 0;
	private static boolean lastLeftPressed = false;
	private static boolean lastEscapePressed = false;
	private static boolean lastEnterPressed = false;
	private static class_437 returnScreen;

	private CatchCooldownHudEditMode() {
	}

	public static void start(class_437 screenToReturnTo) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null) {
			return;
		}

		returnScreen = screenToReturnTo;
		CooldownDisplayConfig config = CooldownDisplayConfig.get();
		// Uses the same dimensions that savePosition later passes to setHudPosition, so the stored
		// fraction converts back to the same pixels.
		boxX = config.getHudX(client.method_22683().method_4486(), CatchCooldownHudRenderer.getBoxWidth());
		boxY = config.getHudY(client.method_22683().method_4502(), CatchCooldownHudRenderer.getBoxHeight());
		dragging = false;
		// The last-pressed flags start set so a key or click still held from opening the mode is
		// not seen as a fresh edge.
		lastLeftPressed = true;
		lastEscapePressed = true;
		lastEnterPressed = true;
		active = true;

		client.method_1507(null);
		client.field_1729.method_1610();
		client.field_1729.method_1599();
	}

	public static void tick(class_310 client) {
		if (!active) {
			return;
		}

		if (client.field_1724 == null) {
			finish(client, false);
			return;
		}

		long window = client.method_22683().method_4490();
		boolean escapePressed = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_ESCAPE) == GLFW.GLFW_PRESS;
		boolean enterPressed = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_ENTER) == GLFW.GLFW_PRESS
			|| GLFW.glfwGetKey(window, GLFW.GLFW_KEY_KP_ENTER) == GLFW.GLFW_PRESS;
		// Reacts only to the press edge of Enter or Esc. finish turns the mode off, so the
		// last-pressed flags need no update on this path.
		if ((escapePressed && !lastEscapePressed) || (enterPressed && !lastEnterPressed)) {
			finish(client, true);
			return;
		}
		lastEscapePressed = escapePressed;
		lastEnterPressed = enterPressed;

		// Scales the raw cursor position by the ratio of method_4486 to method_4480 so it matches
		// the box coordinates. For example, a cursor at 960 with a ratio of 480 to 1920 gives 240.
		double mouseX = client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480();
		double mouseY = client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507();
		boolean leftPressed = client.field_1729.method_1608();

		// A drag starts only on a fresh press over the box. The offset keeps the grab point fixed:
		// a box at 20 clicked at 50 gives an offset of 30, so moving the cursor to 100 puts the
		// box at 70.
		if (leftPressed && !lastLeftPressed && isMouseOverBox(mouseX, mouseY)) {
			dragging = true;
			dragOffsetX = (int) mouseX - boxX;
			dragOffsetY = (int) mouseY - boxY;
		} else if (!leftPressed && lastLeftPressed && dragging) {
			dragging = false;
			savePosition(client);
		}

		if (dragging) {
			boxX = clampX(client, (int) mouseX - dragOffsetX);
			boxY = clampY(client, (int) mouseY - dragOffsetY);
		}

		// Updated after both checks so the press and release tests above compare against the
		// previous frame.
		lastLeftPressed = leftPressed;
	}

	public static void render(class_332 graphics) {
		if (!active) {
			return;
		}

		class_310 client = class_310.method_1551();
		double mouseX = client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480();
		double mouseY = client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507();
		graphics.method_25300(client.field_1772, "Drag the cooldown box where you want it.", graphics.method_51421() / 2, 16, 0xFFFFFF);
		graphics.method_25300(client.field_1772, "Press Enter or Esc to finish. No blur screen is used here.", graphics.method_51421() / 2, 30, 0xD0D0D0);
		// Passes 0 as the remaining time, so this preview always shows the placeholder text and
		// the dashed bar.
		CatchCooldownHudRenderer.renderPreview(graphics, boxX, boxY, 0L, dragging || isMouseOverBox(mouseX, mouseY));
	}

	public static boolean isActive() {
		return active;
	}

	/**
	 * Unlike finish, this clears the state without saving or restoring a screen.
	 */
	public static void forceStop() {
		active = false;
		dragging = false;
		returnScreen = null;
	}

	private static void finish(class_310 client, boolean restoreScreen) {
		// Saves even when the player is gone and no screen is restored.
		savePosition(client);
		active = false;
		dragging = false;
		client.field_1729.method_1612();
		client.field_1729.method_1599();
		class_437 screenToRestore = returnScreen;
		returnScreen = null;

		if (restoreScreen && screenToRestore != null) {
			client.method_1507(screenToRestore);
		}
	}

	private static void savePosition(class_310 client) {
		CooldownDisplayConfig config = CooldownDisplayConfig.get();
		config.setHudPosition(
			boxX,
			boxY,
			client.method_22683().method_4486(),
			client.method_22683().method_4502(),
			CatchCooldownHudRenderer.getBoxWidth(),
			CatchCooldownHudRenderer.getBoxHeight()
		);
		CooldownDisplayConfig.save();
	}

	private static boolean isMouseOverBox(double mouseX, double mouseY) {
		// The edges are inclusive, so the hit area is one pixel wider and taller than the drawn
		// box.
		return mouseX >= boxX && mouseX <= boxX + CatchCooldownHudRenderer.getBoxWidth()
			&& mouseY >= boxY && mouseY <= boxY + CatchCooldownHudRenderer.getBoxHeight();
	}

	private static int clampX(class_310 client, int x) {
		return Math.max(0, Math.min(x, client.method_22683().method_4486() - CatchCooldownHudRenderer.getBoxWidth()));
	}

	private static int clampY(class_310 client, int y) {
		return Math.max(0, Math.min(y, client.method_22683().method_4502() - CatchCooldownHudRenderer.getBoxHeight()));
	}
}
