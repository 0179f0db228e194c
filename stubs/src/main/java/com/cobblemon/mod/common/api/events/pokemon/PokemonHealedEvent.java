// Stand-in for Cobblemon's PokemonHealedEvent: a Pokémon is about to be healed; cancelling stops the heal.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class PokemonHealedEvent extends Cancelable {
    private final Pokemon pokemon;

    public PokemonHealedEvent(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
