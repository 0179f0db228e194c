/*
 * Holds the server's Drariro rule set as mutable flags plus a catch cooldown in seconds, and
 * converts it to and from a compound tag. load builds a fresh instance from a tag and fills absent
 * keys with fixed fallbacks. copyFrom overwrites an existing instance field by field, so code
 * holding that reference sees the new values. legacySignature flattens every field into one
 * colon-separated string.
 */
package drariro.mode.data;

import net.minecraft.class_2487;

public class DrariroRules {
    /**
     * While false, the status command stops after its header and lists no rules.
     */
    private boolean configured = false;
    private boolean drariroModeEnabled = false;
    private boolean releaseFaintedPokemon = false;
    private boolean dropHeldItemsOnRelease = false;
    private boolean oneEncounterPerBiome = false;
    private boolean oneCatchPerBiomeInstance = false;
    private boolean oneEncounterPerBiomeInstance = false;
    private boolean noDuplicates = false;
    private boolean noHealing = false;
    /**
     * load keeps this default too: a tag with no ShinyClause key yields true.
     */
    private boolean shinyClause = true; // Default ON
    /**
     * Held in seconds. The status display treats any value of 0 or less as off.
     */
    private int catchCooldownSeconds = 0;

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public boolean isDrariroModeEnabled() {
        return drariroModeEnabled;
    }

    public void setDrariroModeEnabled(boolean drariroModeEnabled) {
        this.drariroModeEnabled = drariroModeEnabled;
    }

    public boolean isReleaseFaintedPokemon() {
        return releaseFaintedPokemon;
    }

    public void setReleaseFaintedPokemon(boolean releaseFaintedPokemon) {
        this.releaseFaintedPokemon = releaseFaintedPokemon;
    }

    public boolean isDropHeldItemsOnRelease() {
        return dropHeldItemsOnRelease;
    }

    public void setDropHeldItemsOnRelease(boolean dropHeldItemsOnRelease) {
        this.dropHeldItemsOnRelease = dropHeldItemsOnRelease;
    }

    public boolean isOneEncounterPerBiome() {
        return oneEncounterPerBiome;
    }

    public void setOneEncounterPerBiome(boolean oneEncounterPerBiome) {
        this.oneEncounterPerBiome = oneEncounterPerBiome;
    }

    public boolean isOneEncounterPerBiomeInstance() {
        return oneEncounterPerBiomeInstance;
    }

    public void setOneEncounterPerBiomeInstance(boolean oneEncounterPerBiomeInstance) {
        this.oneEncounterPerBiomeInstance = oneEncounterPerBiomeInstance;
    }

    public boolean isOneCatchPerBiomeInstance() {
        return oneCatchPerBiomeInstance;
    }

    public void setOneCatchPerBiomeInstance(boolean oneCatchPerBiomeInstance) {
        this.oneCatchPerBiomeInstance = oneCatchPerBiomeInstance;
    }

    public boolean isNoDuplicates() {
        return noDuplicates;
    }

    public void setNoDuplicates(boolean noDuplicates) {
        this.noDuplicates = noDuplicates;
    }

    public boolean isNoHealing() {
        return noHealing;
    }

    public void setNoHealing(boolean noHealing) {
        this.noHealing = noHealing;
    }

    public boolean isShinyClause() {
        return shinyClause;
    }

    public void setShinyClause(boolean shinyClause) {
        this.shinyClause = shinyClause;
    }

    public int getCatchCooldownSeconds() {
        return catchCooldownSeconds;
    }

    public void setCatchCooldownSeconds(int catchCooldownSeconds) {
        this.catchCooldownSeconds = catchCooldownSeconds;
    }

