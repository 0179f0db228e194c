/*
 * Builds and runs a configuration screen for the Drariro rules: the constructor copies the rule
 * values into fields, and each toggle or text box in a scrolling list reads and writes those same
 * fields through lambdas. Toggles that decide which other rows exist rebuild the whole list. The
 * display toggle and its "Move" action write to the client-side CooldownDisplayConfig straight
 * away. The rest of the rules go to the server only when Save is pressed, and only if canEditRules
 * was true; Save then closes the screen. Closing then tries, through reflection, to open the
 * randomizer mod's config screen.
 */
package drariro.mode.client.gui;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_6379;

import drariro.mode.client.CooldownDisplayConfig;
import drariro.mode.network.DrariroConfigPacket;
import drariro.mode.util.CooldownDuration;

import org.jetbrains.annotations.Nullable;

/**
 * The Drariro configuration screen.
 * Uses a red/dark theme with red accent colors.
 */
public class DrariroConfigScreen extends class_437 {

    // Color palette - Drariro theme (red/dark)
    private static final int PANEL_BG = 0xFF191416; // near-black with red tint
    private static final int HEADER_BG = 0xFF2D191E; // deep red-black
    private static final int SECTION_BG = 0xFF28191C; // dark with red tint
    private static final int BORDER_COLOR = 0xFF503237; // dark muted red
    private static final int BORDER_HIGHLIGHT = 0xFF78464B; // brighter red
    private static final int ACCENT = 0xFFC8323C; // primary Drariro red
    private static final int ACCENT_DARK = 0xFF8C282D; // darker red
    private static final int TEXT_PRIMARY = 0xFFF0E6EB; // warm white
    private static final int TEXT_SECONDARY = 0xFFDCC8D2; // pinkish-grey
    private static final int TEXT_DIM = 0xFF786E6E; // dim rose-grey
    private static final int SECTION_HEADER = 0xFFDC8C96; // soft pink
    /**
     * COLOR_ON has the same value as ACCENT, so an ON label matches the theme's red accent.
     */
    private static final int COLOR_ON = 0xFFC8323C; // red for ON
    private static final int COLOR_OFF = 0xFFC86464; // lighter red for OFF

