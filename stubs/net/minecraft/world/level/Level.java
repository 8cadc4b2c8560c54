// Stand-in for Minecraft's Level: one dimension's blocks, kept chunk by chunk.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class Level {
    private final ResourceKey<Level> dimension = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();

    /** isClientSide */
    public boolean m_5776_() {
        // Always false, so every stub level is server side; Minecraft's Level returns its own
        // isClientSide flag.
        return false;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getChunk */
    public LevelChunk m_6325_(final int chunkX, final int chunkZ) {
        return chunks.computeIfAbsent(new ChunkPos(chunkX, chunkZ), LevelChunk::new);
    }

    /** getBlockState: air where nothing stands. */
    public BlockState m_8055_(final BlockPos pos) {
        ChunkPos chunk = new ChunkPos(pos);
        return m_6325_(chunk.f_45578_, chunk.f_45579_).getBlockState(pos);
    }

    public void setBlock(final BlockPos pos, final BlockState state) {
        ChunkPos chunk = new ChunkPos(pos);
        m_6325_(chunk.f_45578_, chunk.f_45579_).setBlockState(pos, state);
    }
}
