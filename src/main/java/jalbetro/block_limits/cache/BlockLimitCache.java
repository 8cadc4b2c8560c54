/*
 * Caches, per chunk, the packed positions of tracked blocks. A chunk is filled by a full scan the
 * first time it is counted or placed into, then kept current by place and remove events. Entries
 * sit in one map keyed by the chunk's m_45588_ value. Each access through getOrInitChunk resets an
 * entry's ttl to Config.CACHE_TTL_TICKS, and tick counts it down and drops idle entries. Claim
 * counts sum the per-chunk counts over the chunks that ClaimResolver returns.
 */
package jalbetro.block_limits.cache;

import jalbetro.block_limits.Config;
import jalbetro.block_limits.compat.ClaimResolver;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class BlockLimitCache {
    /**
     * Shared instance through which callers reach the single chunkCache map.
     */
    public static BlockLimitCache INSTANCE = new BlockLimitCache();

    // ── CacheEntry ────────────────────────────────────────────────────────────

    static class CacheEntry {
        /**
         * Maps block id to the set of packed positions (from m_121878_) of that block in the
         * chunk. Because it is a set, recording the same position twice counts once.
         */
        final Map<ResourceLocation, Set<Long>> blocks = new HashMap<>();
        /**
         * Ticks left before tick() evicts this entry.
         */
        int ttl;

        CacheEntry(final int ttl) {
            this.ttl = ttl;
        }
    }

    // ── State ─────────────────────────────────────────────────────────────────

    private final Map<Long, CacheEntry> chunkCache = new HashMap<>();

    // ── Mutation API ──────────────────────────────────────────────────────────

    /** Record a block-place event. No-op for untracked blocks. */
    public void onBlockPlaced(final ResourceLocation blockId, final BlockPos pos, final ServerLevel level) {
        if (!Config.TRACKED_BLOCKS.contains(blockId)) return;
        CacheEntry chunkEntry = getOrInitChunk(new ChunkPos(pos), level);
        // If the chunk was not cached, getOrInitChunk scans it first, and the scan may already
        // find this block; the set makes the extra add harmless.
        chunkEntry.blocks.computeIfAbsent(blockId, k -> new HashSet<>()).add(pos.m_121878_());
    }

    /**
     * Record a block-break event. Only updates existing cache entries;
     * chunks not yet scanned are scanned fresh on the next count call.
     */
    public void onBlockRemoved(final ResourceLocation blockId, final BlockPos pos, final ServerLevel level) {
        if (!Config.TRACKED_BLOCKS.contains(blockId)) return;
        long key = new ChunkPos(pos).m_45588_();
        CacheEntry chunkEntry = chunkCache.get(key);
        if (chunkEntry != null) {
            Set<Long> positions = chunkEntry.blocks.get(blockId);
            if (positions != null) positions.remove(pos.m_121878_());
            // The ttl is refreshed even when this block had no recorded positions, since the chunk
            // was still touched.
            chunkEntry.ttl = Config.CACHE_TTL_TICKS;
        }
    }

    // ── Count API ─────────────────────────────────────────────────────────────

    public int passiveCountInChunk(final ResourceLocation blockId, final ChunkPos chunk, final ServerLevel level) {
        // Unlike countInChunk, this never triggers a scan: an uncached chunk counts 0. A cached
        // chunk still has its ttl refreshed by getOrInitChunk.
        if (!this.chunkCache.containsKey(chunk.m_45588_())) return 0;
        CacheEntry entry = getOrInitChunk(chunk, level);
        Set<Long> positions = entry.blocks.get(blockId);
        return positions == null ? 0 : positions.size();
    }

    public int countInChunk(final ResourceLocation blockId, final BlockPos pos, final ServerLevel level) {
        CacheEntry entry = getOrInitChunk(new ChunkPos(pos), level);
        Set<Long> positions = entry.blocks.get(blockId);
        if (positions == null) return 0;
        // Leaves out the queried position if it is recorded. For example, 5 recorded positions
        // including pos give 4, so a block already recorded at pos is not counted against itself.
        if (positions.contains(pos.m_121878_())) return positions.size() - 1;
        return positions.size();
    }

    public int countInChunk(final ResourceLocation blockId, final ChunkPos chunk, final ServerLevel level) {
        CacheEntry entry = getOrInitChunk(chunk, level);
        Set<Long> positions = entry.blocks.get(blockId);
        return positions == null ? 0 : positions.size();
    }

    public int countInClaim(final ResourceLocation blockId, final UUID claimId, final ServerLevel level) {
        int total = 0;
        // Every claim chunk not yet cached is scanned in full, so the cost of a first count grows
        // with the claim's size. An empty chunk list gives 0.
        for (ChunkPos chunkPos : ClaimResolver.getClaimChunks(level, claimId)) {
            total += countInChunk(blockId, chunkPos, level);
        }
        return total;
    }

    public Set<Long> positionsInChunk(final ResourceLocation blockId, final ChunkPos chunk) {
        CacheEntry entry = chunkCache.get(chunk.m_45588_());
        if (entry == null) return Collections.emptySet();
        // Returns the cache's own set, so later place and remove events change what the caller
        // holds. No scan and no ttl refresh happen here.
        return entry.blocks.getOrDefault(blockId, Collections.emptySet());
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    public void tick() {
        // Decrements before testing: an untouched entry with ttl 6000 is removed on the 6000th
        // call, when ttl reaches 0.
        chunkCache.values().removeIf(e -> --e.ttl < 1);
    }

    /** Immediately drop one chunk's cached entry. Does not touch other entries. */
    public void evictChunk(final ChunkPos pos) {
        chunkCache.remove(pos.m_45588_());
    }

    public void clear() {
        chunkCache.clear();
    }

    // ── Internal helpers ──────────────────────────────────────────────────────

    private CacheEntry getOrInitChunk(final ChunkPos chunkPos, final ServerLevel level) {
        long key = chunkPos.m_45588_();
        CacheEntry entry = chunkCache.get(key);
        if (entry == null) {
            // A missing entry is filled by scanning the chunk that m_6325_ returns for the chunk's
            // two coordinates.
            entry = scanChunk(level.m_6325_(chunkPos.f_45578_, chunkPos.f_45579_));
            chunkCache.put(key, entry);
        }
        // Resets the ttl on every access, including a fresh entry whose ttl scanChunk already set.
        entry.ttl = Config.CACHE_TTL_TICKS;
        return entry;
    }

    private CacheEntry scanChunk(final LevelChunk chunk) {
        CacheEntry entry = new CacheEntry(Config.CACHE_TTL_TICKS);
        ChunkPos chunkPos = chunk.m_7697_();
        int minX = chunkPos.m_45604_();
        int minZ = chunkPos.m_45605_();

        LevelChunkSection[] sections = chunk.m_7103_();
        for (int sectionIdx = 0; sectionIdx < sections.length; sectionIdx++) {
            LevelChunkSection section = sections[sectionIdx];
            // Skips null sections, and sections for which m_188008_ is true, without reading any
            // state.
            if (section == null || section.m_188008_()) continue;

            // Shifting left by 4 multiplies the value from m_151568_ by 16, giving the block Y of
            // the section's lowest layer; e.g. 3 gives 48 and -4 gives -64.
            int baseY = chunk.m_151568_(sectionIdx) << 4;

            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        BlockState state = section.m_62982_(x, y, z);
                        ResourceLocation blockId = CacheHelper.getBlockId(state.m_60734_());
                        // Blocks whose id lookup returns null, and ids not in TRACKED_BLOCKS, are
                        // not recorded.
                        if (blockId == null || !Config.TRACKED_BLOCKS.contains(blockId)) continue;
                        // minX and minZ are offset by the local x and z to form the world
                        // position.
                        BlockPos pos = new BlockPos(minX + x, baseY + y, minZ + z);
                        entry.blocks.computeIfAbsent(blockId, k -> new HashSet<>()).add(pos.m_121878_());
                    }
                }
            }
        }
        return entry;
    }
}