    // Helper to create ARGB color
    private static int color(int r, int g, int b, int a) {
        // Packs four 0–255 channels into one ARGB int, with alpha in the top byte; for example,
        // color(0, 0, 0, 180) gives 0xB4000000. An alpha of 128 or more sets the sign bit, so the
        // int is negative, but the bit pattern is still the intended colour.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // Options list
    private DrariroOptionsList optionsList;
    /**
     * Holds the scroll position across list rebuilds: rebuildOptionsList reads it from the old
     * list before discarding it and applies it to the new one.
     */
    private double savedScrollAmount = 0;

    // Panel dimensions
    private int panelX, panelY, panelWidth, panelHeight;

    // Config values
    private boolean drariroModeEnabled;
    /**
     * These fields are the screen's working copy of the rules. Row lambdas read and write them,
     * and sendConfigToServer packs them into the packet. Values of rows that are hidden because a
     * parent toggle is OFF are kept, and they are still sent.
     */
    private boolean releaseFainted;
    private boolean dropHeldItemsOnRelease;
    private boolean onePerBiome;
    private boolean oneCatchPerBiomeInstance;
    private boolean onePerBiomeInstance;
    private boolean noDuplicates;
    private boolean noHealing;
    private boolean shinyClause;
    /**
     * The cooldown is edited as three strings, one per text box, and is turned back into seconds
     * only by getConfiguredCatchCooldownSeconds. An empty string counts as zero.
     */
    private String catchCooldownHoursInput;
    private String catchCooldownMinutesInput;
    private String catchCooldownSecondsInput;
    /**
     * Mirrors CooldownDisplayConfig rather than the server rules, so it is not part of the packet.
     */
    private boolean showCooldownTimer;
    /**
     * Fixed for the screen's lifetime; it sets whether rows are clickable and whether the footer
     * button saves or only closes.
     */
    private final boolean canEditRules;

    /**
     * The cooldown arrives as one total in seconds and is split into hour, minute and second parts
     * here. partToInput turns each zero part into an empty box.
     */
    public DrariroConfigScreen(boolean drariroModeEnabled,
                                boolean releaseFainted,
                                boolean dropHeldItemsOnRelease,
                                boolean onePerBiome,
                                boolean oneCatchPerBiomeInstance,
                                boolean onePerBiomeInstance,
                                boolean noDuplicates,
                                boolean noHealing,
                                boolean shinyClause,
                                int catchCooldownSeconds,
                                boolean canEditRules) {
        super(class_2561.method_43470("Drariro Configuration"));
        this.drariroModeEnabled = drariroModeEnabled;
        this.releaseFainted = releaseFainted;
        this.dropHeldItemsOnRelease = dropHeldItemsOnRelease;
        this.onePerBiome = onePerBiome;
        this.oneCatchPerBiomeInstance = oneCatchPerBiomeInstance;
        this.onePerBiomeInstance = onePerBiomeInstance;
        this.noDuplicates = noDuplicates;
        this.noHealing = noHealing;
        this.shinyClause = shinyClause;
        this.catchCooldownHoursInput = partToInput(CooldownDuration.getHoursPart(catchCooldownSeconds));
        this.catchCooldownMinutesInput = partToInput(CooldownDuration.getMinutesPart(catchCooldownSeconds));
        this.catchCooldownSecondsInput = partToInput(CooldownDuration.getSecondsPart(catchCooldownSeconds));
        // The display flag is read from the local CooldownDisplayConfig, not passed in by the
        // caller.
        this.showCooldownTimer = CooldownDisplayConfig.get().isShowCooldownTimer();
        this.canEditRules = canEditRules;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // The panel is at most 360 wide and keeps 20 px margins on each side; for example, a
        // screen 300 wide gives panelWidth 260 and panelX 20. panelY is 20, and panelHeight is the
        // screen height minus 40, leaving 20 px at the bottom as well.
        panelWidth = Math.min(360, this.field_22789 - 40);
        panelHeight = this.field_22790 - 40;
        panelX = (this.field_22789 - panelWidth) / 2;
        panelY = 20;

        // The list must exist before method_25394 runs, because render and scroll handling call
        // optionsList without a null check.
        rebuildOptionsList();

        // Save/Close button (styled)
        this.method_37063(new DrariroStyledButton(
                panelX + (panelWidth - 100) / 2, panelY + panelHeight - 32, 100, 20,
                class_2561.method_43470(canEditRules ? "◆ Save ◆" : "◆ Close ◆"), b -> {
                    // When rules are read-only the same button only closes. Either way
                    // method_25419 runs, so the randomizer hand-off in that override happens after
                    // both Save and Close.
                    if (canEditRules) {
                        sendConfigToServer();
                    }
                    method_25419();
                }));
    }

    /**
     * Builds a fresh list instead of changing rows in place, because the rows depend on
     * drariroModeEnabled and releaseFainted. Toggles that change those flags call this method
     * again from inside their own click handler.
     */
    private void rebuildOptionsList() {
        if (optionsList != null) {
            // Reads the old list's scroll amount before it is dropped, so the new list can reopen
            // at the same position.
            savedScrollAmount = optionsList.method_25341();
            this.method_37066(optionsList);
        }

        // The list fills the panel between the header and the footer. It starts 38 px below
        // panelY, just under the header separator, and ends 45 px above the panel bottom, where
        // drawFooter begins (footerY = y + h - 45).
        int listTop = panelY + 38;
        int listBottom = panelY + panelHeight - 45;
        int listLeft = panelX + 10;
        int listWidth = panelWidth - 20;

        // Every row is 24 px high; the buttons inside a row use height - 2, which leaves a 2 px
        // gap between rows.
        optionsList = new DrariroOptionsList(this.field_22787, listWidth, listBottom - listTop, listTop, 24);
        optionsList.method_46421(listLeft);

        optionsList.addSectionHeader("Core Rules");
        optionsList.addToggle("Drariro Mode", "Enable or disable Drariro mode",
                () -> drariroModeEnabled, val -> {
                    drariroModeEnabled = val;
                    // Rebuilding here makes the sub-rules appear or disappear at once. Their
                    // stored values are left as they are.
                    rebuildOptionsList();
                }, canEditRules);
        // Release Fainted and No Healing are only listed while Drariro mode is on.
        if (drariroModeEnabled) {
            optionsList.addToggle("  Release Fainted", "Fainted Pokémon are permanently released",
                    () -> releaseFainted, val -> {
                        releaseFainted = val;
                        rebuildOptionsList();
                    }, canEditRules);
            // Drop Held Items is nested a second level, so it shows only when both Drariro mode
            // and Release Fainted are on.
            if (releaseFainted) {
                optionsList.addToggle("    Drop Held Items", "When auto-released on faint, held items drop on the ground",
                        () -> dropHeldItemsOnRelease, val -> dropHeldItemsOnRelease = val, canEditRules);
            }
            optionsList.addToggle("  No Healing", "Fainted Pokémon cannot be healed or revived (Permadeath)",
                    () -> noHealing, val -> noHealing = val, canEditRules);
        }
        // The next two sections use the same condition as the block above. The list is built in
        // order, so section headers always come after the core rows.
        if (drariroModeEnabled) {
            optionsList.addSectionHeader("Biome Rules");
            optionsList.addToggle("One Catch Per Biome (Global)",
                    "You can only catch one Pokémon per biome type globally",
                    () -> onePerBiome, val -> {
                        onePerBiome = val;
                        // The global biome rule and the per-region catch rule exclude each other.
                        // Turning one ON clears the other, and turning it OFF leaves the other
                        // alone. No rebuild is needed, because ToggleEntry relabels its button
                        // from the getter on every render, so the other row shows OFF on the next
                        // frame.
                        if (val) oneCatchPerBiomeInstance = false;
                    }, canEditRules);
            optionsList.addToggle("One Catch Per 512x512 Region", "One catch per 512x512 region",
                    () -> oneCatchPerBiomeInstance, val -> {
                        oneCatchPerBiomeInstance = val;
                        // This is the mirror image of the rule above. The spawn-per-region toggle
                        // below has no such link and can be on with either catch rule.
                        if (val) onePerBiome = false;
                    }, canEditRules);
            optionsList.addToggle("One Spawn Per Biome Instance", "One spawn per 512x512 region",
                    () -> onePerBiomeInstance, val -> onePerBiomeInstance = val, canEditRules);
        }

        if (drariroModeEnabled) {
            optionsList.addSectionHeader("Other Rules");
            optionsList.addToggle("No Duplicates", "No duplicate species or evolution line",
                    () -> noDuplicates, val -> noDuplicates = val, canEditRules);
            optionsList.addToggle("Shiny Clause", "Shiny Pokémon bypass all catch restrictions",
                    () -> shinyClause, val -> shinyClause = val, canEditRules);
            // The tooltip is an empty string, so renderTooltips never shows one for this row.
            optionsList.addCooldownInputs("Catch Cooldown", "", canEditRules);
            optionsList.addToggleWithAction(
                    "Show Cooldown Timer",
                    "Show the on-screen cooldown timer while a catch cooldown is active",
                    () -> showCooldownTimer,
                    val -> {
                        showCooldownTimer = val;
                        // The display preference is saved as soon as it is toggled, not on Save.
                        // It stays editable (enabled is true) even when canEditRules is false,
                        // because it is a local setting.
                        CooldownDisplayConfig.get().setShowCooldownTimer(val);
                        CooldownDisplayConfig.save();
                    },
                    "Move",
                    button -> {
                        // Moving the timer first forces it visible and saves that, so the position
                        // screen has a timer to place. The position screen gets this screen as its
                        // argument.
                        showCooldownTimer = true;
                        CooldownDisplayConfig.get().setShowCooldownTimer(true);
                        CooldownDisplayConfig.save();
                        if (this.field_22787 != null) {
                            this.field_22787.method_1507(new CatchCooldownPositionScreen(this));
                        }
                    },
                    true,
                    true);
        }

        // The new list is handed to method_25429 and the saved scroll is applied only after all
        // rows are added, so the scroll amount can be checked against the final content height.
        this.method_25429(optionsList);
        optionsList.method_25307(savedScrollAmount);
    }

    /**
     * Drawing order sets the stacking: a translucent full-screen overlay, then the panel, header
     * and footer chrome, then the list rows, then the screen's own widgets such as the Save
     * button, and tooltips last so nothing covers them.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Draw game-style background overlay
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, color(0, 0, 0, 180));
        
        // Draw main panel with game-style border
        drawPanel(graphics, panelX, panelY, panelWidth, panelHeight);
        
        // Draw header
        drawHeader(graphics, panelX, panelY, panelWidth);
        
        // Draw footer
        drawFooter(graphics, panelX, panelY, panelWidth, panelHeight);
        
        // Render options list
        optionsList.method_25394(graphics, mouseX, mouseY, partialTick);
        
        // Render all widgets (includes buttons via renderables)
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        
        // Render tooltips on top
        optionsList.renderTooltips(graphics, this.field_22793, mouseX, mouseY, panelX, panelY, panelWidth, panelHeight);
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Intentionally empty - main background is drawn in render()
    }
    
    /**
     * Paints the frame in layers from back to front. It draws a 1 px dark halo outside the bounds,
     * the panel fill, then a bevel with lighter top and left edges and darker bottom and right
     * edges, and finally L-shaped accent corners 16 px long, set 4 px in from each corner.
     */
    private void drawPanel(class_332 graphics, int x, int y, int w, int h) {
        // Outer shadow/glow effect
        graphics.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, color(0, 0, 0, 100));
        
        // Main panel background
        graphics.method_25294(x, y, x + w, y + h, PANEL_BG);
        
        // Double-line border
        // Outer border (lighter)
        graphics.method_25294(x, y, x + w, y + 2, BORDER_COLOR); // top
        graphics.method_25294(x, y + 2, x + w, y + 3, color(90, 60, 65, 255)); // top inner light
        graphics.method_25294(x, y + h - 3, x + w, y + h - 2, color(50, 30, 35, 255)); // bottom inner dark
        graphics.method_25294(x, y + h - 2, x + w, y + h, color(40, 25, 28, 255)); // bottom
        graphics.method_25294(x, y, x + 2, y + h, BORDER_COLOR); // left
        graphics.method_25294(x + w - 2, y, x + w, y + h, color(40, 25, 28, 255)); // right
        
        // Inner border highlight
        graphics.method_25294(x + 2, y + 2, x + w - 2, y + 3, BORDER_HIGHLIGHT);
        graphics.method_25294(x + 2, y + 2, x + 3, y + h - 2, color(130, 80, 85, 255));
        graphics.method_25294(x + 3, y + h - 3, x + w - 2, y + h - 2, color(18, 12, 14, 255));
        graphics.method_25294(x + w - 3, y + 3, x + w - 2, y + h - 2, color(18, 12, 14, 255));
        
        // Corner ornaments (subtle) - red accent
        graphics.method_25294(x + 4, y + 4, x + 20, y + 5, color(200, 50, 60, 180));
        graphics.method_25294(x + 4, y + 5, x + 5, y + 20, color(200, 50, 60, 180));
        graphics.method_25294(x + w - 20, y + 4, x + w - 4, y + 5, color(200, 50, 60, 180));
        graphics.method_25294(x + w - 5, y + 5, x + w - 4, y + 20, color(200, 50, 60, 180));
        graphics.method_25294(x + 4, y + h - 5, x + 20, y + h - 4, color(200, 50, 60, 180));
        graphics.method_25294(x + 4, y + h - 20, x + 5, y + h - 5, color(200, 50, 60, 180));
        graphics.method_25294(x + w - 20, y + h - 5, x + w - 4, y + h - 4, color(200, 50, 60, 180));
        graphics.method_25294(x + w - 5, y + h - 20, x + w - 4, y + h - 5, color(200, 50, 60, 180));
    }
    
