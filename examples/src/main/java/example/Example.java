package example;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import host.Host;
import net.minecraft.server.level.ServerPlayer;

/**
 * Does the host's part for one of the mod's jars: loads it through its loader's stand-in (Fabric,
 * or NeoForge's FML with a mod bus), starts a server and the client, lets an op player join (the
 * config screen opens and is drawn once), runs /drariro status and stops the server.
 * Arguments: fabric or neoforge, the jar, and the game directory.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // The jar's loader delegates to this class's loader, so the mod and this program share one
        // copy of the host and game classes.
        ClassLoader mods = new URLClassLoader(new URL[] {Path.of(args[1]).toUri().toURL()}, Example.class.getClassLoader());
        // Any first argument other than "fabric" takes the NeoForge path, and only the Fabric path
        // is given the game directory.
        Host host = args[0].equals("fabric") ? Host.fabric(mods, Path.of(args[2])) : Host.neoForge(mods);
        host.startServer("Example World", pos -> "minecraft:plains");
        ServerPlayer player = host.join("Steve", true, true);
        // Queued work from the join has to run before the frame is drawn, or the config screen
        // would not be shown yet.
        host.runTasks();
        System.out.println("== The client shows " + host.client.field_1755.getClass().getSimpleName() + ":");
        host.drawFrame(0, 0);
        System.out.print(host.shownText());
        host.command(player, "drariro status");
        System.out.println("== " + player.method_5477().getString() + "'s chat:");
        Host.chat(player).forEach(System.out::println);
        host.stopServer();
    }
}
