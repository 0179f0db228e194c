// Stand-in for Cobblemon's PokemonServerDelegate: the server side of a Pokémon entity, with its battle.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public class PokemonServerDelegate {
    private PokemonBattle battle;

    public PokemonBattle getBattle() {
        return battle;
    }

    public void setBattle(PokemonBattle battle) {
        this.battle = battle;
    }
}
