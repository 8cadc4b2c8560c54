/*
 * Enforces the configured chunk limits, claim limits and adjacency rules on tracked blocks, and
 * keeps BlockLimitCache in step with the world. Placements go through validate, which returns a
 * denial or null. Breaks and explosions only tell the cache that a block is gone. Piston moves are
 * checked by projecting each tracked block to its new position. In PASSIVE_MODE, denials are
 * reported to players but the action still goes ahead.
 */
package jalbetro.block_limits.events;

import jalbetro.block_limits.Config;
import jalbetro.block_limits.cache.BlockLimitCache;
import jalbetro.block_limits.cache.CacheHelper;
import jalbetro.block_limits.compat.ClaimResolver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "block_limits", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlacementHandler {

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        Level level = (Level) event.getLevel();
        // The cast to ServerLevel below relies on this early return.
        if (level.m_5776_()) return;

        BlockState state = event.getPlacedBlock();
        ResourceLocation blockId = CacheHelper.getBlockId(state.m_60734_());
        if (blockId == null || !Config.TRACKED_BLOCKS.contains(blockId)) return;

        BlockPos pos = event.getPos();
        ServerLevel serverLevel = (ServerLevel) level;

        // Checks run in the order chunk, claim, adjacency, and the first failure's message is the
        // one returned.
        Component denial = validate(blockId, pos, serverLevel);
        if (denial != null) {
            // With NOTIFY_RADIUS at 0, notifyNearbyPlayers reaches only players at the block's
            // exact centre, so the placer is messaged directly instead.
            if (Config.NOTIFY_RADIUS == 0 && event.getEntity() instanceof ServerPlayer placer) placer.m_213846_(denial);
            if (!Config.PASSIVE_MODE) {
                event.setCanceled(true);
                BlockLimitCache.INSTANCE.onBlockRemoved(blockId, pos, serverLevel);
                notifyNearbyPlayers(denial, pos, serverLevel);
                return;
            } else {
                notifyNearbyPlayers(denial, pos, serverLevel);
            }
        }

        // Reached for allowed placements and for passive-mode denials, recording the new block in
        // the cache.
        BlockLimitCache.INSTANCE.onBlockPlaced(blockId, pos, serverLevel);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) return;

        BlockState state = event.getState();
        ResourceLocation blockId = CacheHelper.getBlockId(state.m_60734_());
        if (blockId == null || !Config.TRACKED_BLOCKS.contains(blockId)) return;

        BlockPos pos = event.getPos();
        ServerLevel serverLevel = (ServerLevel) level;
        BlockLimitCache.INSTANCE.onBlockRemoved(blockId, pos, serverLevel);
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        if (level.m_5776_()) return;
        ServerLevel serverLevel = (ServerLevel) level;

        for (BlockPos pos : event.getAffectedBlocks()) {
            // The state is read from the level, so only positions that now hold a tracked block
            // are dropped from the cache.
            BlockState state = level.m_8055_(pos);
            ResourceLocation blockId = CacheHelper.getBlockId(state.m_60734_());
            if (blockId == null || !Config.TRACKED_BLOCKS.contains(blockId)) continue;
            BlockLimitCache.INSTANCE.onBlockRemoved(blockId, pos, serverLevel);
        }
    }

    /**
     * Returns null if placement is allowed, or a denial Component if not.
     */
    public static Component validate(ResourceLocation blockId, BlockPos pos, ServerLevel level) {
        // 1. Chunk limit
        Integer chunkLimit = Config.CHUNK_LIMITS.get(blockId);
        if (chunkLimit != null) {
            int count = BlockLimitCache.INSTANCE.countInChunk(blockId, pos, level);
            // The count is taken before the new block is recorded, so >= means one more would pass
            // the limit. With limit 4 and 4 cached in the chunk the placement is denied; with 3 it
            // is allowed, and onBlockPlaced raises the count to 4.
            if (count >= chunkLimit) {
                return Component.m_237113_("[BlockLimits] Max " + chunkLimit + " " + blockId + " per chunk")
                        .m_130940_(ChatFormatting.RED);
            }
        }

        // 2. Claim limit
        UUID claimId = ClaimResolver.getClaimAt(level, pos);
        // Positions outside any claim skip the claim limit, and so does every position when FTB
        // Chunks is absent.
        if (claimId != null) {
            Integer claimLimit = Config.CLAIM_LIMITS.get(blockId);
            if (claimLimit != null) {
                int count = BlockLimitCache.INSTANCE.countInClaim(blockId, claimId, level);
                // If the cache already lists this exact position, it was counted before the new
                // block arrived, so it is subtracted once. With limit 3 and 3 counted including
                // this position, count becomes 2 and the placement passes.
                if (BlockLimitCache.INSTANCE.positionsInChunk(blockId, new ChunkPos(pos)).contains(pos.m_121878_())) count--;
                if (count >= claimLimit) {
                    return Component.m_237113_("[BlockLimits] Max " + claimLimit + " " + blockId + " per claim")
                            .m_130940_(ChatFormatting.RED);
                }
            }
        }

        // 3. Adjacency rule
        Set<ResourceLocation> forbidden = Config.ADJACENCY_RULES.get(blockId);
        if (forbidden != null) {
            // All six neighbours are read from the level, and the first one whose id is in the
            // forbidden set decides the message.
            for (Direction dir : Direction.values()) {
                BlockState neighbour = level.m_8055_(pos.m_121945_(dir));
                ResourceLocation neighbourId = CacheHelper.getBlockId(neighbour.m_60734_());
                if (neighbourId != null && forbidden.contains(neighbourId)) {
                    return Component.m_237113_("[BlockLimits] Not allowed to place " + blockId + " next to " + neighbourId)
                            .m_130940_(ChatFormatting.RED);
                }
            }
        }

        return null; // allowed
    }

    // ---- Piston integration -------------------------------------------------

    @SubscribeEvent
    public static void onPistonPre(PistonEvent.Pre event) {
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) {
            return;
        }
        ServerLevel serverLevel = (ServerLevel) level;

        boolean isRetract = event.getPistonMoveType() == PistonEvent.PistonMoveType.RETRACT;
        // moveDir is the direction each block in the structure travels: on RETRACT the event
        // direction goes through m_122424_; otherwise it is used as is.
        Direction moveDir = isRetract ? event.getDirection().m_122424_() : event.getDirection();

        PistonStructureResolver resolver = event.getStructureHelper();

        // When m_60422_ returns false the handler leaves the event alone, checking and evicting
        // nothing.
        if (!resolver.m_60422_()) {
            return;
        }

        // The checks below assume each listed block lands one step along moveDir.
        List<BlockPos> toMove = resolver.m_60436_();
        if (toMove.isEmpty()) {
            return;
        }

        // Per destination chunk, how many tracked blocks of each id would enter it.
        Map<ChunkPos, Map<ResourceLocation, Integer>> chunkDeltas = new HashMap<>();

        // Per destination claim, how many tracked blocks of each id would enter it from outside
        // that claim.
        Map<UUID, Map<ResourceLocation, Integer>> claimDeltas = new HashMap<>();

        // Source and destination chunks of every tracked moving block, whose cached entries are
        // dropped once the move is allowed.
        Set<ChunkPos> chunksToEvict = new HashSet<>();

        // Long keys from m_121878_ for every moving block, tracked or not, so the adjacency check
        // can skip neighbours that are part of the push.
        Set<Long> movingPositions = new HashSet<>();
        for (BlockPos pos : toMove) {
            movingPositions.add(pos.m_121878_());
        }

        for (BlockPos pos : toMove) {
            BlockState state = level.m_8055_(pos);
            ResourceLocation blockId = CacheHelper.getBlockId(state.m_60734_());
            if (blockId == null || !Config.TRACKED_BLOCKS.contains(blockId)) continue;

            ChunkPos srcChunk = new ChunkPos(pos);
            BlockPos newPos = pos.m_121945_(moveDir);
            ChunkPos dstChunk = new ChunkPos(newPos);

            // Chunks that need cache invalidation
            chunksToEvict.add(srcChunk);
            chunksToEvict.add(dstChunk);

            // Chunk limit bucket delta
            if (!srcChunk.equals(dstChunk)) {
                // Only the destination chunk is charged. Blocks that stay inside their chunk, or
                // that leave a chunk, cannot raise that chunk's count. Example: pushing 3 tracked
                // blocks into a chunk that holds 5, with limit 7, gives 5 + 3 = 8, which is over
                // 7.
                if (Config.CHUNK_LIMITS.containsKey(blockId)) {
                    chunkDeltas.computeIfAbsent(dstChunk, k -> new HashMap<>()).merge(blockId, 1, Integer::sum);
                }

                // Claim limit bucket delta — only when destination is actually in a *different* claim
                UUID srcClaim = ClaimResolver.getClaimAt(serverLevel, pos);
                UUID dstClaim = ClaimResolver.getClaimAt(serverLevel, newPos);
                // A null srcClaim means the block comes from unclaimed ground, so any claimed
                // destination is charged. Claims are only looked up when the chunk changes,
                // because within one chunk both positions share a claim.
                if (dstClaim != null && !dstClaim.equals(srcClaim)
                        && Config.CLAIM_LIMITS.containsKey(blockId)) {
                    claimDeltas.computeIfAbsent(dstClaim, k -> new HashMap<>()).merge(blockId, 1, Integer::sum);
                }
            }

            // --- Adjacency check ---
            // Only care about neighbours that are NOT themselves part of the push group.
            // Blocks that are moving together preserve their relative positions.
            Set<ResourceLocation> forbidden = Config.ADJACENCY_RULES.get(blockId);
            // Each non-moving neighbour of the new position is checked both ways: against the
            // moving block's forbidden set, and by whether the neighbour's own set contains the
            // moving block. In PASSIVE_MODE every match is broadcast and the loop keeps going.
            for (Direction dir : Direction.values()) {
                BlockPos neighbour = newPos.m_121945_(dir);

                // Skip positions being vacated by an accompanying block
                if (movingPositions.contains(neighbour.m_121878_())) continue;

                BlockState neighbourState = level.m_8055_(neighbour);
                ResourceLocation neighbourId = CacheHelper.getBlockId(neighbourState.m_60734_());
                if (neighbourId == null) continue;

                // blockId is forbidden to be adjacent to neighbourId
                if (forbidden != null && forbidden.contains(neighbourId)) {
                    Component denial = Component.m_237113_("[BlockLimits] Piston would place " + blockId + " next to " + neighbourId)
                            .m_130940_(ChatFormatting.RED);
                    notifyNearbyPlayers(denial, event.getPos(), serverLevel);
                    if (!Config.PASSIVE_MODE) {
                        event.setCanceled(true);
                        return;
                    }
                }

                // neighbourId is forbidden to be adjacent to blockId
                Set<ResourceLocation> neighbourForbidden = Config.ADJACENCY_RULES.get(neighbourId);
                if (neighbourForbidden != null && neighbourForbidden.contains(blockId)) {
                    Component denial = Component.m_237113_("[BlockLimits] Piston would place " + blockId + " next to " + neighbourId)
                            .m_130940_(ChatFormatting.RED);
                    notifyNearbyPlayers(denial, event.getPos(), serverLevel);
                    if (!Config.PASSIVE_MODE) {
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }

        // Unlike validate, these sums already include the incoming blocks, so > is the matching
        // test: current + delta equal to the limit is still allowed.
        for (Map.Entry<ChunkPos, Map<ResourceLocation, Integer>> entry : chunkDeltas.entrySet()) {
            ChunkPos chunk = entry.getKey();
            for (Map.Entry<ResourceLocation, Integer> blockDelta : entry.getValue().entrySet()) {
                ResourceLocation blockId = blockDelta.getKey();
                int delta = blockDelta.getValue();
                Integer limit = Config.CHUNK_LIMITS.get(blockId);
                if (limit == null) continue;
                int current = BlockLimitCache.INSTANCE.countInChunk(blockId, chunk, serverLevel);
                if (current + delta > limit) {
                    Component denial = Component.m_237113_("[BlockLimits] Piston would exceed max " + limit + " " + blockId + " per chunk")
                            .m_130940_(ChatFormatting.RED);
                    notifyNearbyPlayers(denial, event.getPos(), serverLevel);
                    if (!Config.PASSIVE_MODE) {
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }

        for (Map.Entry<UUID, Map<ResourceLocation, Integer>> entry : claimDeltas.entrySet()) {
            UUID claimId = entry.getKey();
            for (Map.Entry<ResourceLocation, Integer> blockDelta : entry.getValue().entrySet()) {
                ResourceLocation blockId = blockDelta.getKey();
                int delta = blockDelta.getValue();
                Integer limit = Config.CLAIM_LIMITS.get(blockId);
                if (limit == null) continue;
                int current = BlockLimitCache.INSTANCE.countInClaim(blockId, claimId, serverLevel);
                if (current + delta > limit) {
                    Component denial = Component.m_237113_("[BlockLimits] Piston would exceed max " + limit + " " + blockId + " per claim")
                            .m_130940_(ChatFormatting.RED);
                    notifyNearbyPlayers(denial, event.getPos(), serverLevel);
                    if (!Config.PASSIVE_MODE) {
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }

        // Reached only when no check cancelled the move. The piston changes these chunks outside
        // the place and break handlers above, so their cached entries are dropped.
        for (ChunkPos chunk : chunksToEvict) {
            BlockLimitCache.INSTANCE.evictChunk(chunk);
        }
    }

    // ---- Helpers ------------------------------------------------------------

    private static void notifyNearbyPlayers(Component message, BlockPos pos, ServerLevel level) {
        // The radius is squared once and compared with the value m_20275_ gives for the block's
        // centre at x+0.5, y+0.5, z+0.5; a radius of 16 gives 256.
        double radiusSq = (double) Config.NOTIFY_RADIUS * Config.NOTIFY_RADIUS;
        List<ServerPlayer> players = level.m_8795_(p ->
                p.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= radiusSq
        );
        for (ServerPlayer player : players) {
            player.m_213846_(message);
        }
    }
}
