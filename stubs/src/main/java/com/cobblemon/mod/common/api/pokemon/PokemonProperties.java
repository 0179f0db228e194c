// Stand-in for Cobblemon's PokemonProperties: here only the species it names.
package com.cobblemon.mod.common.api.pokemon;

public class PokemonProperties {
    private final String species;

    public PokemonProperties(String species) {
        this.species = species;
    }

    public String getSpecies() {
        return species;
    }
}
