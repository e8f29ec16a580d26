/*
 * Answers two environment questions. One is whether the client's graphics preset is anything but
 * fast, read at most once per second and cached in volatile fields. The other is whether a mod
 * with the id "embeddium" is loaded.
 */
package net.quabedex.optileaves.util;

import net.minecraft.client.GraphicsPreset;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;

public class Compat {
    private static volatile long lastFancyUpdateNanos = 0L;
    /**
     * Stays true until a preset is first read successfully.
     */
    private static volatile boolean cachedFancy = true;

    public static boolean isFancyLeaves() {
        long now = System.nanoTime();
        if (now - lastFancyUpdateNanos < 1_000_000_000L) { // refresh at most once per second
            return cachedFancy;
        }
        try {
            GraphicsPreset preset = Minecraft.getInstance().options.graphicsPreset().get();
            cachedFancy = preset != GraphicsPreset.FAST;
        } catch (Throwable ignored) {
            // If options are unavailable, keep previous cached value
        }
        // The timestamp advances even when the read fails, so the next attempt waits another
        // second.
        lastFancyUpdateNanos = now;
        return cachedFancy;
    }

    public static boolean isSodiumLoaded() {
        return ModList.get().isLoaded("embeddium");
    }
}
