// Stand-in for Minecraft's LevelRenderer: it records the sections it is asked to rebuild, and
// draws nothing.
package net.minecraft.client.renderer;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class LevelRenderer {
    /** Sections asked to rebuild, as "x y z", until the client takes them. */
    public final Set<String> dirtySections = new LinkedHashSet<>();

    public void setSectionDirty(int x, int y, int z) {
        dirtySections.add(x + " " + y + " " + z);
    }

    public void blockChanged(BlockGetter level, BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        markAround(pos);
    }

    public void setBlockDirty(BlockPos pos, BlockState oldState, BlockState newState) {
        markAround(pos);
    }

    /** The changed block's section and those of its six neighbours. */
    private void markAround(BlockPos pos) {
        setSectionDirty(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4);
        for (Direction d : Direction.values()) {
            setSectionDirty((pos.getX() + d.getStepX()) >> 4, (pos.getY() + d.getStepY()) >> 4, (pos.getZ() + d.getStepZ()) >> 4);
        }
    }
}
