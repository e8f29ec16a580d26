// Stand-in for Minecraft's level: the blocks put in it and, on the client, the renderer that
// hears of each change.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements BlockAndTintGetter {
    public static final BlockState AIR = new BlockState(new Block(false));

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final boolean clientSide;
    private final LevelRenderer renderer;

    public Level(boolean clientSide, LevelRenderer renderer) {
        this.clientSide = clientSide;
        this.renderer = renderer;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    /** As in the game, the renderer hears of the change, then of the changed model. */
    public void setBlock(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        blocks.put(pos, state);
        renderer.blockChanged(this, pos, old, state, 3);
        renderer.setBlockDirty(pos, old, state);
    }
}
