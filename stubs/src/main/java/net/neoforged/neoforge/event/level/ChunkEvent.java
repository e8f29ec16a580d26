// Stand-in for NeoForge's chunk events; Unload is fired when a chunk of a level unloads.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;

public abstract class ChunkEvent extends LevelEvent {
    private final ChunkAccess chunk;

    protected ChunkEvent(Level level, ChunkPos pos) {
        super(level);
        this.chunk = () -> pos;
    }

    public ChunkAccess getChunk() {
        return chunk;
    }

    public static class Unload extends ChunkEvent {
        public Unload(Level level, ChunkPos pos) {
            super(level, pos);
        }
    }
}
