/*
 * Per-face cull decisions are cached for each block position, grouped by chunk, then by
 * 16-block-high section, then in 4096 shorts. shouldCull reads a face's two bits and, on a miss,
 * computes and stores the result. invalidateAround resets entries near a changed block.
 * removeChunk and clearAll drop whole chunks or everything. A change of depth clears the cache,
 * because stored results depend on it.
 */
package net.quabedex.optileaves.util;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.quabedex.optileaves.common.OptiLeavesMod;
import net.quabedex.optileaves.configuration.Configuration;

public class LeafCullCache {
	/**
	 * Keyed by packed chunk coordinates, and concurrent so that computeIfAbsent can be called from
	 * several threads.
	 */
	private static final ConcurrentHashMap<Long, ChunkCache> CHUNK_CACHE = new ConcurrentHashMap<>();

	/**
	 * Passed to computeShouldCullSide and also used as the invalidation radius, so the two stay
	 * consistent.
	 */
	private static int effectiveDepth = 2;

	// Stats
	public static long hits = 0;
	public static long misses = 0;
	public static long invalidations = 0;

	public static void setEffectiveDepth(int depth) {
		// Setting the same depth again keeps the existing cache.
		if (effectiveDepth != depth) {
			effectiveDepth = depth;
			clearAll();
		}
	}

	public static void clearAll() {
        CHUNK_CACHE.clear();
        hits = 0;
        misses = 0;
        invalidations = 0;
	}

	public static void removeChunk(long chunkPos) {
		CHUNK_CACHE.remove(chunkPos);
	}

	public static void invalidateAround(BlockPos pos) {
		// Clears the position plus up to effectiveDepth blocks in a straight line along each of
		// the six directions. With depth 2 that is 1+6×2=13 positions. Diagonal neighbours are not
		// touched.
		invalidatePos(pos);
		for (Direction dir : Direction.values()) {
			final BlockPos.MutableBlockPos tmp = new BlockPos.MutableBlockPos();
			for (int i = 1; i <= effectiveDepth; i++) {
				tmp.set(pos).move(dir, i);
				invalidatePos(tmp);
			}
		}
	}

	private static void invalidatePos(BlockPos pos) {
		invalidations++;
		long chunkKey = ChunkPos.asLong(pos);
		// Looks up the chunk without creating it, so invalidating uncached areas allocates
		// nothing.
		ChunkCache chunkCache = CHUNK_CACHE.get(chunkKey);
		if (chunkCache != null) {
			int sectionY = pos.getY() >> 4;
			SectionCache sectionCache = chunkCache.sections.get(sectionY);
			if (sectionCache != null) {
				// x fills bits 0–3, z bits 4–7 and y bits 8–11. For example, (17,70,-3) gives 1 |
				// 13<<4 | 6<<8 = 1745, in sectionY 4.
				int index = (pos.getX() & 15) | ((pos.getZ() & 15) << 4) | ((pos.getY() & 15) << 8);
				// Zeroing the short marks all six faces as unknown.
				sectionCache.states[index] = 0;
			}
		}
	}

	public static boolean shouldCull(BlockGetter view, BlockPos pos, Direction facing) {

		if (!Configuration.INSTANCE.useCache) {
			// This bypass leaves the hit and miss counters untouched.
			return OptiLeavesMod.computeShouldCullSide(view, pos, facing, effectiveDepth);
		}

		long chunkKey = ChunkPos.asLong(pos);
		// Chunk and section entries are created on first query and persist until removeChunk or
		// clearAll.
		ChunkCache chunkCache = CHUNK_CACHE.computeIfAbsent(chunkKey, k -> new ChunkCache());

		// Arithmetic shift floors negative heights, for example -1 >> 4 = -1.
		int sectionY = pos.getY() >> 4;
		SectionCache sectionCache = chunkCache.getOrCreateSection(sectionY);

		// Two bits per face: 0 = unknown, 1 = visible, 2 = culled
		int index = (pos.getX() & 15) | ((pos.getZ() & 15) << 4) | ((pos.getY() & 15) << 8);
		// Six direction ordinals 0–5 give shifts 0–10, so only the low 12 bits are used.
		int shift = facing.ordinal() * 2;
		int state = (sectionCache.states[index] >> shift) & 3;

		if (state != 0) {
			hits++;
			return state == 2;
		}

		misses++;
		final boolean result = OptiLeavesMod.computeShouldCullSide(view, pos, facing, effectiveDepth);
		// Clears only this face's two bits, so the other faces' cached states survive.
		final int cleanMask = ~(3 << shift);
		// A stored value is never 0, so a cached result cannot be mistaken for unknown.
		final int val = result ? 2 : 1;
		sectionCache.states[index] = (short) ((sectionCache.states[index] & cleanMask) | (val << shift));

		return result;
	}

	private static class ChunkCache {
		// Meshing threads share a chunk's sections, so the map is synchronized.
		final Int2ObjectMap<SectionCache> sections = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<>());

		SectionCache getOrCreateSection(int y) {
			return sections.computeIfAbsent(y, k -> new SectionCache());
		}
	}

	private static class SectionCache {
		/**
		 * One short per block of a 16×16×16 section, each holding six 2-bit face states.
		 */
		final short[] states = new short[16 * 16 * 16];
	}
}
