// Stand-in for Minecraft's LevelChunkSection: 16 x 16 x 16 block states.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    private int nonAir;

    /** hasOnlyAir */
    public boolean m_188008_() {
        return nonAir == 0;
    }

    /** getBlockState at local coordinates */
    public BlockState m_62982_(final int x, final int y, final int z) {
        BlockState state = states[(y << 8) | (z << 4) | x];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /**
     * Returns nothing, unlike Minecraft's section, which returns the state it replaced.
     */
    public void setBlockState(final int x, final int y, final int z, final BlockState state) {
        int index = (y << 8) | (z << 4) | x;
        boolean wasAir = states[index] == null;
        states[index] = state.m_60734_() == Blocks.AIR ? null : state;
        nonAir += (wasAir ? 0 : -1) + (states[index] == null ? 0 : 1);
    }
}
