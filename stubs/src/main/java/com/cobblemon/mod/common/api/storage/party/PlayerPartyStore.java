// Stand-in for Cobblemon's PlayerPartyStore: a player's party.
package com.cobblemon.mod.common.api.storage.party;

import java.util.ArrayList;
import java.util.List;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PlayerPartyStore {
    private final List<Pokemon> pokemon = new ArrayList<>();

    /**
     * Appends without the six-slot limit of a Cobblemon party.
     */
    public void add(Pokemon entry) {
        pokemon.add(entry);
    }

    public boolean remove(Pokemon entry) {
        return pokemon.remove(entry);
    }

    public List<Pokemon> toList() {
        return List.copyOf(pokemon);
    }
}
