// Stand-in for Cobblemon's EmptyPokeBallEntity: a thrown ball, its owner and its capture's outcome.
package com.cobblemon.mod.common.entity.pokeball;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;

public class EmptyPokeBallEntity extends class_1297 {
    private final class_1297 owner;
    private final CompletableFuture<Boolean> captureFuture = new CompletableFuture<>();

    public EmptyPokeBallEntity(class_1297 owner, class_1937 world, class_243 pos) {
        super(UUID.randomUUID(), "Poke Ball", world, pos);
        this.owner = owner;
    }

    /** getOwner() */
    public class_1297 method_24921() {
        return owner;
    }

    /**
     * Nothing here completes this future, while in Cobblemon the capture's outcome completes it.
     */
    public CompletableFuture<Boolean> getCaptureFuture() {
        return captureFuture;
    }
}
