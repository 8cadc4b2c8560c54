// Stand-in for Forge's BlockEvent: a block placed (posted once it is set) or about to be broken.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(final Level level, final BlockPos pos, final BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    /**
     * Forge's BlockEvent returns a LevelAccessor here, not a Level.
     */
    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;

        public EntityPlaceEvent(final Level level, final BlockPos pos, final BlockState placed, final Entity entity) {
            super(level, pos, placed);
            this.entity = entity;
        }

        public BlockState getPlacedBlock() {
            return getState();
        }

        public Entity getEntity() {
            return entity;
        }
    }

    /**
     * Forge's BreakEvent also carries the breaking player and experience to drop; this stub has
     * neither.
     */
    public static class BreakEvent extends BlockEvent {
        public BreakEvent(final Level level, final BlockPos pos, final BlockState state) {
            super(level, pos, state);
        }
    }
}
