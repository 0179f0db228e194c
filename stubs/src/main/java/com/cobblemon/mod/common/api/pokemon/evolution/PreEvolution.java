// Stand-in for Cobblemon's PreEvolution: the species a species evolves from.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.pokemon.Species;

public class PreEvolution {
    private final Species species;

    public PreEvolution(Species species) {
        this.species = species;
    }

    public Species getSpecies() {
        return species;
    }
}
