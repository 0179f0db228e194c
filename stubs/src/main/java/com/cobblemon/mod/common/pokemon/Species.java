// Stand-in for Cobblemon's Species: a name, the species it evolves from, its evolutions and its forms.
package com.cobblemon.mod.common.pokemon;

import java.util.ArrayList;
import java.util.List;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;

public class Species {
    private final String name;
    private PreEvolution preEvolution;
    private final List<Evolution> evolutions = new ArrayList<>();
    private final List<FormData> forms = new ArrayList<>();

    public Species(String name) {
        this.name = name;
    }

    /** Adds an evolution into each result, which then evolves from this species. */
    public Species evolvesInto(Species... results) {
        for (Species result : results) {
            evolutions.add(new Evolution(new PokemonProperties(result.name)));
            result.preEvolution = new PreEvolution(this);
        }
        return this;
    }

    public String getName() {
        return name;
    }

    public PreEvolution getPreEvolution() {
        return preEvolution;
    }

    public List<Evolution> getEvolutions() {
        return evolutions;
    }

    public List<FormData> getForms() {
        return forms;
    }
}