    /**
     * Copies all eleven fields, and a null other throws. A new field must also be added to save,
     * load and legacySignature, or it is silently lost on copy or reload.
     */
    public void copyFrom(DrariroRules other) {
        this.configured = other.configured;
        this.drariroModeEnabled = other.drariroModeEnabled;
        this.releaseFaintedPokemon = other.releaseFaintedPokemon;
        this.dropHeldItemsOnRelease = other.dropHeldItemsOnRelease;
        this.oneEncounterPerBiome = other.oneEncounterPerBiome;
        this.oneCatchPerBiomeInstance = other.oneCatchPerBiomeInstance;
        this.oneEncounterPerBiomeInstance = other.oneEncounterPerBiomeInstance;
        this.noDuplicates = other.noDuplicates;
        this.noHealing = other.noHealing;
        this.shinyClause = other.shinyClause;
        this.catchCooldownSeconds = other.catchCooldownSeconds;
    }

    /**
     * Field order fixes the output. For example, a fresh instance gives
     * false:false:false:false:false:false:false:false:false:true:0, which is nine falses, then
     * shinyClause true, then the cooldown 0.
     */
    public String legacySignature() {
        return configured + ":" + drariroModeEnabled + ":" + releaseFaintedPokemon + ":"
                + dropHeldItemsOnRelease + ":" + oneEncounterPerBiome + ":" + oneCatchPerBiomeInstance
                + ":" + oneEncounterPerBiomeInstance + ":" + noDuplicates + ":" + noHealing + ":"
                + shinyClause + ":" + catchCooldownSeconds;
    }

    /**
     * Several tag keys differ from the field names, such as DrariroMode, ReleaseFainted,
     * OnePerBiome and OnePerBiomeInstance. load must read exactly these keys.
     */
    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10556("Configured", this.configured);
        tag.method_10556("DrariroMode", this.drariroModeEnabled);
        tag.method_10556("ReleaseFainted", this.releaseFaintedPokemon);
        tag.method_10556("DropHeldItemsOnRelease", this.dropHeldItemsOnRelease);
        tag.method_10556("OnePerBiome", this.oneEncounterPerBiome);
        tag.method_10556("OneCatchPerBiomeInstance", this.oneCatchPerBiomeInstance);
        tag.method_10556("OnePerBiomeInstance", this.oneEncounterPerBiomeInstance);
        tag.method_10556("NoDuplicates", this.noDuplicates);
        tag.method_10556("NoHealing", this.noHealing);
        tag.method_10556("ShinyClause", this.shinyClause);
        tag.method_10569("CatchCooldownSeconds", this.catchCooldownSeconds);
        return tag;
    }

    public static DrariroRules load(class_2487 tag) {
        DrariroRules rules = new DrariroRules();
        rules.configured = tag.method_10577("Configured");
        rules.drariroModeEnabled = tag.method_10577("DrariroMode");
        rules.releaseFaintedPokemon = tag.method_10577("ReleaseFainted");
        // These three flags are read only when their key exists, so a tag lacking them loads them
        // as false.
        rules.dropHeldItemsOnRelease = tag.method_10545("DropHeldItemsOnRelease") && tag.method_10577("DropHeldItemsOnRelease");
        rules.oneEncounterPerBiome = tag.method_10577("OnePerBiome");
        rules.oneCatchPerBiomeInstance = tag.method_10545("OneCatchPerBiomeInstance") && tag.method_10577("OneCatchPerBiomeInstance");
        rules.oneEncounterPerBiomeInstance = tag.method_10545("OnePerBiomeInstance") && tag.method_10577("OnePerBiomeInstance");
        rules.noDuplicates = tag.method_10577("NoDuplicates");
        rules.noHealing = tag.method_10577("NoHealing");
        // Unlike the other flags, a missing ShinyClause key loads as true, keeping the clause on.
        rules.shinyClause = !tag.method_10545("ShinyClause") || tag.method_10577("ShinyClause");

        // Without CatchCooldownSeconds, the value falls back to CatchCooldown read as minutes. For
        // example, CatchCooldown 5 becomes 5 * 60 = 300 seconds.
        if (tag.method_10545("CatchCooldownSeconds")) {
            rules.catchCooldownSeconds = tag.method_10550("CatchCooldownSeconds");
        } else {
            rules.catchCooldownSeconds = tag.method_10550("CatchCooldown") * 60;
        }

        return rules;
    }
}
