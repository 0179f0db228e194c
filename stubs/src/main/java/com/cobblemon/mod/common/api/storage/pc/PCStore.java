// Stand-in for Cobblemon's PCStore: a player's PC boxes, as one list.
package com.cobblemon.mod.common.api.storage.pc;

import java.util.ArrayList;
import java.util.List;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PCStore {
    private final List<Pokemon> pokemon = new ArrayList<>();

    public void add(Pokemon entry) {
        pokemon.add(entry);
    }

    public boolean remove(Pokemon entry) {
        return pokemon.remove(entry);
    }
}
