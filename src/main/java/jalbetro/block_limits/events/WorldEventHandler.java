/*
 * Manages the lifetime of the shared BlockLimitCache. A fresh instance replaces INSTANCE when the
 * server starts and is cleared when the server stops. Its tick runs once per server tick, in the
 * END phase, and a chunk's entries are evicted when that chunk unloads.
 */
package jalbetro.block_limits.events;

import jalbetro.block_limits.cache.BlockLimitCache;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "block_limits", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WorldEventHandler {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            BlockLimitCache.INSTANCE.tick();
        }
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        // Only unloads where m_5776_ is false evict anything.
        if (event.getLevel().m_5776_()) return;
        BlockLimitCache.INSTANCE.evictChunk(event.getChunk().m_7697_());
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        BlockLimitCache.INSTANCE = new BlockLimitCache();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        BlockLimitCache.INSTANCE.clear();
    }
}
