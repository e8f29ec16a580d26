// Stand-in for Minecraft's BlockAndTintGetter: a level the block renderer reads.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;

public interface BlockAndTintGetter extends BlockGetter {
}
