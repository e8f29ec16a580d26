/*
 * Starts the harness client in a fresh folder with no other mods. It checks the mod's ready log
 * line and the config file that gets written. It then rewrites the config and creates both @Mod
 * classes again to see which values they load.
 */
package net.quabedex.optileaves;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    static Path game;

    /** Creates the mod's @Mod classes again, as the stand-in loader does, and returns the ready line. */
    static String restart(String json) throws Throwable {
        // Relies on the config folder that the first start created.
        Files.writeString(game.resolve("config/optileaves.json"), json);
        String log = GameTest.log(() -> {
            new OptiLeavesMod();
            // The second class loads the same Configuration.INSTANCE again, after the first has
            // logged its ready line.
            new net.quabedex.optileaves.common.OptiLeavesMod();
        });
        // If "ready." is missing, indexOf gives -1 and substring throws.
        return log.substring(log.indexOf("ready."));
    }

    @Test
    void theReadyLineReportsTheValuesTheModRunsWith() throws Throwable {
        // Stores this client in GameTest.client, so that GameTest.leaves and vanilla act on it.
        String log = GameTest.log(() -> GameTest.client = new Main(game, List.of()));
        assertTrue(log.contains("ready. enabled=true, depth=2, debug=false"));
        String json = Files.readString(game.resolve("config/optileaves.json"));
        assertEquals("{\"enabled\":true,\"depth\":2,\"debug\":false,\"useCache\":true}", json.replaceAll("\\s", ""));

        // clampDepth turns 7 into 4.
        assertEquals("ready. enabled=true, depth=4, debug=true\n", restart("{\"depth\": 7, \"debug\": true}"));
        GameTest.leaves(0, 0, 1, 2, 3);
        // At depth 4, leaves at x 1 to 3 are one cell short; adding x 4 hides the face.
        assertTrue(GameTest.vanilla(0, 0, 0).endsWith("east=drawn"));
        GameTest.leaves(0, 4);
        assertTrue(GameTest.vanilla(0, 0, 0).endsWith("east=hidden"));

        // Absent keys leave fields as they were, so depth 4 and debug true carry over from the
        // last load.
        assertEquals("ready. enabled=false, depth=4, debug=true\n", restart("{\"enabled\": false}"));
        // The broken JSON makes the load fall back to defaults. startsWith is used because the
        // second class's load fails again and logs its error after the ready line.
        assertTrue(restart("{\"depth\": 3, ").startsWith("ready. enabled=true, depth=2, debug=false\n"));
    }
}
