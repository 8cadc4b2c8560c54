// Stand-in for Minecraft's ChunkPos: a 16 x 16 column of blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(final int x, final int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(final BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** toLong */
    public long m_45588_() {
        return (long) f_45578_ & 0xFFFFFFFFL | ((long) f_45579_ & 0xFFFFFFFFL) << 32;
    }

    /** getMinBlockX */
    public int m_45604_() {
        return f_45578_ << 4;
    }

    /** getMinBlockZ */
    public int m_45605_() {
        return f_45579_ << 4;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ChunkPos pos && pos.m_45588_() == m_45588_();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(m_45588_());
    }
}
