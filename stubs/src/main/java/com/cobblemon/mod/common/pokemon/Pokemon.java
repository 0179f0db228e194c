// Stand-in for Cobblemon's Pokemon: a Pokémon's species, identity, owner, shininess, held item and entity.
package com.cobblemon.mod.common.pokemon;

import java.util.UUID;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1799;
import net.minecraft.class_5250;

public class Pokemon {
    private final Species species;
    private final boolean shiny;
    private final UUID uuid = UUID.randomUUID();
    private class_5250 nickname;
    private UUID ownerUUID;
    private class_1799 heldItem = class_1799.field_8037;
    private PokemonEntity entity;

    public Pokemon(Species species, boolean shiny) {
        this.species = species;
        this.shiny = shiny;
    }

    public Species getSpecies() {
        return species;
    }

    public class_5250 getNickname() {
        return nickname;
    }

    public void setNickname(class_5250 nickname) {
        this.nickname = nickname;
    }

    public UUID getUuid() {
        return uuid;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public boolean getShiny() {
        return shiny;
    }

    public class_1799 heldItem() {
        return heldItem;
    }

    /** Puts a new held item and returns the old one. */
    public class_1799 swapHeldItem(class_1799 stack, boolean decrement, boolean notify) {
        class_1799 old = heldItem;
        heldItem = stack;
        return old;
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    public void setEntity(PokemonEntity entity) {
        this.entity = entity;
    }
}
