/*
 * Checks which sections the harness lists for rebuild after a placement near a section's east
 * edge. Leaves placed or removed there are expected to also mark the section that lies depth
 * blocks away.
 */
package net.quabedex.optileaves;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import net.quabedex.optileaves.configuration.Configuration;
import org.junit.jupiter.api.Test;

class LeafRebuildTest extends GameTest {
    static Set<String> rebuilt(String put) {
        return Set.of(client.run(put).substring("rebuild ".length()).split(", "));
    }

    @Test
    void leavesNearASectionEdgeRebuildTheSectionDepthAway() {
        // vanilla: the sections of the block at x 14 and of its six neighbours
        Set<String> vanilla = Set.of("0 0 0", "0 -1 0", "0 0 -1");
        assertEquals(vanilla, rebuilt("put 14 0 0 stone"));
        // At depth 2, 14 + 2 = 16 lies in section 1, so 1 0 0 is added.
        Set<String> distant = Set.of("0 0 0", "0 -1 0", "0 0 -1", "1 0 0");
        assertEquals(distant, rebuilt("put 14 0 0 leaves"));
        // Replacing leaves with leaves is expected to add nothing beyond vanilla.
        assertEquals(vanilla, rebuilt("put 14 0 0 leaves"), "leaves to leaves");
        assertEquals(distant, rebuilt("put 14 0 0 air"));

        assertEquals(vanilla, rebuilt("put 5 0 0 leaves"), "a far cell in the same section");
        Configuration.INSTANCE.depth = 1;
        // At depth 1, 14 + 1 = 15 is still in section 0.
        assertEquals(vanilla, rebuilt("put 14 0 0 leaves"), "depth 1");
    }
}
