// Stand-in for Minecraft's PistonStructureResolver: the blocks a piston moves, in a plain line.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class PistonStructureResolver {
    private static final int MAX_PUSH = 12;

    private final Level level;
    private final BlockPos pistonPos;
    private final Direction facing;
    private final boolean extending;
    private final List<BlockPos> toPush = new ArrayList<>();

    public PistonStructureResolver(final Level level, final BlockPos pistonPos, final Direction facing, final boolean extending) {
        this.level = level;
        this.pistonPos = pistonPos;
        this.facing = facing;
        this.extending = extending;
    }

    /**
     * resolve: extending, the line from the block in front up to the first air;
     * retracting, the block the head holds. False when more than 12 would move.
     */
    public boolean m_60422_() {
        toPush.clear();
        BlockPos pos = pistonPos.m_121945_(facing);
        if (!extending) pos = pos.m_121945_(facing);
        // Unlike Minecraft, immovable blocks such as obsidian never fail here; only the count
        // does.
        while (level.m_8055_(pos).m_60734_() != Blocks.AIR) {
            if (toPush.size() == MAX_PUSH) return false;
            toPush.add(pos);
            if (!extending) break;
            pos = pos.m_121945_(facing);
        }
        return true;
    }

    /** getToPush */
    public List<BlockPos> m_60436_() {
        return toPush;
    }
}
