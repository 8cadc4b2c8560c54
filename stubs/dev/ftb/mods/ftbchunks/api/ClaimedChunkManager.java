// Stand-in for FTB Chunks' ClaimedChunkManager: keeps the claimed chunks.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class ClaimedChunkManager {
    /**
     * Claims live only in this map for the run; FTB Chunks saves them with the world.
     */
    private final Map<ChunkDimPos, ClaimedChunk> claims = new HashMap<>();

    /** The claim there; null when unclaimed. */
    public ClaimedChunk getChunk(final ChunkDimPos pos) {
        return claims.get(pos);
    }

    public Map<UUID, Collection<ClaimedChunk>> getClaimedChunksByTeam(final Predicate<ClaimedChunk> predicate) {
        Map<UUID, Collection<ClaimedChunk>> byTeam = new HashMap<>();
        for (ClaimedChunk chunk : claims.values()) {
            if (predicate.test(chunk)) {
                byTeam.computeIfAbsent(chunk.getTeamData().getTeam().getTeamId(), k -> new ArrayList<>()).add(chunk);
            }
        }
        return byTeam;
    }

    public void registerClaim(final ChunkDimPos pos, final ClaimedChunk chunk) {
        claims.put(pos, chunk);
    }
}
