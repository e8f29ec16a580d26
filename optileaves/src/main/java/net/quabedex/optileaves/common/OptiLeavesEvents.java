/*
 * Client-side event handlers keep the leaf cull cache limited to loaded terrain and, in debug
 * mode, report its counters. A chunk unload drops that chunk's cached sections. Leaving a level or
 * logging out empties the whole cache and zeroes the counters. While debug is on, the tick handler
 * logs hits, misses and invalidations once every 101 client ticks.
 */
package net.quabedex.optileaves.common;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.quabedex.optileaves.OptiLeavesMod;
import net.quabedex.optileaves.configuration.Configuration;
import net.quabedex.optileaves.util.LeafCullCache;

@EventBusSubscriber(modid = OptiLeavesMod.MOD_ID, value = Dist.CLIENT)
public class OptiLeavesEvents {
    /**
     * Advances only while debug is enabled, and keeps its value when debug is switched off, so
     * logging resumes mid-cycle.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Cache stats are logged periodically, only while debug is enabled

        if (Configuration.INSTANCE.debug) {
            // The post-increment compares the old value, so the counter runs 0 through 100 and a
            // log is written every 101st tick.
            if (tickCounter++ >= 100) {
                tickCounter = 0;

                // The counters are read, not reset, so each log line shows totals accumulated
                // since the last clearAll.
                long hits = LeafCullCache.hits;
                long misses = LeafCullCache.misses;
                long invalidations = LeafCullCache.invalidations;

                // Only log if there is activity
                if (hits + misses + invalidations > 0) {
                    OptiLeavesMod.LOGGER.info("[OptiLeaves Stats] Hits: {}, Misses: {}, Invalidations: {}", hits, misses, invalidations);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        // Server-side levels fire the same events, and only the client cache is involved.
        if (event.getLevel().isClientSide()) {
            // The chunk is packed with the same long encoding that the cache uses for its keys.
            LeafCullCache.removeChunk(event.getChunk().getPos().toLong());
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel().isClientSide()) {
            // Also zeroes the stats counters, so the next debug log starts from fresh counts.
            LeafCullCache.clearAll();
        }
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        LeafCullCache.clearAll();
    }
}
