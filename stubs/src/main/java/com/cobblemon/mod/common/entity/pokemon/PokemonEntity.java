// Stand-in for Cobblemon's PokemonEntity: a Pokémon in the world (a mob that may be made persistent).
package com.cobblemon.mod.common.entity.pokemon;

import java.util.UUID;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;

public class PokemonEntity extends class_1309 {
    private final Pokemon pokemon;
    private final PokemonServerDelegate delegate = new PokemonServerDelegate();
    private boolean persistent;

    public PokemonEntity(class_1937 world, Pokemon pokemon, class_243 pos) {
        super(UUID.randomUUID(), pokemon.getSpecies().getName(), world, pos);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    /** The side delegate: on the server, a PokemonServerDelegate. */
    public Object getDelegate() {
        return delegate;
    }

    /** setPersistent() */
    public void method_5971() {
        persistent = true;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
