package net.quabedex.optileaves;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** Each test class runs in its own JVM under the stand-in loader: one client, with Embeddium. */
abstract class GameTest {
    @TempDir
    static Path game;
    static Main client;

    @BeforeAll
    static void start() throws Exception {
        client = new Main(game, List.of("embeddium"));
    }

    static void leaves(int y, int... xs) {
        for (int x : xs) client.run("put " + x + " " + y + " 0 leaves");
    }

    /** The vanilla line of the faces of the block at x y z. */
    static String vanilla(int x, int y, int z) {
        return client.run("faces " + x + " " + y + " " + z).split("\n")[0];
    }

    static void graphics(String preset) {
        client.run("graphics " + preset);
        client.run("tick 20"); // the mod reads the preset at most once a second
    }

    static String log(Executable run) throws Throwable {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            run.execute();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }
}
