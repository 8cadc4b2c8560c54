/*
 * Adds limit information to the tooltip of any item that places a block: a gold line for a
 * per-chunk limit, an aqua line for a per-claim limit, and a red header plus one red line per
 * forbidden neighbour. Each limit is looked up in Config by the block's registry id. The text
 * comes from translation keys, with the limit or id passed as the argument.
 */
package jalbetro.block_limits.client;

import jalbetro.block_limits.Config;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ClientTooltipHandler {

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        Item item = event.getItemStack().m_41720_();
        // Items that are not BlockItems have no block id to look up, so their tooltip is left
        // untouched.
        if (!(item instanceof BlockItem blockItem)) return;

        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(blockItem.m_40614_());
        if (blockId == null) return;

        Integer chunkLimit = Config.CHUNK_LIMITS.get(blockId);
        if (chunkLimit != null) {
            event.getToolTip().add(
                    Component.m_237110_("block_limits.tooltip.chunk_limit", chunkLimit)
                            .m_130940_(ChatFormatting.GOLD)
            );
        }

        Integer claimLimit = Config.CLAIM_LIMITS.get(blockId);
        if (claimLimit != null) {
            event.getToolTip().add(
                    Component.m_237110_("block_limits.tooltip.claim_limit", claimLimit)
                            .m_130940_(ChatFormatting.AQUA)
            );
        }

        Set<ResourceLocation> forbidden = Config.ADJACENCY_RULES.get(blockId);
        // An empty adjacency set would print a bare header, so it is treated like no rule.
        if (forbidden != null && !forbidden.isEmpty()) {
            event.getToolTip().add(
                    Component.m_237115_("block_limits.tooltip.adjacency_header")
                            .m_130940_(ChatFormatting.RED)
            );
            // Entries follow the set's iteration order.
            forbidden.forEach(id -> event.getToolTip().add(
                    Component.m_237110_("block_limits.tooltip.adjacency_entry", id)
                            .m_130940_(ChatFormatting.RED)
            ));
        }
    }
}