    /**
     * The header band runs from y + 2 to y + 36 and ends with a two-line rule at y + 32 to y + 36.
     * A separator below it, from y + 36 to y + 39, overlaps the list top at y + 38 by one pixel.
     * The title text depends on canEditRules.
     */
    private void drawHeader(class_332 graphics, int x, int y, int w) {
        // Header background with Drariro red tint
        graphics.method_25294(x + 2, y + 2, x + w - 2, y + 36, HEADER_BG);
        
        // Header bottom border (double line) - red accent
        graphics.method_25294(x + 2, y + 32, x + w - 2, y + 34, color(60, 35, 40, 255));
        graphics.method_25294(x + 2, y + 34, x + w - 2, y + 36, color(50, 28, 32, 255));
        
        // Red accent stripe on left
        graphics.method_25294(x + 7, y + 8, x + 8, y + 30, color(160, 40, 50, 150));
        graphics.method_25294(x + 8, y + 8, x + 10, y + 30, ACCENT);
        graphics.method_25294(x + 10, y + 8, x + 11, y + 30, color(160, 40, 50, 150));
        
        // Header text
        graphics.method_51433(this.field_22793,
                canEditRules ? "§l◆ Drariro Configuration ◆" : "§l◆ Server Drariro Rules ◆",
                x + 17, y + 14, TEXT_PRIMARY, true);
        
        // Pixel art style decoration on right - red dots
        for (int i = 0; i < 5; i++) {
            // Five 2×2 dots are placed 5 px apart, starting 30 px from the right edge. Their alpha
            // rises from 100 to 180 in steps of 20, so they fade in towards the right.
            int dotX = x + w - 30 + (i * 5);
            graphics.method_25294(dotX, y + 18, dotX + 2, y + 20, color(200, 50, 60, 100 + i * 20));
        }
        
        // Separator line with red tint
        graphics.method_25294(x + 8, y + 36, x + w - 8, y + 37, BORDER_COLOR);
        graphics.method_25294(x + 8, y + 37, x + w - 8, y + 38, color(15, 10, 12, 255));
        graphics.method_25294(x + 10, y + 38, x + w - 10, y + 39, color(120, 40, 50, 100));
    }
    
    private void drawFooter(class_332 graphics, int x, int y, int w, int h) {
        // The footer starts at the same offset (h - 45) that rebuildOptionsList uses for the list
        // bottom, so the two meet without overlapping.
        int footerY = y + h - 45;
        
        // Footer background
        graphics.method_25294(x + 2, footerY, x + w - 2, y + h - 2, color(18, 15, 16, 220));
        
        // Separator
        graphics.method_25294(x + 8, footerY, x + w - 8, footerY + 1, color(80, 50, 55, 100));
        
        // Red accent line in center
        graphics.method_25294(x + w / 2 - 40, footerY, x + w / 2 + 40, footerY + 1, color(200, 50, 60, 100));
        // In view-only mode a notice is centred 8 px into the footer. The Close button starts at
        // footerY + 13 (y + h - 32), so the text sits just above it.
        if (!canEditRules) {
            graphics.method_25300(this.field_22793, "Server-authoritative rules: view only", x + w / 2, footerY + 8, TEXT_SECONDARY);
        }
    }

