/*
 * Client-side wiring: loads the cooldown display settings, then handles the two server packets on
 * the client thread. The open-config packet refreshes the DrariroClient mirror and opens
 * DrariroConfigScreen with the same values, while the cooldown packet updates only cooldown state.
 * It also draws the cooldown HUD every frame, blocks Poke Ball use locally when DrariroClient says
 * so, and resets client state on disconnect. The static helpers send a config packet or a screen
 * request only while connected.
 */
package drariro.mode.fabric.client;

import com.cobblemon.mod.common.item.PokeBallItem;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1271;
import net.minecraft.class_1799;

import drariro.mode.client.CooldownDisplayConfig;
import drariro.mode.client.DrariroClient;
import drariro.mode.client.gui.CatchCooldownHudRenderer;
import drariro.mode.client.gui.DrariroConfigScreen;
import drariro.mode.network.CooldownStatePacket;
import drariro.mode.network.DrariroConfigPacket;
import drariro.mode.network.OpenConfigScreenPacket;
import drariro.mode.network.RequestConfigScreenPacket;

public final class ExampleModFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Load cooldown display settings from config file
        CooldownDisplayConfig.load(FabricLoader.getInstance().getConfigDir());

        // Register client-side packet handlers
        ClientPlayNetworking.registerGlobalReceiver(
                OpenConfigScreenPacket.TYPE,
                (payload, context) -> {
                    // The state update runs before the screen opens, so DrariroClient and the new
                    // screen hold the same eleven values. Both calls take them in the same order,
                    // and any new field must be added to both.
                    context.client().execute(() -> {
                        // Update client-side rule state from packet
                        DrariroClient.updateFromServer(
                                payload.drariroModeEnabled(),
                                payload.releaseFainted(),
                                payload.dropHeldItemsOnRelease(),
                                payload.onePerBiome(),
                                payload.oneCatchPerBiomeInstance(),
                                payload.onePerBiomeInstance(),
                                payload.noDuplicates(),
                                payload.noHealing(),
                                payload.shinyClause(),
                                payload.catchCooldownSeconds(),
                                payload.canEdit()
                        );

                        // method_1507 puts the new screen in place of whatever is showing,
                        // including one opened from the mod menu with older values.
                        var client = net.minecraft.class_310.method_1551();
                        client.method_1507(new DrariroConfigScreen(
                                payload.drariroModeEnabled(),
                                payload.releaseFainted(),
                                payload.dropHeldItemsOnRelease(),
                                payload.onePerBiome(),
                                payload.oneCatchPerBiomeInstance(),
                                payload.onePerBiomeInstance(),
                                payload.noDuplicates(),
                                payload.noHealing(),
                                payload.shinyClause(),
                                payload.catchCooldownSeconds(),
                                payload.canEdit()
                        ));
                    });
                }
        );

        // This packet carries only four fields, so it refreshes cooldown display state without
        // changing the other rules or opening a screen.
        ClientPlayNetworking.registerGlobalReceiver(
                CooldownStatePacket.TYPE,
                (payload, context) -> context.client().execute(() -> DrariroClient.updateCooldownState(
                        payload.drariroModeEnabled(),
                        payload.shinyClause(),
                        payload.catchCooldownSeconds(),
                        payload.remainingCooldownMs()
                ))
        );

        // The renderer is called on every HUD pass with the value read from the tick counter.
        HudRenderCallback.EVENT.register((graphics, tickCounter) ->
                CatchCooldownHudRenderer.render(graphics, tickCounter.method_60637(true)));

        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            // This is the client-side counterpart of the server filter. It decides from locally
            // mirrored state, and the server still applies its own check when the use reaches it.
            if (world.field_9236 && stack.method_7909() instanceof PokeBallItem) {
                if (DrariroClient.shouldBlockLocalPokeBallUse(player)) {
                    return class_1271.method_22431(stack);
                }

                return class_1271.method_22430(stack);
            }

            return class_1271.method_22430(stack);
        });

        // Reset client state when disconnecting
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            DrariroClient.reset();
        });
    }

    /**
     * Sends the packet only while connected to a server.
     */
    public static void sendConfigPacket(DrariroConfigPacket packet) {
        var client = net.minecraft.class_310.method_1551();
        // With no network handler there is no connection. The packet is then dropped silently, for
        // example when the screen is used from the title menu.
        if (client.method_1562() == null) {
            return;
        }
        ClientPlayNetworking.send(packet);
    }

    /**
     * The same guard applies to the request. If there is no connection, no reply arrives and any
     * screen shown keeps its current values.
     */
    public static void requestConfigScreen() {
        var client = net.minecraft.class_310.method_1551();
        if (client.method_1562() == null) {
            return;
        }
        ClientPlayNetworking.send(new RequestConfigScreenPacket());
    }
}
