/*
 * Translates FTB Chunks data into plain UUIDs and ChunkPos lists. A claim is identified by the
 * owning team's id, so all chunks one team has claimed in a level count as a single claim.
 */
package jalbetro.block_limits.compat;

import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * All FTB Chunks API calls live here and ONLY here.
 * Only called through ClaimResolver, which checks that FTB Chunks is loaded.
 */
public class FtbChunksCompat {

    @Nullable
    public static UUID getClaimId(ServerLevel level, BlockPos pos) {
        ChunkDimPos cdp = new ChunkDimPos(level, pos);
        ClaimedChunk cc = FTBChunksAPI.api().getManager().getChunk(cdp);
        // Unclaimed chunks have no ClaimedChunk and yield null.
        if (cc == null) return null;
        return cc.getTeamData().getTeam().getTeamId();
    }

    public static List<ChunkPos> getClaimChunks(ServerLevel level, UUID claimId) {
        ResourceKey<Level> dimKey = level.m_46472_();
        // The filter keeps only this team's chunks in this level's dimension. The team's entry
        // therefore holds only local chunks, and a team whose chunks are all in other dimensions
        // gives an empty list.
        Map<UUID, Collection<ClaimedChunk>> byTeam =
                FTBChunksAPI.api().getManager().getClaimedChunksByTeam(cc ->
                        cc.getTeamData().getTeam().getTeamId().equals(claimId)
                                && cc.getPos().dimension().equals(dimKey));

        Collection<ClaimedChunk> chunks = byTeam.get(claimId);
        if (chunks == null) return Collections.emptyList();

        return chunks.stream()
                .map(cc -> cc.getPos().getChunkPos())
                .collect(Collectors.toList());
    }
}
