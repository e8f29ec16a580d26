// Stand-in for Minecraft's graphics presets.
package net.minecraft.client;

public enum GraphicsPreset {
    FAST,
    FANCY
}