    /**
     * The cooldown text boxes get the click before normal dispatch. Their entry also clears box
     * focus when the click misses all three boxes and then returns false, so normal handling still
     * runs for that click.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (optionsList != null && optionsList.mouseClickedCooldownInputs(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (optionsList != null && optionsList.keyPressedCooldownInputs(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        if (optionsList != null && optionsList.charTypedCooldownInputs(codePoint, modifiers)) {
            return true;
        }
        return super.method_25400(codePoint, modifiers);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling goes to the list first and reaches the base screen only if the list does not
        // use it. optionsList is assumed non-null here, as set up in method_25426.
        if (optionsList.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * super.method_25419 runs first, and then the randomizer's static no-argument method is looked
     * up by name and invoked. If that class is absent, nothing more happens. Any other reflection
     * failure is printed to stderr instead of being thrown, so closing this screen never fails
     * because of it.
     */
    @Override
    public void method_25419() {
        super.method_25419();
        
        // After closing, try to open the randomizer config screen via reflection
        try {
            Class<?> randomizerClient = Class.forName("cobblemon.randomizer.client.RandomizerClient");
            Method openMethod = randomizerClient.getMethod("tryOpenConfigScreenAfterDrariro");
            openMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            // Randomizer mod is not installed, silently ignore
        } catch (Exception e) {
            // Log the error but don't crash
            System.err.println("Failed to open randomizer config: " + e.getMessage());
        }
    }

    /**
     * Packs the working fields into a DrariroConfigPacket and hands it to whichever platform
     * client class is present. Rules are never sent when canEditRules is false, because only the
     * Save path calls this method.
     */
    private void sendConfigToServer() {
        // Only send packet if we have a network connection
        if (class_310.method_1551().method_1562() == null) {
            return;
        }
        
        // The arguments are positional, so their order must match the DrariroConfigPacket
        // constructor exactly. Several of them are adjacent booleans, so a swap would still
        // compile.
        DrariroConfigPacket packet = new DrariroConfigPacket(
                drariroModeEnabled,
                releaseFainted,
                dropHeldItemsOnRelease,
                onePerBiome,
                oneCatchPerBiomeInstance,
                onePerBiomeInstance,
                noDuplicates,
                noHealing,
                shinyClause,
                getConfiguredCatchCooldownSeconds());
        
        // Send through the Fabric client class, falling back to the NeoForge one where it is absent
        try {
            Class<?> platformClient;
            // The Fabric class is tried first. If it is missing, the NeoForge class is tried. If
            // both are missing, the second ClassNotFoundException is caught below and rethrown,
            // just as a missing sendConfigPacket method would be.
            try {
                platformClient = Class.forName("drariro.mode.fabric.client.ExampleModFabricClient");
            } catch (ClassNotFoundException e) {
                platformClient = Class.forName("drariro.mode.neoforge.client.CobblemonDrariroNeoForgeClient");
            }
            platformClient.getMethod("sendConfigPacket", DrariroConfigPacket.class).invoke(null, packet);
        } catch (ReflectiveOperationException e) {
            // Unlike the randomizer hook in method_25419, a failure here is rethrown unchecked and
            // is not swallowed.
            throw new RuntimeException("Failed to send config packet", e);
        }
    }

    /**
     * Zero or negative parts become an empty box instead of "0"; for example, 0 gives "" and 7
     * gives "7".
     */
    private static String partToInput(int value) {
        return value > 0 ? Integer.toString(value) : "";
    }

    /**
     * Turns one box's text into a number between 0 and maxValue. Null, blank or non-numeric text
     * counts as 0. With a maxValue of 59, "75" gives 59 and "12" gives 12.
     */
    private static int parseInputPart(String value, int maxValue) {
        if (value == null || value.isBlank()) {
            return 0;
        }

        try {
            // Clamping here puts the part in range even if the stored string was never sanitized.
            // An example is a value from the constructor whose part is larger than the box's
            // maximum.
            return Math.max(0, Math.min(Integer.parseInt(value), maxValue));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Normalizes a box's text each time it changes: non-digits are removed, only the first two
     * digits are kept, and the result is capped at maxValue. With a maxValue of 23, "1a9" gives
     * "19", and "457" gives "45", which is capped to "23". Text with no digits gives "".
     */
    private static String sanitizeCooldownInput(String value, int maxValue) {
        if (value == null || value.isBlank()) {
            return "";
        }

        // Stripping non-digits also removes a minus sign, so a negative number can never be typed.
        String digitsOnly = value.replaceAll("\\D", "");
        if (digitsOnly.isEmpty()) {
            return "";
        }

        // Keeping at most two digits matches the box limit set with method_1880(2), and it keeps
        // parseInt far from overflow.
        if (digitsOnly.length() > 2) {
            digitsOnly = digitsOnly.substring(0, 2);
        }

        try {
            int parsed = Integer.parseInt(digitsOnly);
            // The catch below can only trigger on text that parseInt rejects. Two ASCII digits
            // always parse, so it is only a guard.
            return Integer.toString(Math.min(parsed, maxValue));
        } catch (NumberFormatException ignored) {
            return "";
        }
    }

    /**
     * Combines the three clamped parts into one total in seconds. The packet uses this value, and
     * it is also recomputed every frame for the "Now:" readout beside the boxes.
     */
    private int getConfiguredCatchCooldownSeconds() {
        return CooldownDuration.toTotalSeconds(
                parseInputPart(catchCooldownHoursInput, CooldownDuration.MAX_HOURS),
                parseInputPart(catchCooldownMinutesInput, CooldownDuration.MAX_MINUTES),
                parseInputPart(catchCooldownSecondsInput, CooldownDuration.MAX_SECONDS_PART));
    }

    // ==========================================
    // Helper Interfaces
    // ==========================================
    
    /**
     * Functional interface for boolean getter
     */
    @FunctionalInterface
    interface BooleanSupplier {
        /**
         * Carries a row's read of its current value from one of the screen's boolean fields.
         */
        boolean get();
    }
    
    /**
     * Functional interface for boolean setter
     */
    @FunctionalInterface
    interface BooleanConsumer {
        /**
         * Carries a row's write back into the screen's fields. Some setters also rebuild the list
         * or save the display config.
         */
        void accept(boolean value);
    }
    
    /**
     * Custom styled button with Drariro theme
     */
    private class DrariroStyledButton extends class_4185 {
        /**
         * Uses field_40754 as the last super argument; the look comes from the method_48579
         * override below.
         */
        public DrariroStyledButton(int x, int y, int width, int height, class_2561 text, class_4185.class_4241 onPress) {
            super(x, y, width, height, text, onPress, field_40754);
        }
        
        /**
         * Picks one of three background shades: one for inactive (field_22763 false), one for
         * hovered, and one for idle. The border turns ACCENT only when the button is both hovered
         * and active. The text is dimmed when inactive and centred vertically, assuming 8 px
         * glyphs; a 22 px row button puts it 7 px down.
         */
        @Override
        public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            // Dark background - slightly lighter on hover
            int bgColor = !field_22763 ? color(30, 28, 28, 255) :
                    method_49606() ? color(55, 35, 40, 255) : color(35, 28, 30, 255);
            
            // The background fills the full rectangle, and the 1 px border lines are drawn over
            // its edges afterwards.
            graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, bgColor);
            
            // Red accent border on all sides
            int borderColor = method_49606() && field_22763 ? ACCENT : BORDER_COLOR;
            graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + 1, borderColor); // top
            graphics.method_25294(method_46426(), method_46427() + field_22759 - 1, method_46426() + field_22758, method_46427() + field_22759, borderColor); // bottom
            graphics.method_25294(method_46426(), method_46427(), method_46426() + 1, method_46427() + field_22759, borderColor); // left
            graphics.method_25294(method_46426() + field_22758 - 1, method_46427(), method_46426() + field_22758, method_46427() + field_22759, borderColor); // right
            
            // Text
            int textColor = field_22763 ? TEXT_PRIMARY : TEXT_DIM;
            class_310 mc = class_310.method_1551();
            // Gets the font from the client instance, not from the screen, so the button does not
            // depend on the enclosing screen's font field.
            graphics.method_27534(mc.field_1772, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, textColor);
        }

