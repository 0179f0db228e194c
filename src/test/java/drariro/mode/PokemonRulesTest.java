/*
 * Checks each Pokémon rule as it meets play: permadeath and release on fainting, the catch
 * cooldown, the duplicate and shiny clauses, and the per-biome, per-region catch and per-region
 * spawn limits. Each test enables only the rules it checks, spawns wild Pokémon at chosen spots
 * and throws Ash's ball, reading the capture result and the last chat line; from z 1000 on the
 * world is forest, not plains.
 */
package drariro.mode;

import static drariro.mode.TestHost.HOST;
import static drariro.mode.TestHost.lastChat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.battle.BattleCaptureEndPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import host.Host;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.server.level.ServerPlayer;

import drariro.mode.network.CooldownStatePacket;

class PokemonRulesTest {
    private ServerPlayer player;

    @BeforeEach
    void join() {
        TestHost.newWorld();
        player = HOST.join("Ash", true, true);
        HOST.runTasks();
    }

    /**
     * True only when the capture finished without failing.
     */
    private boolean caught(String species, boolean shiny, double x, double z) {
        return TestHost.caught(player, species, shiny, x, z);
    }

    /** A wild Pokémon three blocks in front of the player's start, hit by the player's ball. */
    private boolean caught(String species) {
        return caught(species, false, 0.5, 3.5);
    }

    @Test
    void faintingWithNoHealingMarksThePokemonDeadOnce() {
        TestHost.saveRules(0, "healing");
        Pokemon pikachu = HOST.give(player, "Pikachu", class_1799.field_8037);
        // Fainting the fallen Pikachu again, with the other flag, adds no second permadeath line.
        HOST.faint(pikachu, true);
        HOST.faint(pikachu, false);
        assertEquals(1, Host.chat(player).stream().filter("Pikachu has fallen and cannot be revived! (Permadeath)"::equals).count());
        assertFalse(HOST.heal(pikachu));
        assertEquals("Pikachu cannot be healed - they have fallen! (Permadeath)", lastChat(player));
        assertTrue(HOST.heal(HOST.give(player, "Pichu", class_1799.field_8037)));
    }

    @Test
    void releaseRemovesTheFaintedPokemonAndDropsItsItem() {
        TestHost.saveRules(0, "release", "drop");
        Pokemon pikachu = HOST.give(player, "Pikachu", new class_1799(new class_1792("minecraft:oran_berry"), 1));
        // The fainted Pikachu leaves the party, its berry becomes the overworld's first entity at
        // the player's position, and its held item is left empty.
        HOST.faint(pikachu, true);
        assertFalse(Cobblemon.INSTANCE.getStorage().getParty(player).toList().contains(pikachu));
        assertEquals("Pikachu has fainted and been released! (Drariro) Their held item was dropped.", lastChat(player));
        class_1542 drop = (class_1542) HOST.server.method_30002().entities.get(0);
        assertEquals("1 minecraft:oran_berry", drop.getStack().toString());
        assertEquals(player.method_19538().toString(), drop.method_19538().toString());
        assertTrue(pikachu.heldItem().method_7960());

        // With drop off, the release message loses its held-item sentence.
        TestHost.saveRules(0, "release");
        HOST.faint(HOST.give(player, "Pichu", new class_1799(new class_1792("minecraft:oran_berry"), 1)), false);
        assertEquals("Pichu has fainted and been released! (Drariro)", lastChat(player));
    }

    @Test
    void catchCooldownRefusesHitsUnwindsBattleCapturesAndFailsBallUse() {
        TestHost.saveRules(60, "shiny");
        assertTrue(caught("Pikachu"));
        long statesBefore = player.field_13987.sent.stream().filter(CooldownStatePacket.class::isInstance).count();
        PokemonEntity wild = HOST.spawn("Bulbasaur", false, 0.5, 64, 3.5);
        // In battle during the cooldown the capture future fails, the battle's first update is a
        // failed capture end for p2a, and no capture action stays queued.
        var battle = HOST.startBattle(wild);
        EmptyPokeBallEntity ball = HOST.throwBall(player, wild);
        assertTrue(ball.getCaptureFuture().isCompletedExceptionally());
        assertEquals(new BattleCaptureEndPacket("p2a", false), battle.sentUpdates.get(0));
        assertTrue(battle.getCaptureActions().isEmpty());
        // Either wording passes, as 59s or 1m 0s may be left depending on whether a second has
        // passed.
        assertTrue(lastChat(player).matches("Catch cooldown active! Wait 59s|Catch cooldown active! Wait 1m 0s"), lastChat(player));
        assertTrue(player.field_13987.sent.stream().filter(CooldownStatePacket.class::isInstance).count() > statesBefore);

        // Facing along x, away from the Bulbasaur, ball use fails; once it is removed and the
        // player faces a shiny Pichu, use succeeds and the catch goes through despite the
        // cooldown.
        HOST.place(player, 0.5, 64, 0.5, 1, 0, 0);
        assertTrue(HOST.usePokeBall().failed());
        wild.method_31472();
        HOST.place(player, 0.5, 64, 0.5, 0, 0, 1);
        HOST.spawn("Pichu", true, 0.5, 64, 3.5);
        assertFalse(HOST.usePokeBall().failed());
        assertTrue(caught("Pichu", true, 0.5, 3.5));
    }

