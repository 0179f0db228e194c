// Stand-in for Cobblemon's PokemonBattle: its capture actions under way and the updates sent to its players.
package com.cobblemon.mod.common.api.battles.model;

import java.util.ArrayList;
import java.util.List;

import com.cobblemon.mod.common.battles.BattleCaptureAction;

public class PokemonBattle {
    private final List<BattleCaptureAction> captureActions = new ArrayList<>();
    public final List<Object> sentUpdates = new ArrayList<>();

    public List<BattleCaptureAction> getCaptureActions() {
        return captureActions;
    }

    public void sendUpdate(Object packet) {
        sentUpdates.add(packet);
    }

    public void finishCaptureAction(BattleCaptureAction action) {
        captureActions.remove(action);
    }
}
