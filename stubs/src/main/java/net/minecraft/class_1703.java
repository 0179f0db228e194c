// Stand-in for Minecraft's ScreenHandler (intermediary class_1703): counts inventory syncs sent to
// the client.
package net.minecraft;

/**
 * Counts calls; sends nothing.
 */
public class class_1703 {
    public int syncs;

    /** sendContentUpdates() */
    public void method_7623() {
        syncs++;
    }

    /** syncState() */
    public void method_37420() {
        syncs++;
    }

    /** updateToClient() */
    public void method_34252() {
        syncs++;
    }
}