    @Test
    void duplicateClauseRefusesTheWholeEvolutionLine() {
        // Ivysaur's catch blocks both Bulbasaur and Venusaur; Perrserker, linked to Meowth only
        // through a form's evolution, blocks Meowth with the message naming the caught species.
        TestHost.saveRules(0, "dupes");
        assertTrue(caught("Ivysaur"));
        assertFalse(caught("Bulbasaur"));
        assertEquals("You already caught a Bulbasaur! (Duplicate Clause)", lastChat(player));
        assertFalse(caught("Venusaur"));
        assertTrue(caught("Perrserker"));
        assertFalse(caught("Meowth"));
        assertEquals("You already caught Perrserker (same evolution line)! (Duplicate Clause)", lastChat(player));
    }

    @Test
    void shinyBypassesEveryRuleButStillRecordsItsLine() {
        TestHost.saveRules(0, "dupes", "biome", "shiny");
        // Shiny catches skip the duplicate and biome rules yet record their line: the plain
        // Bulbasaur is still the first counted plains catch, and the forest Raichu is refused
        // because of the shiny Pikachu.
        assertTrue(caught("Pikachu", true, 0.5, 3.5));
        assertEquals("✦ Shiny Pikachu caught! (Shiny Clause - bypasses restrictions)", lastChat(player));
        assertTrue(caught("Bulbasaur"));
        assertTrue(caught("Ivysaur", true, 0.5, 3.5));
        HOST.place(player, 0.5, 64, 1200.5, 0, 0, 1);
        assertFalse(caught("Raichu", false, 0.5, 1203.5));
        assertEquals("You already caught a Raichu! (Duplicate Clause)", lastChat(player));
    }

    @Test
    void oneCatchPerBiome() {
        TestHost.saveRules(0, "biome");
        // x 600.5 is another 512-block region but the same plains biome, so it is refused; z
        // 1203.5 is forest.
        assertTrue(caught("Pikachu"));
        assertEquals("Captured Pikachu in Plains! No more catches here. (Drariro)", lastChat(player));
        assertFalse(caught("Bulbasaur", false, 600.5, 3.5));
        assertEquals("You already caught a Pokémon in Plains! (Drariro)", lastChat(player));
        HOST.place(player, 0.5, 64, 1200.5, 0, 0, 1);
        assertTrue(caught("Bulbasaur", false, 0.5, 1203.5));
    }

    @Test
    void oneCatchPerRegionOfABiome() {
        TestHost.saveRules(0, "region");
        // Regions come from floor division by 512: x 511.5 is block 511, region 0, refused; x -0.5
        // is block -1, region -1, allowed.
        assertTrue(caught("Pikachu", false, 0.5, 3.5));
        assertEquals("Captured Pikachu in Plains region (0, 0)! No more catches here.", lastChat(player));
        assertFalse(caught("Bulbasaur", false, 511.5, 3.5));
        assertEquals("You already caught a Pokémon in Plains region (0, 0)!", lastChat(player));
        assertTrue(caught("Bulbasaur", false, -0.5, 3.5));
        // z 1003 floor-divided by 512 is 1, so this is forest in region (0, 1).
        assertTrue(caught("Meowth", false, 0.5, 1003.5));
    }

    @Test
    void oneSpawnPerRegionKeepsTheFirstAndDiscardsTheRest() {
        // The first spawn in plains region (0, 0) is made persistent and announced; a later spawn
        // there is removed, while the forest Meowth at z 1010 is kept.
        TestHost.saveRules(0, "spawn");
        PokemonEntity first = HOST.spawn("Pikachu", false, 10, 64, 10);
        assertTrue(first.isPersistent());
        assertEquals("Pikachu spawned in Plains at (10, 64, 10)", lastChat(player));
        PokemonEntity second = HOST.spawn("Bulbasaur", false, 20, 64, 20);
        assertTrue(second.isRemoved());
        assertFalse(HOST.spawn("Meowth", false, 0, 64, 1010).isRemoved());
        assertFalse(HOST.spawn("Meowth", false, 400, 64, 0).isPersistent());

        // Catching the kept Pikachu gives the spawn rule's capture message naming its region.
        HOST.place(player, 10, 64, 7, 0, 0, 1);
        HOST.throwBall(player, first);
        assertEquals("Captured Pikachu in Plains (Region 0, 0)!", lastChat(player));
    }
}
