// Stand-in for Cobblemon's PokemonSpecies: the species registry, looked up by name (any case).
package com.cobblemon.mod.common.api.pokemon;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.cobblemon.mod.common.pokemon.Species;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> species = new HashMap<>();

    private PokemonSpecies() {
    }

    public Species register(Species entry) {
        species.put(entry.getName().toLowerCase(Locale.ROOT), entry);
        return entry;
    }

    public Species getByName(String name) {
        return species.get(name.toLowerCase(Locale.ROOT));
    }
}
