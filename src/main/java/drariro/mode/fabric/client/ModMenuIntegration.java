/*
 * Builds the config screen at once from the values DrariroClient last received, and asks the
 * server for current ones at the same time. If a reply comes, the open-config handler opens a
 * fresh screen that replaces this one. Without a connection the request is dropped, and the screen
 * shows whatever state DrariroClient holds after its last reset or update.
 */
package drariro.mode.fabric.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import drariro.mode.client.DrariroClient;
import drariro.mode.client.gui.DrariroConfigScreen;

/**
 * Mod menu hook: its config button opens the Drariro rule screen.
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> {
            ExampleModFabricClient.requestConfigScreen();
            return new DrariroConfigScreen(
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
            );
        };
    }
}
