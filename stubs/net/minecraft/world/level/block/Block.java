// Stand-in for Minecraft's Block: a kind of block; ForgeRegistries.BLOCKS knows its id.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block {
    private final BlockState defaultState = new BlockState(this);

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** dropResources: the block's item falls into the world at pos, which the host shows. */
    public static void m_49881_(final BlockState state, final Level level, final BlockPos pos,
                                final Object blockEntity, final Entity entity, final ItemStack tool) {
        ((ServerLevel) level).out.println("dropped " + ForgeRegistries.BLOCKS.getKey(state.m_60734_())
                + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
    }
}
