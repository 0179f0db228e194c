// Stand-in for Cobblemon's BattlePokemon: a Pokémon taking part in a battle, at a battle position (PNX).
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattlePokemon {
    private final Pokemon effectedPokemon;
    private final String pnx;

    public BattlePokemon(Pokemon effectedPokemon, String pnx) {
        this.effectedPokemon = effectedPokemon;
        this.pnx = pnx;
    }

    public Pokemon getEffectedPokemon() {
        return effectedPokemon;
    }

    public String getPNX() {
        return pnx;
    }
}
