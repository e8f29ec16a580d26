// Stand-in for Minecraft's video options: only the graphics preset, fancy until changed.
package net.minecraft.client;

public class Options {
    private final OptionInstance<GraphicsPreset> graphicsPreset = new OptionInstance<>(GraphicsPreset.FANCY);

    public OptionInstance<GraphicsPreset> graphicsPreset() {
        return graphicsPreset;
    }
}
