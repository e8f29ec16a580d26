// Stand-in for Minecraft's Block: whether it is a full opaque block, and the vanilla face rule.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final boolean occludes;

    public Block(boolean occludes) {
        this.occludes = occludes;
    }

    public boolean canOcclude() {
        return occludes;
    }

    /** Vanilla draws a face unless the neighbour is a full opaque block. */
    public static boolean shouldRenderFace(BlockState state, BlockGetter level, BlockPos pos, Direction face, BlockPos relativePos) {
        return !level.getBlockState(relativePos).getBlock().canOcclude();
    }
}
