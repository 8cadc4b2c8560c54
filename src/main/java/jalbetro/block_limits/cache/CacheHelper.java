/*
 * Memoises each Block's registry key so that repeated lookups during chunk scans skip the
 * registry. A null key is not stored, so it is looked up again next time.
 */
package jalbetro.block_limits.cache;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class CacheHelper {
    private static final HashMap<Block, ResourceLocation> BLOCK_ID_CACHE = new HashMap<>();

    public static ResourceLocation getBlockId(Block block) {
        return BLOCK_ID_CACHE.computeIfAbsent(block, ForgeRegistries.BLOCKS::getKey);
    }
}
