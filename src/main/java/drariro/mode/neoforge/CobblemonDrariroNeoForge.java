/*
 * Hooks the mod into NeoForge. The constructor runs shared setup, gives the shared code a packet
 * sender, subscribes this instance to game events and registers network payloads on the mod bus.
 * The config screen works as a request and reply: a client asks for it, the server answers with an
 * open-screen packet built from the world's saved data, and the client shows that screen. Config
 * edits go back to the server in their own packet. Server start hands the running server to the
 * event handler, server stop clears the saved-data cache, and a login may push the config screen
 * without a request.
 */
package drariro.mode.neoforge;

import net.minecraft.class_3222;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import drariro.mode.CobblemonDrariro;
import drariro.mode.DrariroEventHandler;
import drariro.mode.client.DrariroClient;
import drariro.mode.command.DrariroCommand;
import drariro.mode.data.DrariroSavedData;
import drariro.mode.neoforge.client.CobblemonDrariroNeoForgeClient;
import drariro.mode.network.CooldownStatePacket;
import drariro.mode.network.DrariroConfigPacket;
import drariro.mode.network.OpenConfigScreenPacket;
import drariro.mode.network.RequestConfigScreenPacket;

@Mod("cobblemon_drariro")
public class CobblemonDrariroNeoForge {

    public CobblemonDrariroNeoForge(IEventBus modBus) {
        CobblemonDrariro.init();

        // The shared code gets only this sender. Each callback casts the player to ServerPlayer
        // and sends the packet straight on that player's connection.
        CobblemonDrariro.setPacketSender(new CobblemonDrariro.PacketSender() {
            @Override
            public void sendOpenConfig(class_3222 player, OpenConfigScreenPacket packet) {
                ((ServerPlayer) player).connection.send(packet);
            }

            @Override
            public void sendCooldownState(class_3222 player, CooldownStatePacket packet) {
                ((ServerPlayer) player).connection.send(packet);
            }
        });

        // Putting this instance on the game event bus lets the @SubscribeEvent methods below
        // receive command, server lifecycle and login events. Payload registration uses the mod
        // bus instead.
        NeoForge.EVENT_BUS.register(this);

        // Register payloads via the mod event bus
        modBus.addListener(this::registerPayloads);

        // Client-only config screen registration
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The dist check means client screen code is touched only on a physical client.
            CobblemonDrariroNeoForgeClient.registerConfigScreen();
        }
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Every payload below is registered under version "1". NeoForge compares this version
        // between the two sides when they connect.
        PayloadRegistrar registrar = event.registrar("1");

        // Client -> Server: config packet
        registrar.playToServer(
                DrariroConfigPacket.TYPE,
                DrariroConfigPacket.CODEC,
                (packet, context) -> context.enqueueWork(() ->
                        packet.handle((ServerPlayer) context.player())
                )
        );

        // Client -> Server: request config screen
        registrar.playToServer(
                RequestConfigScreenPacket.TYPE,
                RequestConfigScreenPacket.CODEC,
                (packet, context) -> context.enqueueWork(() -> {
                    ServerPlayer player = (ServerPlayer) context.player();
                    // The saved data is looked up on each request, so the reply uses the rules as
                    // they are stored at that moment.
                    DrariroSavedData savedData = DrariroSavedData.get(player.server);
                    OpenConfigScreenPacket response = savedData.createOpenConfigPacket(player);
                    // The reply carries the server rules so the client screen opens with the
                    // current values rather than defaults.
                    player.connection.send(response);
                })
        );

        // Server -> Client: open config screen (client-side handling)
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The handler runs through enqueueWork, so the screen opens on the main client thread
            // and not on the network thread.
            registrar.playToClient(
                    OpenConfigScreenPacket.TYPE,
                    OpenConfigScreenPacket.CODEC,
                    (packet, context) -> context.enqueueWork(() ->
                            CobblemonDrariroNeoForgeClient.openConfigScreen(
                                    packet.drariroModeEnabled(),
                                    packet.releaseFainted(),
                                    packet.dropHeldItemsOnRelease(),
                                    packet.onePerBiome(),
                                    packet.oneCatchPerBiomeInstance(),
                                    packet.onePerBiomeInstance(),
                                    packet.noDuplicates(),
                                    packet.noHealing(),
                                    packet.shinyClause(),
                                    packet.catchCooldownSeconds(),
                                    packet.canEdit()
                            )
                    )
            );
            // This handler only updates the cooldown values cached in DrariroClient. It opens no
            // screen.
            registrar.playToClient(
                    CooldownStatePacket.TYPE,
                    CooldownStatePacket.CODEC,
                    (packet, context) -> context.enqueueWork(() -> DrariroClient.updateCooldownState(
                            packet.drariroModeEnabled(),
                            packet.shinyClause(),
                            packet.catchCooldownSeconds(),
                            packet.remainingCooldownMs()
                    ))
            );
        } else {
            // Server side: no-op handler
            registrar.playToClient(
                    OpenConfigScreenPacket.TYPE,
                    OpenConfigScreenPacket.CODEC,
                    (packet, context) -> {}
            );
            // A dedicated server still registers both client-bound types, with empty handlers, so
            // it can encode them when it sends them.
            registrar.playToClient(
                    CooldownStatePacket.TYPE,
                    CooldownStatePacket.CODEC,
                    (packet, context) -> {}
            );
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        DrariroCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // The handler is set up only after the server has started, so it receives a running server
        // instance.
        DrariroEventHandler.init(event.getServer());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        CobblemonDrariro.LOGGER.info("Server stopping, clearing Drariro data cache");
        // Clearing the cache on stop makes a later start in the same process load the saved data
        // again, rather than reuse the stopped server's copy.
        DrariroSavedData.clearCache();
    }

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern check filters and casts in one step. Only a ServerPlayer has the connection
        // used below.
        if (event.getEntity() instanceof ServerPlayer player) {
            DrariroEventHandler.onPlayerJoin(player);
            // onPlayerJoin is called first, so this check runs after the handler has processed the
            // join.
            if (DrariroEventHandler.needsConfiguration(player)) {
                DrariroSavedData savedData = DrariroSavedData.get(player.server);
                // This is the same open-screen packet the request handler sends, so the screen
                // opens even though the client never asked for it.
                OpenConfigScreenPacket packet = savedData.createOpenConfigPacket(player);
                player.connection.send(packet);
            }
        }
    }
}
