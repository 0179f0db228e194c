// Stand-in for Cobblemon's BattleCaptureAction: a capture under way in a battle, by a thrown ball.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;

public class BattleCaptureAction {
    private final EmptyPokeBallEntity pokeBallEntity;
    private final BattlePokemon targetPokemon;

    public BattleCaptureAction(EmptyPokeBallEntity pokeBallEntity, BattlePokemon targetPokemon) {
        this.pokeBallEntity = pokeBallEntity;
        this.targetPokemon = targetPokemon;
    }

    public EmptyPokeBallEntity getPokeBallEntity() {
        return pokeBallEntity;
    }

    public BattlePokemon getTargetPokemon() {
        return targetPokemon;
    }
}
