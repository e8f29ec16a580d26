/*
 * Decides whether a block face toward a given direction should be culled, by checking that the
 * blocks in that direction are leaves for a configured number of cells. The constructor loads the
 * shared configuration when the mod is constructed. shouldCullSide reads its depth and drops it to
 * 1 unless fancy leaves are on. Queries with no supplied neighbour state then go through
 * LeafCullCache, while queries with a state are computed directly by walking outward from pos one
 * block at a time.
 */
package net.quabedex.optileaves.common;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.common.Mod;
import net.quabedex.optileaves.configuration.Configuration;
import net.quabedex.optileaves.util.Compat;
import net.quabedex.optileaves.util.LeafCullCache;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("NullableProblems")
@Mod(OptiLeavesMod.MOD_ID)
public class OptiLeavesMod {
    public static final String MOD_ID = "optileaves";

    public OptiLeavesMod() {
        OptiLeavesMod.getConfig().load();
    }

    public static Configuration getConfig() {
        return Configuration.INSTANCE;
    }

    /**
     * Passes a null state, so this overload always takes the cached path.
     */
    public static boolean shouldCullSide(BlockGetter view, BlockPos pos, Direction direction) {
        return shouldCullSide(view, pos, direction, null);
    }

    public static boolean shouldCullSide(BlockGetter view, BlockPos pos, Direction direction, @Nullable BlockState state) {
        int depth = OptiLeavesMod.getConfig().depth;
        // If not using Fancy graphics, force minimal culling
        if (!Compat.isFancyLeaves()) {
            depth = 1;
        }
        // Answers read from the world alone are cached; a change of depth empties the cache.
        if (state == null) {
            LeafCullCache.setEffectiveDepth(depth);
            return LeafCullCache.shouldCull(view, pos, direction);
        }
        // A supplied state stands in only for the first neighbour; cells further out are still
        // read from view.
        return computeShouldCullSide(view, pos, direction, state, depth);
    }

    /**
     * The cull rule with the depth given by the caller.
     */
    public static boolean computeShouldCullSide(BlockGetter view, BlockPos pos, Direction direction, int depth) {
        return computeShouldCullSide(view, pos, direction, null, depth);
    }

    private static boolean computeShouldCullSide(BlockGetter view, BlockPos pos, Direction direction, @Nullable BlockState state, int depth) {
        if (depth <= 0) return false;

        // One mutable position is moved along direction for every sample.
        var sample = new BlockPos.MutableBlockPos();
        sample.set(pos).move(direction);

        BlockState neighbour = state != null ? state : view.getBlockState(sample);
        if (!(neighbour.getBlock() instanceof LeavesBlock)) return false;

        // Depth >= 2: ensure all cells up to `depth` away are leaves
        for (int i = 2; i <= depth; i++) {
            sample.move(direction);
            var other = view.getBlockState(sample);
            if (!(other.getBlock() instanceof LeavesBlock)) return false;
        }

        return true;
    }
}
