// Stand-in for Embeddium's BlockOcclusionCache: its face check, uncached, by vanilla's rule.
package me.jellysquid.mods.sodium.client.render;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockOcclusionCache {
    public boolean shouldDrawSide(BlockState state, BlockGetter view, BlockPos pos, Direction facing) {
        return !view.getBlockState(new BlockPos.MutableBlockPos().set(pos).move(facing)).getBlock().canOcclude();
    }
}
