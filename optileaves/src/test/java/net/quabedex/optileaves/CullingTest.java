/*
 * Drives the harness client to check when a leaf's east face is hidden: only when depth leaves lie
 * behind it, under both the vanilla face check and Embeddium's. It also covers how disabling the
 * mod or switching to fast graphics changes the answer.
 */
package net.quabedex.optileaves;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.jellysquid.mods.sodium.client.render.BlockOcclusionCache;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.fml.ModList;
import net.quabedex.optileaves.configuration.Configuration;
import org.junit.jupiter.api.Test;

class CullingTest extends GameTest {
    static final String HIDDEN = "down=drawn up=drawn north=drawn south=drawn west=drawn east=hidden";
    static final String DRAWN = "vanilla down=drawn up=drawn north=drawn south=drawn west=drawn east=drawn";

    @Test
    void vanillaHidesALeafFaceWithDepthLeavesBehindIt() {
        // Row y 0 gets leaves at x 0, 1 and 2, so with depth 2 both cells east of (0,0,0) are
        // leaves and its east face is expected hidden.
        leaves(0, 0, 1, 2);
        leaves(5, 0, 1);
        leaves(10, 0, 1);
        // Row 5 has nothing at x 2 and row 10 has stone there, so in both rows the second cell
        // fails and every face stays drawn.
        client.run("put 2 10 0 stone");
        assertEquals("vanilla " + HIDDEN, vanilla(0, 0, 0));
        assertEquals(DRAWN, vanilla(0, 5, 0), "a gap");
        assertEquals(DRAWN, vanilla(0, 10, 0), "a stone");

        Configuration.INSTANCE.enabled = false;
        assertEquals(DRAWN, vanilla(0, 0, 0));
        Configuration.INSTANCE.enabled = true;

        // Fast graphics drops the depth to 1, so only x 1 decides and row 5's gap at x 2 no longer
        // matters.
        graphics("fast");
        assertEquals("vanilla " + HIDDEN, vanilla(0, 5, 0));
        graphics("fancy");
    }

    @Test
    void embeddiumHidesALeafFaceWithDepthLeavesBehindItWhileLoaded() {
        leaves(40, 0, 1, 2);
        assertTrue(client.run("faces 0 40 0").endsWith("\nembeddium " + HIDDEN));

        ModList.of(List.of("optileaves"));
        BlockPos pos = new BlockPos(0, 40, 0);
        assertTrue(new BlockOcclusionCache().shouldDrawSide(client.level.getBlockState(pos), client.level, pos, Direction.EAST));
        ModList.of(List.of("optileaves", "embeddium"));
    }
}
