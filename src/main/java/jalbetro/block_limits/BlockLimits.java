/*
 * Sets the mod up when Forge constructs the @Mod class: registers Config.SPEC as the COMMON
 * config, calls ClaimResolver.init, then registers a ClientTooltipHandler on the Forge event bus.
 */
package jalbetro.block_limits;

import jalbetro.block_limits.client.ClientTooltipHandler;
import jalbetro.block_limits.compat.ClaimResolver;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("block_limits")
public class BlockLimits {

    public BlockLimits() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        ClaimResolver.init();
        MinecraftForge.EVENT_BUS.register(new ClientTooltipHandler());
    }
}
