// Stand-in for Minecraft's ChunkAccess: only its position.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public interface ChunkAccess {
    ChunkPos getPos();
}
