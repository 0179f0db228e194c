// Stand-in for Cobblemon's FormData: a form of a species, with its own evolutions.
package com.cobblemon.mod.common.pokemon;

import java.util.ArrayList;
import java.util.List;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;

public class FormData {
    private final List<Evolution> evolutions = new ArrayList<>();

    public List<Evolution> getEvolutions() {
        return evolutions;
    }
}
