/*
 * Uses LeafCullCache's public hit and miss counters to check several cases. Face answers are
 * expected to be reused until the world, the depth or the graphics preset changes. Stats are
 * expected on a fixed tick schedule, and chunk unloads, level unloads and logouts are expected to
 * drop entries. Lookups made in parallel across one chunk are expected to stay cached.
 */
package net.quabedex.optileaves;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.quabedex.optileaves.configuration.Configuration;
import net.quabedex.optileaves.util.LeafCullCache;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class LeafCullCacheTest extends GameTest {
    /** The misses that asking for the faces of x y z counts: 6 when none is cached. */
    static long misses(String pos) {
        // Works from the difference, so misses left by earlier tests in the same JVM do not count.
        long before = LeafCullCache.misses;
        client.run("faces " + pos);
        return LeafCullCache.misses - before;
    }

    @Test
    void facesAreCachedUntilTheWorldDepthOrGraphicsChange() {
        leaves(0, 0, 1, 2);
        long hits = LeafCullCache.hits;
        assertEquals(6, misses("0 0 0")); // then Embeddium asks the same faces
        assertEquals(hits + 6, LeafCullCache.hits);
        // Stone at x 2 changes the world next to the cached faces, so all six faces of (0,0,0) are
        // expected to miss again, with the east face now drawn.
        client.run("put 2 0 0 stone");
        assertEquals(6, misses("0 0 0"));
        assertTrue(client.run("faces 0 0 0").endsWith("east=drawn"));
        // With useCache off, lookups are expected to count neither misses nor hits, so two calls
        // add zero.
        Configuration.INSTANCE.useCache = false;
        hits = LeafCullCache.hits;
        assertEquals(0, misses("0 1 0") + misses("0 1 0"));
        assertEquals(hits, LeafCullCache.hits);
        Configuration.INSTANCE.useCache = true;

        Configuration.INSTANCE.depth = 3;
        client.run("faces 0 0 0");
        // This compares the total, not a difference, so the counters are expected to start over on
        // the depth change, leaving only this call's six misses.
        assertEquals(6, LeafCullCache.misses);
        graphics("fast");
        client.run("faces 0 0 0");
        // Switching the preset to fast is likewise expected to start the counters over.
        assertEquals(6, LeafCullCache.misses);
        graphics("fancy");
        Configuration.INSTANCE.depth = 2;

    }

    @Test
    void statsAreLoggedOnThe101stEndOfTickWithDebugOnAndActivity() throws Throwable {
        leaves(20, 0, 1, 2);
        // Logging out first is expected to zero the counters. The stats line then counts only one
        // faces call: six misses from the vanilla line and six hits from the Embeddium line.
        client.run("logout");
        client.run("faces 0 20 0");
        Configuration.INSTANCE.debug = true;
        assertEquals("", log(() -> client.run("tick 100")));
        assertTrue(log(() -> client.run("tick 1")).contains("[OptiLeaves Stats] Hits: 6, Misses: 6, Invalidations: 0"));

        Configuration.INSTANCE.debug = false;
        // Debug is off, so even 101 ticks with activity are expected to print nothing.
        assertEquals("", log(() -> client.run("tick 101")));
        Configuration.INSTANCE.debug = true;
        client.run("logout");
        // The logout just before leaves no activity to report, so nothing is expected even with
        // debug on.
        assertEquals("", log(() -> client.run("tick 101")), "no activity");
    }

    @Test
    void unloadsDropCachedFaces() {
        // x 0 lies in chunk 0 and x 16 in chunk 1, since 16 >> 4 is 1.
        leaves(40, 0, 16);
        client.run("faces 0 40 0");
        client.run("faces 16 40 0");
        // Only chunk 1 is dropped, so (0,40,0) keeps its six entries and (16,40,0) misses six.
        client.run("unload chunk 1 0");
        assertEquals(0, misses("0 40 0"));
        assertEquals(6, misses("16 40 0"));

        // Posts the unload from a separate Level built with false, unlike the client's true. The
        // cache is expected to keep chunk 0's faces.
        NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(new Level(false, null), new ChunkPos(0, 0)));
        assertEquals(0, misses("0 40 0"), "a server-side unload");
        client.run("unload level");
        assertEquals(6, misses("0 40 0"));
        client.run("logout");
        // x 16 has not been asked since the level unload, so six misses are expected.
        assertEquals(6, misses("16 40 0"));
    }

    @Test
    void meshingThreadsAskingOneChunkKeepEachSection() {
        // as chunk-meshing threads do, each asks the faces of another section of one chunk
        IntStream.range(0, 4096).parallel().forEach(i -> client.run("faces 0 " + 16 * i + " 0"));
        // Each y of 16 times i lies in its own section of chunk (0,0). After the parallel pass,
        // every one of the 4096 positions is expected to be cached.
        assertEquals(0, IntStream.range(0, 4096).mapToLong(i -> misses("0 " + 16 * i + " 0")).sum());
    }
}
