/*
 * Connects the shared Drariro logic to Fabric's server hooks. It installs a packet sender that
 * routes config-screen and cooldown packets through ServerPlayNetworking, registers the four
 * payload types with their codecs, and registers the command and a Poke Ball use filter. Packets
 * from clients are handled by scheduling work on the server thread. On join, every player gets a
 * cooldown state packet, and players who still need configuration also get an open-config packet.
 * The saved-data cache is cleared when the server stops.
 */
package drariro.mode.fabric;

import com.cobblemon.mod.common.item.PokeBallItem;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1271;
import net.minecraft.class_1799;

import drariro.mode.CobblemonDrariro;
import drariro.mode.DrariroEventHandler;
import drariro.mode.command.DrariroCommand;
import drariro.mode.data.DrariroSavedData;
import drariro.mode.network.CooldownStatePacket;
import drariro.mode.network.DrariroConfigPacket;
import drariro.mode.network.OpenConfigScreenPacket;
import drariro.mode.network.RequestConfigScreenPacket;

/**
 * Fabric entry point for the shared server side: wires the common Drariro logic to Fabric
 * networking, commands, item-use events and server lifecycle events.
 */
public class CobblemonDrariroFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Initialize common mod components
        CobblemonDrariro.init();

        // Set up packet sender
        CobblemonDrariro.setPacketSender(new CobblemonDrariro.PacketSender() {
            // The common code sends through this sender. Both methods forward straight to
            // ServerPlayNetworking, so they rely on the server-to-client payload types registered
            // below.
            @Override
            public void sendOpenConfig(net.minecraft.class_3222 player, OpenConfigScreenPacket packet) {
                ServerPlayNetworking.send(player, packet);
            }

            @Override
            public void sendCooldownState(net.minecraft.class_3222 player, CooldownStatePacket packet) {
                ServerPlayNetworking.send(player, packet);
            }
        });

        // Register packets
        PayloadTypeRegistry.playC2S().register(DrariroConfigPacket.TYPE, DrariroConfigPacket.CODEC);
        // A payload type has to be registered for the direction it travels. These two are
        // client-to-server, matching the receivers registered further down.
        PayloadTypeRegistry.playC2S().register(RequestConfigScreenPacket.TYPE, RequestConfigScreenPacket.CODEC);
        // These two server-to-client types cover every packet this file and the sender above send
        // to players.
        PayloadTypeRegistry.playS2C().register(OpenConfigScreenPacket.TYPE, OpenConfigScreenPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(CooldownStatePacket.TYPE, CooldownStatePacket.CODEC);

        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            DrariroCommand.register(dispatcher);
        });

        // Let the event handler block server-side Poke Ball use while its rules forbid it
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            // The filter acts only when the world is not client-side, the user is a server player
            // and the held item is a Poke Ball. Every other case falls through to the final pass
            // result, and the client has its own filter.
            if (!world.field_9236 && player instanceof net.minecraft.class_3222 serverPlayer
                    && stack.method_7909() instanceof PokeBallItem) {
                if (DrariroEventHandler.tryBlockBattlePokeBallUse(serverPlayer)) {
                    // When tryBlockBattlePokeBallUse returns true, this result stops the use. The
                    // result on the next path lets other callbacks and the item's own use go
                    // ahead.
                    return class_1271.method_22431(stack);
                }
                return class_1271.method_22430(stack);
            }

            return class_1271.method_22430(stack);
        });

        // Register server-side packet handlers
        ServerPlayNetworking.registerGlobalReceiver(
                DrariroConfigPacket.TYPE,
                (payload, context) -> context.server().execute(() -> payload.handle(context.player()))
        );

        // Receivers are called off the server thread, so both handlers wrap their work in
        // server.execute before touching the player or the saved data.
        ServerPlayNetworking.registerGlobalReceiver(
                RequestConfigScreenPacket.TYPE,
                (payload, context) -> context.server().execute(() -> {
                    var player = context.player();
                    // The reply reads the rules stored for this player's server. The packet is
                    // built per player, because it carries a canEdit flag for that player.
                    var savedData = DrariroSavedData.get(player.field_13995);
                    ServerPlayNetworking.send(player, savedData.createOpenConfigPacket(player));
                })
        );

        // Register server lifecycle events
        ServerLifecycleEvents.SERVER_STARTED.register(DrariroEventHandler::init);

        // Clear cache when server stops
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // DrariroSavedData.get fills the cache cleared here, so data held for this server is
            // dropped before the server shuts down.
            CobblemonDrariro.LOGGER.info("Server stopping, clearing Drariro data cache");
            DrariroSavedData.clearCache();
        });

        // Send config screen packet when player joins (if needed)
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            var player = handler.method_32311();
            var savedData = DrariroSavedData.get(server);
            // The log shows the stored rules' configured flag, but whether the screen is sent is
            // decided separately by needsConfiguration for this player.
            CobblemonDrariro.LOGGER.info("Player {} joined, hasConfigured={}",
                    player.method_5477().getString(),
                    savedData.getRules().isConfigured());
            if (DrariroEventHandler.needsConfiguration(player)) {
                // Defer sending the packet through two scheduled server tasks
                server.execute(() -> server.execute(() -> {
                    CobblemonDrariro.LOGGER.info("Sending config screen packet to {}", player.method_5477().getString());
                    ServerPlayNetworking.send(player, savedData.createOpenConfigPacket(player));
                }));
            }

            // The cooldown state goes to every joining player, whether or not configuration is
            // needed, so the client's cooldown view starts from the server's values.
            ServerPlayNetworking.send(player, CooldownStatePacket.create(player));
        });
    }
}
