/*
 * Keeps the level and position for the block being rendered in thread-local slots, readable by
 * later code on the same thread; both read null before set or after clear.
 */
package net.quabedex.optileaves.core;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;

/**
 * Per-thread holder for the level and position of the block currently
 * being rendered.
 */
public final class RenderContext {
    private RenderContext() {}

    /**
     * Per-thread values keep concurrent render threads from seeing each other's block.
     */
    private static final ThreadLocal<BlockAndTintGetter> LEVEL = new ThreadLocal<>();
    private static final ThreadLocal<BlockPos> POS = new ThreadLocal<>();

    public static void set(BlockAndTintGetter level, BlockPos pos) {
        LEVEL.set(level);
        POS.set(pos);
    }

    public static void clear() {
        LEVEL.remove();
        POS.remove();
    }

    public static BlockAndTintGetter level() {
        return LEVEL.get();
    }

    public static BlockPos pos() {
        return POS.get();
    }
}
