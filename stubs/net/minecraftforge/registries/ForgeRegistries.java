// Stand-in for Forge's ForgeRegistries: the block registry, which registers a block the first time its id is asked for.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final BlockRegistry BLOCKS = new BlockRegistry();

    public static class BlockRegistry {
        private final Map<ResourceLocation, Block> byId = new HashMap<>();
        private final Map<Block, ResourceLocation> keys = new HashMap<>();

        public Block getValue(final ResourceLocation id) {
            // Unknown ids register a new block; Forge gives air instead.
            return byId.computeIfAbsent(id, k -> {
                Block block = new Block();
                keys.put(block, k);
                return block;
            });
        }

        public ResourceLocation getKey(final Block block) {
            return keys.get(block);
        }
    }
}
