// Stand-in for Minecraft's Blocks: the one block the host needs by name.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", "air"));
}
