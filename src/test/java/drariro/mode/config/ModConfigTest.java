/*
 * Writes a truncated JSON object and then an empty file as the config under a temporary game
 * directory, and checks that each load leaves both fainted-Pokémon release and the duplicate
 * clause on.
 */
package drariro.mode.config;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ModConfigTest {
    @Test
    void brokenOrEmptyFileLoadsTheDefaults() throws Exception {
        Path gameDir = Files.createTempDirectory("drariro-config");
        Path file = Files.createDirectories(gameDir.resolve("config")).resolve("cobblemon_drariro.json");
        for (String text : new String[] {"{ \"duplicateClause\": ", ""}) {
            Files.writeString(file, text);
            ModConfig.load(gameDir);
            assertTrue(ModConfig.shouldReleaseFaintedPokemon() && ModConfig.isDuplicateClause());
        }
    }
}
