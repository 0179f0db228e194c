// Stand-in for Cobblemon's Evolution: what a species evolves into.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

public class Evolution {
    private final PokemonProperties result;

    public Evolution(PokemonProperties result) {
        this.result = result;
    }

    public PokemonProperties getResult() {
        return result;
    }
}
