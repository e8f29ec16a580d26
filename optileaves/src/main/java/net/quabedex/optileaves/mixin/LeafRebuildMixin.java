/*
 * Queues extra chunk-section rebuilds when a block turns into or out of leaves, so leaf culling
 * that looks several blocks away is redrawn. Both injected renderer hooks pass the change to one
 * helper. That helper always clears cached cull answers around the position first. It then marks
 * further sections only if the feature is on, the depth exceeds one, leaf-ness actually changed
 * and fancy leaves are active.
 */
package net.quabedex.optileaves.mixin;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.quabedex.optileaves.configuration.Configuration;
import net.quabedex.optileaves.util.Compat;
import net.quabedex.optileaves.util.LeafCullCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class LeafRebuildMixin {
    @Unique
    private static final Direction[] OPTILEAVES_DIRECTIONS = Direction.values();

    @Shadow
    public abstract void setSectionDirty(int x, int y, int z);

    /**
     * Runs at HEAD, before the renderer's own handling of the change.
     */
    @Inject(method = "blockChanged", at = @At("HEAD"))
    private void optileaves$blockChanged(BlockGetter view, BlockPos pos, BlockState oldState, BlockState newState, int flags, CallbackInfo ci) {
        optileaves$markDistantFaces(pos, oldState, newState);
    }

    @Inject(method = "setBlockDirty(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/block/state/BlockState;)V",
            at = @At("HEAD"))
    private void optileaves$blockDirty(BlockPos pos, BlockState oldState, BlockState newState, CallbackInfo ci) {
        optileaves$markDistantFaces(pos, oldState, newState);
    }

    @Unique
    private void optileaves$markDistantFaces(BlockPos pos, BlockState oldState, BlockState newState) {
        // Cached cull answers near the change may be stale, whatever the change is.
        LeafCullCache.invalidateAround(pos);
        if (!Configuration.INSTANCE.enabled || Configuration.INSTANCE.depth <= 1) {
            return;
        }
        boolean oldLeaves = oldState != null && oldState.getBlock() instanceof LeavesBlock;
        boolean newLeaves = newState != null && newState.getBlock() instanceof LeavesBlock;
        // Leaf-to-leaf and non-leaf-to-non-leaf changes leave the leaf layout unchanged, so there
        // is nothing more to rebuild.
        if (oldLeaves == newLeaves) {
            return;
        }
        if (!Compat.isFancyLeaves()) {
            return;
        }
        int depth = Configuration.clampDepth(Configuration.INSTANCE.depth);
        // Leaf culling looks up to `depth` blocks away, so sections beyond the direct neighbour's section need a rebuild too
        for (Direction face : OPTILEAVES_DIRECTIONS) {
            // Shifting right by 4 turns a block coordinate into a section coordinate, flooring
            // negatives: east from x=13 at depth 3 gives 16>>4=1.
            int x = (pos.getX() + face.getStepX() * depth) >> 4;
            int y = (pos.getY() + face.getStepY() * depth) >> 4;
            int z = (pos.getZ() + face.getStepZ() * depth) >> 4;
            // In that example the direct neighbour is 14>>4=0, so section 1 is marked; from x=15
            // both give 1 and nothing is marked.
            if (x != (pos.getX() + face.getStepX()) >> 4
                    || y != (pos.getY() + face.getStepY()) >> 4
                    || z != (pos.getZ() + face.getStepZ()) >> 4) {
                this.setSectionDirty(x, y, z);
            }
        }
    }
}
