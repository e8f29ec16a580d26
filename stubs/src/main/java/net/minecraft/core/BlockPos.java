// Stand-in for Minecraft's BlockPos and its mutable form.
package net.minecraft.core;

/**
 * Holds a block's x, y and z and compares by value; hashCode folds them in x, y, z order, unlike
 * Minecraft's Vec3i, which starts from y and z.
 */
public class BlockPos {
    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(BlockPos pos) {
            x = pos.x;
            y = pos.y;
            z = pos.z;
            return this;
        }

        public MutableBlockPos move(Direction direction) {
            return move(direction, 1);
        }

        public MutableBlockPos move(Direction direction, int steps) {
            x += direction.getStepX() * steps;
            y += direction.getStepY() * steps;
            z += direction.getStepZ() * steps;
            return this;
        }
    }
}