        /**
         * An inactive button ignores presses completely, with no sound and no callback. This is
         * how read-only toggles stay fixed even though they are still rendered and clicked.
         */
        @Override
        public void method_25306() {
            if (this.field_22763) {
                class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                super.method_25306();
            }
        }
    }

    // ==========================================
    // Options List
    // ==========================================
    
    private class DrariroOptionsList extends class_4265<DrariroOptionsList.Entry> {
        /**
         * Keeps rows in the same order they were passed to method_25321. renderTooltips relies on
         * that, pairing entries.get(index) with the row position from method_25337(index).
         */
        private final List<Entry> entries = new ArrayList<>();
        /**
         * Holds the single cooldown row so the screen can route input to it directly. It stays
         * null when Drariro mode is off, and then the three routing methods return false.
         */
        private CooldownInputsEntry cooldownInputsEntry;

        public DrariroOptionsList(class_310 mc, int width, int height, int top, int itemHeight) {
            super(mc, width, height, top, itemHeight);
        }
        
        /**
         * Every add method appends to entries and registers the row with method_25321 in the same
         * step, keeping the two sequences aligned.
         */
        public void addSectionHeader(String title) {
            SectionHeaderEntry entry = new SectionHeaderEntry(title);
            entries.add(entry);
            method_25321(entry);
        }
        
        public void addToggle(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter, boolean enabled) {
            ToggleEntry entry = new ToggleEntry(name, tooltip, getter, setter, enabled);
            entries.add(entry);
            method_25321(entry);
        }

        /**
         * Only one cooldown row is tracked; a second call would replace the reference, and the
         * earlier row would still be in the list.
         */
        public void addCooldownInputs(String name, String tooltip, boolean enabled) {
            CooldownInputsEntry entry = new CooldownInputsEntry(name, tooltip, enabled);
            this.cooldownInputsEntry = entry;
            entries.add(entry);
            method_25321(entry);
        }

        /**
         * These three methods let the screen reach the text boxes before normal dispatch. Each
         * returns false when no cooldown row exists.
         */
        public boolean mouseClickedCooldownInputs(double mouseX, double mouseY, int mouseButton) {
            return cooldownInputsEntry != null && cooldownInputsEntry.method_25402(mouseX, mouseY, mouseButton);
        }

        public boolean keyPressedCooldownInputs(int keyCode, int scanCode, int modifiers) {
            return cooldownInputsEntry != null && cooldownInputsEntry.method_25404(keyCode, scanCode, modifiers);
        }

        public boolean charTypedCooldownInputs(char codePoint, int modifiers) {
            return cooldownInputsEntry != null && cooldownInputsEntry.method_25400(codePoint, modifiers);
        }
        
        public void addToggleWithAction(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter,
                String actionLabel,
                class_4185.class_4241 action,
                boolean enabled,
                boolean actionEnabled) {
            ToggleWithActionEntry entry = new ToggleWithActionEntry(name, tooltip, getter, setter, actionLabel, action, enabled, actionEnabled);
            entries.add(entry);
            method_25321(entry);
        }
        
        @Override
        public int method_25322() {
            // The row width is the list width minus 14, which leaves space on the right for the
            // scrollbar. method_25329 places that at x + width - 8.
            return field_22758 - 14; // Leave room for scrollbar and edges
        }

        /**
         * Rows start at the list's own left edge, set in rebuildOptionsList to panelX + 10.
         */
        @Override
        public int method_25342() {
            return method_46426();
        }
        
        @Override
        protected int method_25329() {
            return method_46426() + field_22758 - 8;
        }
        
        @Override
        protected void method_57715(class_332 graphics) {
            // No default decorations - entries have their own visual style
        }
        
        @Override
        protected void method_57713(class_332 graphics) {
            // No background - entries have their own styling
        }

        /**
         * Returns the same element as method_25336, so screen-level focus queries and the list's
         * focus agree.
         */
        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }
        
        /**
         * Shows at most one tooltip, for the first listed row whose recorded bounds contain the
         * mouse and whose tooltip is not empty. It runs after all widgets have been drawn, so the
         * tooltip is on top.
         */
        public void renderTooltips(class_332 graphics, class_327 font, int mouseX, int mouseY, int panelX, int panelY, int panelWidth, int panelHeight) {
            // Render tooltips on top of everything else
            int listTop = method_46427();
            int listBottom = listTop + method_25364();
            
            for (int index = 0; index < entries.size(); index++) {
                Entry entry = entries.get(index);
                // Only show tooltip if entry is visible at its current row and mouse is over it
                int top = method_25337(index);
                // Rows scrolled above the list top, or more than 5 px past its bottom, are
                // skipped, so rows clipped out of view cannot show a tooltip. The 5 px slack
                // allows a row that overhangs the bottom slightly.
                if (top >= listTop && top + entry.lastHeight <= listBottom + 5) {
                    if (entry.isMouseOver(mouseX, mouseY) && !entry.tooltip.isEmpty()) {
                        graphics.method_51438(font, class_2561.method_43470(entry.tooltip), mouseX, mouseY);
                        break;
                    }
                }
            }
        }
        
        /**
         * Base for all rows. The last* fields record where the row was drawn on the most recent
         * frame, and that is what isMouseOver tests against.
         */
        private abstract class Entry extends class_4265.class_4266<Entry> {
            protected final String name;
            protected final String tooltip;
            /**
             * Rows that are never rendered keep these at 0. The section header never calls
             * updateBounds, but its tooltip is empty, so tooltip lookup skips it anyway.
             */
            protected int lastTop;
            protected int lastLeft;
            protected int lastWidth;
            protected int lastHeight;

            public Entry(String name, String tooltip) {
                this.name = name;
                this.tooltip = tooltip;
            }
            
            protected void updateBounds(int top, int left, int width, int height) {
                this.lastTop = top;
                this.lastLeft = left;
                this.lastWidth = width;
                this.lastHeight = height;
            }
            
            /**
             * Both ends are inclusive, so a point on the right or bottom edge counts as inside.
             * The test uses the previous frame's bounds, so it can lag by one frame after a
             * scroll.
             */
            public boolean isMouseOver(int mouseX, int mouseY) {
                return mouseX >= lastLeft && mouseX <= lastLeft + lastWidth &&
                       mouseY >= lastTop && mouseY <= lastTop + lastHeight;
            }
        }
        
        private class SectionHeaderEntry extends Entry {
            /**
             * A title-only row. It has an empty tooltip and no child widgets, so clicks and focus
             * pass over it.
             */
            public SectionHeaderEntry(String title) {
                super(title, "");
            }

            /**
             * Draws a tinted band inset 3 px top and bottom, with a two-tone red stripe on the
             * left, thin highlight lines, and two dots on the right. The text is centred on an
             * assumed 8 px glyph height, so a 24 px row puts it 8 px down.
             */
            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Section header background
                graphics.method_25294(left - 2, top + 3, left + width + 2, top + height - 3, color(50, 30, 32, 200));
                
                // Red accent stripe on left
                graphics.method_25294(left - 2, top + 3, left + 1, top + height - 3, color(200, 50, 60, 255));
                graphics.method_25294(left + 1, top + 3, left + 3, top + height - 3, color(160, 40, 50, 200));
                
                // Top/bottom highlight lines - red tint
                graphics.method_25294(left + 3, top + 3, left + width + 2, top + 4, color(200, 50, 60, 150));
                graphics.method_25294(left + 3, top + height - 4, left + width + 2, top + height - 3, color(140, 30, 40, 100));
                
                // Section header text with arrow - centered vertically
                int textY = top + (height - 8) / 2;
                graphics.method_51433(DrariroConfigScreen.this.field_22793, "▸ " + name, left + 8, textY, SECTION_HEADER, true);
                
                // Decorative dots on the right - red tint
                graphics.method_25294(left + width - 6, top + height / 2 - 1, left + width - 4, top + height / 2 + 1, color(200, 50, 60, 180));
                graphics.method_25294(left + width - 10, top + height / 2 - 1, left + width - 8, top + height / 2 + 1, color(200, 50, 60, 120));
            }
            
            @Override
            public List<? extends class_364> method_25396() {
                return List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return List.of();
            }
        }
        
        /**
         * An ON/OFF row backed by a getter and a setter. Its button is created lazily on first
         * render, so method_25396 and method_37025 return nothing until the row has been drawn
         * once.
         */
        private class ToggleEntry extends Entry {
            private final BooleanSupplier getter;
            private final BooleanConsumer setter;
            private final boolean enabled;
            private class_4185 button;

            public ToggleEntry(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter, boolean enabled) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
                this.enabled = enabled;
            }

            /**
             * The label is built fresh from the getter on every call, with the state coloured
             * COLOR_ON or COLOR_OFF, so it always shows the field's current value.
             */
            private class_2561 getButtonText() {
                boolean value = getter.get();
                class_5250 component = class_2561.method_43470(name + ": ");
                component.method_10852(class_2561.method_43470(value ? "ON" : "OFF")
                        .method_27694(style -> style.method_36139(value ? COLOR_ON : COLOR_OFF)));
                return component;
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, width, height);
                
                // The button is created once per row object, and later frames only move and
                // relabel it. A rebuild creates new row objects and so new buttons.
                if (button == null) {
                    button = new DrariroStyledButton(left, top, width, height - 2, getButtonText(), b -> {
                        if (enabled) {
                            setter.accept(!getter.get());
                            b.method_25355(getButtonText());
                        }
                    });
                    // The inactive flag drives both the dimmed look and the ignored press in
                    // DrariroStyledButton.method_25306, so the enabled check inside the lambda is
                    // a second guard.
                    button.field_22763 = enabled;
                } else {
                    // Position and width follow the row on each frame because scrolling changes
                    // top. Height is not reset here; it stays height - 2 from creation.
                    button.method_46421(left);
                    button.method_46419(top);
                    button.method_25358(width);
                    // Relabelling each frame shows changes made by other rows' setters, such as
                    // the mutual exclusion between the two biome catch rules.
                    button.method_25355(getButtonText());
                }
                button.method_25394(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends class_364> method_25396() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return button != null ? List.of(button) : List.of();
            }

            /**
             * Clicks are forwarded only when they land on the button, so a click elsewhere in the
             * row returns false.
             */
            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                if (this.button != null && this.button.method_25405(mouseX, mouseY)) {
                    return this.button.method_25402(mouseX, mouseY, button);
                }
                return false;
            }
        }

        /**
         * Three two-digit boxes for hours, minutes and seconds. Each box writes its sanitized text
         * back into the matching screen field, and the row shows the combined total as a readout.
         */
        private class CooldownInputsEntry extends Entry {
            private final boolean enabled;
            private class_342 hourBox;
            private class_342 minuteBox;
            private class_342 secondBox;
            /**
             * Set while this row writes text into a box itself, so the box's responder skips that
             * change instead of sanitizing and writing it back again.
             */
            private boolean updatingFields;

            public CooldownInputsEntry(String name, String tooltip, boolean enabled) {
                super(name, tooltip);
                this.enabled = enabled;
            }

            /**
             * Lays the boxes out to the right of a 108 px label column. Each box is 22 px wide
             * with 8 px before it for its letter, and groups are 6 px apart. At left = 0 the boxes
             * start at 116, 152 and 188.
             */
            private void ensureBoxes(int top, int left, int width, int height) {
                int labelWidth = 108;
                int fieldWidth = 22;
                int labelGap = 8;
                int groupGap = 6;
                int fieldHeight = height - 6;
                int y = top + 2;
                // The first box starts 8 px after the label column, at x + labelGap. method_25343
                // draws the letters H, M and S 8 px before each box: at left + 108, left + 144 and
                // left + 180.
                int x = left + labelWidth;

                if (hourBox == null) {
                    // The boxes are created once, on the first render. Each one gets the maximum
                    // for its unit and a setter for its screen field, so a sanitized value goes
                    // straight into the screen's working copy.
                    hourBox = createCooldownBox(x + labelGap, y, fieldWidth, fieldHeight, CooldownDuration.MAX_HOURS, value -> catchCooldownHoursInput = value);
                    minuteBox = createCooldownBox(x + labelGap + fieldWidth + groupGap + labelGap, y, fieldWidth, fieldHeight, CooldownDuration.MAX_MINUTES, value -> catchCooldownMinutesInput = value);
                    secondBox = createCooldownBox(x + labelGap + (fieldWidth + groupGap + labelGap) * 2, y, fieldWidth, fieldHeight, CooldownDuration.MAX_SECONDS_PART, value -> catchCooldownSecondsInput = value);
                }

                // The boxes are moved on every frame so they follow the row as the list scrolls.
                hourBox.method_48229(x + labelGap, y);
                hourBox.method_25358(fieldWidth);

                minuteBox.method_48229(x + labelGap + fieldWidth + groupGap + labelGap, y);
                minuteBox.method_25358(fieldWidth);

                secondBox.method_48229(x + labelGap + (fieldWidth + groupGap + labelGap) * 2, y);
                secondBox.method_25358(fieldWidth);

                // Boxes in a read-only row are passed false through method_1888; focusBox also
                // refuses to focus them.
                hourBox.method_1888(enabled);
                minuteBox.method_1888(enabled);
                secondBox.method_1888(enabled);

                // Pushes the screen's strings into the boxes each frame. Together with the
                // responder this keeps each box and its field equal in both directions.
                syncBoxValue(hourBox, catchCooldownHoursInput);
                syncBoxValue(minuteBox, catchCooldownMinutesInput);
                syncBoxValue(secondBox, catchCooldownSecondsInput);
            }

            /**
             * Creates one ConsumingEditBox and attaches a responder that sanitizes every change
             * before storing it. The box is labelled with the row name for method_25369 and
             * narration.
             */
            private class_342 createCooldownBox(int x, int y, int width, int height, int maxValue, Consumer<String> setter) {
                class_342 box = new ConsumingEditBox(DrariroConfigScreen.this.field_22793, x, y, width, height, class_2561.method_43470(name));
                // The 2 passed to method_1880 matches the two-digit cut in sanitizeCooldownInput.
                box.method_1880(2);
                // On each change, the sanitized value is stored through the setter first. If it
                // differs from what was typed, it is then written back into the box. For example,
                // with a maxValue of 59, typing "7" then "5" gives "75", which is stored and shown
                // as "59".
                box.method_1863(value -> {
                    if (updatingFields) {
                        return;
                    }

                    String sanitized = sanitizeCooldownInput(value, maxValue);
                    updatingFields = true;
                    setter.accept(sanitized);
                    // The write-back happens only when sanitizing changed the text, and
                    // updatingFields is still true at that point, so the box's own responder
                    // ignores it.
                    if (!sanitized.equals(box.method_1882())) {
                        box.method_1852(sanitized);
                    }
                    updatingFields = false;
                });
                return box;
            }

            /**
             * Does nothing when the box already holds the value, so an unchanged box is not
             * rewritten every frame.
             */
            private void syncBoxValue(class_342 box, String value) {
                if (box.method_1882().equals(value)) {
                    return;
                }

                updatingFields = true;
                box.method_1852(value);
                updatingFields = false;
            }

            /**
             * updateBounds and ensureBoxes run before anything is drawn, so tooltip bounds, box
             * positions and box contents all match the current frame.
             */
            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, width, height);
                ensureBoxes(top, left, width, height);

                // labelY of top + 7 puts the text level with the boxes, which start at top + 2 and
                // are height - 6 high.
                int labelY = top + 7;
                int groupStartX = left + 108;

                graphics.method_51433(DrariroConfigScreen.this.field_22793, name, left + 4, labelY, enabled ? TEXT_PRIMARY : TEXT_DIM, false);
                graphics.method_51433(DrariroConfigScreen.this.field_22793, "H", groupStartX, labelY, TEXT_SECONDARY, false);
                graphics.method_51433(DrariroConfigScreen.this.field_22793, "M", groupStartX + 36, labelY, TEXT_SECONDARY, false);
                graphics.method_51433(DrariroConfigScreen.this.field_22793, "S", groupStartX + 72, labelY, TEXT_SECONDARY, false);
                // The readout is recomputed from the three strings on every frame, with clamping,
                // so it shows exactly the total that Save would send.
                graphics.method_51433(
                        DrariroConfigScreen.this.field_22793,
                        "Now: " + CooldownDuration.formatCompact(getConfiguredCatchCooldownSeconds()),
                        left + width - 92,
                        labelY,
                        TEXT_DIM,
                        false
                );

                hourBox.method_25394(graphics, mouseX, mouseY, partialTick);
                minuteBox.method_25394(graphics, mouseX, mouseY, partialTick);
                secondBox.method_25394(graphics, mouseX, mouseY, partialTick);
            }

            /**
             * Nothing is exposed until the first render creates the boxes. After that all three
             * are listed together, because they are always created as a set.
             */
            @Override
            public List<? extends class_364> method_25396() {
                return hourBox != null ? List.of(hourBox, minuteBox, secondBox) : List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return hourBox != null ? List.of(hourBox, minuteBox, secondBox) : List.of();
            }

            /**
             * Tries the boxes in hour, minute, second order, and the first that takes the click
             * gets focus.
             */
            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                if (focusBox(hourBox, mouseX, mouseY, button)) {
                    return true;
                }

                if (focusBox(minuteBox, mouseX, mouseY, button)) {
                    return true;
                }

                if (focusBox(secondBox, mouseX, mouseY, button)) {
                    return true;
                }

                // A click on none of the boxes removes focus from all three and returns false, so
                // the screen still handles the click normally, for example on a toggle.
                clearFocus();
                return false;
            }

            /**
             * Keys go to the boxes in order, and the first box that takes a key ends the search.
             * Which box takes it depends on each box's own focus and active state.
             */
            @Override
            public boolean method_25404(int keyCode, int scanCode, int modifiers) {
                if (hourBox != null && hourBox.method_25404(keyCode, scanCode, modifiers)) {
                    return true;
                }
                if (minuteBox != null && minuteBox.method_25404(keyCode, scanCode, modifiers)) {
                    return true;
                }
                return secondBox != null && secondBox.method_25404(keyCode, scanCode, modifiers);
            }

            @Override
            public boolean method_25400(char codePoint, int modifiers) {
                if (hourBox != null && hourBox.method_25400(codePoint, modifiers)) {
                    return true;
                }
                if (minuteBox != null && minuteBox.method_25400(codePoint, modifiers)) {
                    return true;
                }
                return secondBox != null && secondBox.method_25400(codePoint, modifiers);
            }

            /**
             * A read-only row never takes focus, so a click on one of its boxes falls through to
             * clearFocus.
             */
            private boolean focusBox(class_342 box, double mouseX, double mouseY, int mouseButton) {
                if (!enabled) {
                    return false;
                }

                if (box != null && box.method_25402(mouseX, mouseY, mouseButton)) {
                    setFocusedBox(box);
                    return true;
                }
                return false;
            }

            /**
             * Exactly one box ends up focused. Focus is then set along the chain: the row points
             * at the box, the list at the row, and the screen directly at the box, so later key
             * and char events reach it.
             */
            private void setFocusedBox(class_342 focusedBox) {
                if (hourBox != null) {
                    hourBox.method_25365(hourBox == focusedBox);
                }
                if (minuteBox != null) {
                    minuteBox.method_25365(minuteBox == focusedBox);
                }
                if (secondBox != null) {
                    secondBox.method_25365(secondBox == focusedBox);
                }

                // All three levels are updated together; if only the box's own flag were set, the
                // screen would not treat it as focused.
                this.method_25395(focusedBox);
                DrariroOptionsList.this.method_25395(this);
                DrariroConfigScreen.this.method_25395(focusedBox);
            }

            /**
             * Unfocuses all three boxes and clears the row's focus. Focus at list and screen level
             * is cleared only when it still points at this row or one of its boxes, so focus held
             * by other widgets is left alone.
             */
            private void clearFocus() {
                if (hourBox != null) {
                    hourBox.method_25365(false);
                }
                if (minuteBox != null) {
                    minuteBox.method_25365(false);
                }
                if (secondBox != null) {
                    secondBox.method_25365(false);
                }

                this.method_25395(null);
                // This check keeps a click on another row from clearing that row's list focus.
                if (DrariroOptionsList.this.method_25336() == this) {
                    DrariroOptionsList.this.method_25395(null);
                }
                // The screen's focus is cleared only when it still points at one of this row's
                // boxes.
                if (DrariroConfigScreen.this.method_25399() == hourBox || DrariroConfigScreen.this.method_25399() == minuteBox || DrariroConfigScreen.this.method_25399() == secondBox) {
                    DrariroConfigScreen.this.method_25395(null);
                }
            }
        }
        
        /**
         * A toggle row with a second fixed-width button on the right. The action button gets the
         * caller's handler unchanged and has its own enabled flag, so it can stay usable when the
         * toggle cannot be changed.
         */
        private class ToggleWithActionEntry extends Entry {
            private final BooleanSupplier getter;
            private final BooleanConsumer setter;
            private final String actionLabel;
            private final class_4185.class_4241 action;
            private final boolean enabled;
            private final boolean actionEnabled;
            private class_4185 toggleButton;
            private class_4185 actionButton;

            public ToggleWithActionEntry(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter,
                    String actionLabel,
                    class_4185.class_4241 action,
                    boolean enabled,
                    boolean actionEnabled) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
                this.actionLabel = actionLabel;
                this.action = action;
                this.enabled = enabled;
                this.actionEnabled = actionEnabled;
            }

            private class_2561 getToggleText() {
                boolean value = getter.get();
                class_5250 component = class_2561.method_43470(name + ": ");
                component.method_10852(class_2561.method_43470(value ? "ON" : "OFF")
                        .method_27694(style -> style.method_36139(value ? COLOR_ON : COLOR_OFF)));
                return component;
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, width, height);
                // The action button is 54 px wide and sits 4 px right of the toggle. For a row
                // width of 200, the toggle is 142 px and the action button starts at left + 146.
                int actionWidth = 54;
                int toggleWidth = width - actionWidth - 4;

                if (toggleButton == null) {
                    toggleButton = new DrariroStyledButton(left, top, toggleWidth, height - 2, getToggleText(), b -> {
                        if (enabled) {
                            setter.accept(!getter.get());
                            b.method_25355(getToggleText());
                        }
                    });
                    toggleButton.field_22763 = enabled;

                    // Both buttons are created together on the first render, so later code only
                    // checks toggleButton for null before using actionButton.
                    actionButton = new DrariroStyledButton(left + toggleWidth + 4, top, actionWidth, height - 2, class_2561.method_43470(actionLabel), action);
                    actionButton.field_22763 = actionEnabled;
                } else {
                    toggleButton.method_46421(left);
                    toggleButton.method_46419(top);
                    toggleButton.method_25358(toggleWidth);
                    toggleButton.method_25355(getToggleText());

                    // Only the action button's position is updated on later frames. Its width
                    // stays 54, and its label is fixed.
                    actionButton.method_46421(left + toggleWidth + 4);
                    actionButton.method_46419(top);
                }

                toggleButton.method_25394(graphics, mouseX, mouseY, partialTick);
                actionButton.method_25394(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends class_364> method_25396() {
                return toggleButton != null ? List.of(toggleButton, actionButton) : List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return toggleButton != null ? List.of(toggleButton, actionButton) : List.of();
            }

            /**
             * A click goes to whichever button is under the mouse; the toggle is checked first,
             * and their areas do not overlap.
             */
            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                if (toggleButton != null && toggleButton.method_25405(mouseX, mouseY)) {
                    return toggleButton.method_25402(mouseX, mouseY, button);
                }
                if (actionButton != null && actionButton.method_25405(mouseX, mouseY)) {
                    return actionButton.method_25402(mouseX, mouseY, button);
                }
                return false;
            }
        }

        /**
         * A text box that reports any click inside its rectangle as handled, whatever the base
         * class returns. This stops a click on a box from passing through to the row or the list
         * behind it.
         */
        private class ConsumingEditBox extends class_342 {
            public ConsumingEditBox(class_327 font, int x, int y, int width, int height, class_2561 message) {
                super(font, x, y, width, height, message);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // The right and bottom edges are exclusive, unlike Entry.isMouseOver, which
                // includes them.
                if (mouseX >= method_46426() && mouseX < method_46426() + method_25368() && mouseY >= method_46427() && mouseY < method_46427() + method_25364()) {
                    super.method_25402(mouseX, mouseY, button);
                    return true;
                }
                return false;
            }
        }
    }
}
