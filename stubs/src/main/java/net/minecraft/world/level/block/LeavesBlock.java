// Stand-in for Minecraft's LeavesBlock: leaves let their neighbours' faces show.
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
    public LeavesBlock() {
        super(false);
    }
}
