/*
 * Offers a screen for dragging the cooldown HUD box with the mouse, then returns to the screen it
 * was opened from. The box position is read from CooldownDisplayConfig in method_25426 and moved
 * in the drag handler within the screen bounds. It is written back as fractions on each
 * left-button release and in method_25419. Unlike the edit mode, the preview shows the live
 * remaining cooldown whenever one is running.
 */
package drariro.mode.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import drariro.mode.client.CooldownDisplayConfig;
import drariro.mode.client.DrariroClient;

/**
 * Lightweight drag/drop placement screen for the catch cooldown HUD.
 */
public class CatchCooldownPositionScreen extends class_437 {
	private final class_437 parent;
	private int boxX;
	private int boxY;
	private boolean dragging;
	private int dragOffsetX;
	private int dragOffsetY;

	public CatchCooldownPositionScreen(class_437 parent) {
		super(class_2561.method_43470("Move Catch Cooldown"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		CooldownDisplayConfig config = CooldownDisplayConfig.get();
		// Computed from the saved fractions with field_22789 and field_22790, the same dimensions
		// savePosition passes back, so the values round-trip.
		this.boxX = config.getHudX(this.field_22789, CatchCooldownHudRenderer.getBoxWidth());
		this.boxY = config.getHudY(this.field_22790, CatchCooldownHudRenderer.getBoxHeight());

		// The Done button only returns to the parent. It relies on the save made at each mouse
		// release to keep the dragged position.
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> this.closeToParent())
			.method_46434(this.field_22789 / 2 - 40, this.field_22790 - 30, 80, 20)
			.method_46431());
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		super.method_25420(graphics, mouseX, mouseY, partialTick);
		// Light translucent dim over the background
		graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x16000000);
		super.method_25394(graphics, mouseX, mouseY, partialTick);
		graphics.method_25300(this.field_22793, "Drag the cooldown box where you want it.", this.field_22789 / 2, 16, 0xFFFFFF);
		graphics.method_25300(this.field_22793, "A placeholder box is shown even when no cooldown is active.", this.field_22789 / 2, 30, 0xD0D0D0);
		graphics.method_25300(this.field_22793, "Press Done or ESC to keep this position.", this.field_22789 / 2, 42, 0xD0D0D0);
		// Shows the live countdown when one is running, otherwise the placeholder.
		long previewRemainingMs = DrariroClient.getRemainingCooldownMs();
		CatchCooldownHudRenderer.renderPreview(graphics, this.boxX, this.boxY, previewRemainingMs, this.dragging || this.isMouseOverBox(mouseX, mouseY));
	}

	@Override
	public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		// Empty: render() draws the background once itself, before the dim overlay.
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Only a left click over the box starts a drag; the stored offset keeps the grabbed point
		// under the cursor. Any other click falls through to the superclass handler.
		if (button == 0 && this.isMouseOverBox(mouseX, mouseY)) {
			this.dragging = true;
			this.dragOffsetX = (int) mouseX - this.boxX;
			this.dragOffsetY = (int) mouseY - this.boxY;
			return true;
		}

		return super.method_25402(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (this.dragging && button == 0) {
			// Clamped so the box stays fully on screen: on a 480-wide screen x never exceeds 480 −
			// 102 = 378, and a screen narrower than the box pins it to 0.
			this.boxX = this.clampX((int) mouseX - this.dragOffsetX);
			this.boxY = this.clampY((int) mouseY - this.dragOffsetY);
			return true;
		}

		return super.method_25403(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		// Saving on every release keeps the position even if the screen is left by a path that
		// does not save.
		if (button == 0 && this.dragging) {
			this.dragging = false;
			this.savePosition();
			return true;
		}

		return super.method_25406(mouseX, mouseY, button);
	}

	@Override
	public void method_25419() {
		// Saves before returning to the parent, so this close path keeps the box where it is, even
		// in the middle of a drag.
		this.savePosition();
		this.closeToParent();
	}

	private void closeToParent() {
		// When field_22787 is null, nothing is reopened.
		if (this.field_22787 != null) {
			this.field_22787.method_1507(this.parent);
		}
	}

	private void savePosition() {
		CooldownDisplayConfig config = CooldownDisplayConfig.get();
		config.setHudPosition(this.boxX, this.boxY, this.field_22789, this.field_22790, CatchCooldownHudRenderer.getBoxWidth(), CatchCooldownHudRenderer.getBoxHeight());
		CooldownDisplayConfig.save();
	}

	private boolean isMouseOverBox(double mouseX, double mouseY) {
		// The edges are inclusive, so the hit area reaches one pixel past the drawn box on the
		// right and bottom.
		return mouseX >= this.boxX && mouseX <= this.boxX + CatchCooldownHudRenderer.getBoxWidth()
			&& mouseY >= this.boxY && mouseY <= this.boxY + CatchCooldownHudRenderer.getBoxHeight();
	}

	private int clampX(int x) {
		return Math.max(0, Math.min(x, this.field_22789 - CatchCooldownHudRenderer.getBoxWidth()));
	}

	private int clampY(int y) {
		return Math.max(0, Math.min(y, this.field_22790 - CatchCooldownHudRenderer.getBoxHeight()));
	}
}
