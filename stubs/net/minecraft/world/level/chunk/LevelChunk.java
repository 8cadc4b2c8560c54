// Stand-in for Minecraft's LevelChunk: an overworld chunk, y -64 to 319, in sections of 16 blocks' height.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private static final int MIN_SECTION = -4;

    private final ChunkPos pos;
    private final LevelChunkSection[] sections = new LevelChunkSection[24];

    public LevelChunk(final ChunkPos pos) {
        this.pos = pos;
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    /** getPos */
    public ChunkPos m_7697_() {
        return pos;
    }

    /** getSections, lowest first */
    public LevelChunkSection[] m_7103_() {
        return sections;
    }

    /** getSectionYFromSectionIndex */
    public int m_151568_(final int index) {
        return index + MIN_SECTION;
    }

    public BlockState getBlockState(final BlockPos pos) {
        int index = (pos.m_123342_() >> 4) - MIN_SECTION;
        if (index < 0 || index >= sections.length) return Blocks.AIR.defaultBlockState();
        return sections[index].m_62982_(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15);
    }

    /**
     * Takes no moving flag and returns nothing, unlike Minecraft's LevelChunk.setBlockState, which
     * returns the state it replaced.
     */
    public void setBlockState(final BlockPos pos, final BlockState state) {
        int index = (pos.m_123342_() >> 4) - MIN_SECTION;
        if (index < 0 || index >= sections.length) return;
        sections[index].setBlockState(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15, state);
    }
}
