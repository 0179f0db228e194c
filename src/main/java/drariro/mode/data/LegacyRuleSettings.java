package drariro.mode.data;

/**
 * Flat rule values used to build a DrariroRules. It has no fields for dropping held items or for
 * one catch per region, so those stay false after toRules.
 */
record LegacyRuleSettings(
        boolean configured,
        boolean drariroModeEnabled,
        boolean releaseFaintedPokemon,
        boolean oneEncounterPerBiome,
        boolean oneEncounterPerBiomeInstance,
        boolean noDuplicates,
        boolean noHealing,
        boolean shinyClause,
        int catchCooldownSeconds
) {
    DrariroRules toRules() {
        DrariroRules rules = new DrariroRules();
        rules.setConfigured(configured);
        rules.setDrariroModeEnabled(drariroModeEnabled);
        rules.setReleaseFaintedPokemon(releaseFaintedPokemon);
        rules.setOneEncounterPerBiome(oneEncounterPerBiome);
        rules.setOneEncounterPerBiomeInstance(oneEncounterPerBiomeInstance);
        rules.setNoDuplicates(noDuplicates);
        rules.setNoHealing(noHealing);
        rules.setShinyClause(shinyClause);
        rules.setCatchCooldownSeconds(catchCooldownSeconds);
        return rules;
    }
}
