// Stand-in for Forge's ChunkEvent: Unload is posted when a chunk unloads.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final Level level;
    private final LevelChunk chunk;

    public ChunkEvent(final Level level, final LevelChunk chunk) {
        this.level = level;
        this.chunk = chunk;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Forge's getChunk returns the wider ChunkAccess; this stub gives a LevelChunk.
     */
    public LevelChunk getChunk() {
        return chunk;
    }

    public static class Unload extends ChunkEvent {
        public Unload(final Level level, final LevelChunk chunk) {
            super(level, chunk);
        }
    }
}
