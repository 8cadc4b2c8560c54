// Stand-in for Forge's PistonEvent: Pre is posted before a piston moves blocks; cancelled, nothing moves.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's PistonEvent extends BlockEvent, so block listeners see it too; this stub extends Event
 * directly.
 */
public class PistonEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final Direction direction;
    private final PistonMoveType moveType;

    public PistonEvent(final Level level, final BlockPos pos, final Direction direction, final PistonMoveType moveType) {
        this.level = level;
        this.pos = pos;
        this.direction = direction;
        this.moveType = moveType;
    }

    public Level getLevel() {
        return level;
    }

    /** The piston's position. */
    public BlockPos getPos() {
        return pos;
    }

    /** The piston's facing. */
    public Direction getDirection() {
        return direction;
    }

    public PistonMoveType getPistonMoveType() {
        return moveType;
    }

    public PistonStructureResolver getStructureHelper() {
        return new PistonStructureResolver(level, pos, direction, moveType == PistonMoveType.EXTEND);
    }

    /**
     * Forge's enum also has an isExtend flag; here callers compare with EXTEND.
     */
    public enum PistonMoveType { EXTEND, RETRACT }

    public static class Pre extends PistonEvent {
        public Pre(final Level level, final BlockPos pos, final Direction direction, final PistonMoveType moveType) {
            super(level, pos, direction, moveType);
        }
    }
}
