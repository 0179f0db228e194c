package drariro.mode.neoforge.client;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import drariro.mode.client.DrariroClient;
import drariro.mode.client.gui.DrariroConfigScreen;
import drariro.mode.network.DrariroConfigPacket;

public class CobblemonDrariroNeoForgeClient {

    /**
     * Registers the config screen factory with the mod loading context.
     * Called during mod constructor initialization (client-only).
     */
    public static void registerConfigScreen() {
        // The factory reads DrariroClient when the screen is opened, so it shows the last values
        // received from the server, not values fixed at registration.
        ModLoadingContext.get().registerExtensionPoint(
                IConfigScreenFactory.class,
                () -> (mc, parent) -> new DrariroConfigScreen(
                        DrariroClient.isDrariroModeEnabled(),
                        DrariroClient.isReleaseFainted(),
                        DrariroClient.isDropHeldItemsOnRelease(),
                        DrariroClient.isOnePerBiome(),
                        DrariroClient.isOneCatchPerBiomeInstance(),
                        DrariroClient.isOnePerBiomeInstance(),
                        DrariroClient.isNoDuplicates(),
                        DrariroClient.isNoHealing(),
                        DrariroClient.isShinyClause(),
                        DrariroClient.getCatchCooldownSeconds(),
                        DrariroClient.canEditRules()
                )
        );
    }

    /**
     * Sends a config packet to the server if a connection exists.
     */
    public static void sendConfigPacket(DrariroConfigPacket packet) {
        // There is no connection on the title screen or in menus outside a world, so the packet is
        // dropped there instead of failing.
        if (Minecraft.getInstance().getConnection() == null) {
            return;
        }
        Minecraft.getInstance().getConnection().send(packet);
    }

    /**
     * Opens the Drariro config screen. Called from the packet handler when the server
     * wants to display the config screen (e.g. on first join).
     */
    public static void openConfigScreen(boolean drariroModeEnabled, boolean releaseFainted,
                                         boolean dropHeldItemsOnRelease, boolean onePerBiome,
                                         boolean oneCatchPerBiomeInstance, boolean onePerBiomeInstance,
                                         boolean noDuplicates, boolean noHealing, boolean shinyClause,
                                         int catchCooldownSeconds, boolean canEdit) {
        // The client cache is updated before the screen opens so the mod-list config screen shows
        // the same values later.
        DrariroClient.updateFromServer(drariroModeEnabled, releaseFainted, dropHeldItemsOnRelease, onePerBiome,
                oneCatchPerBiomeInstance, onePerBiomeInstance, noDuplicates, noHealing, shinyClause,
                catchCooldownSeconds, canEdit);

        Minecraft.getInstance().setScreen(new DrariroConfigScreen(
                drariroModeEnabled, releaseFainted, dropHeldItemsOnRelease, onePerBiome,
                oneCatchPerBiomeInstance, onePerBiomeInstance, noDuplicates, noHealing, shinyClause,
                catchCooldownSeconds, canEdit
        ));
    }
}
