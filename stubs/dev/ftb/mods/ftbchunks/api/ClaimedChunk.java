// Stand-in for FTB Chunks' ClaimedChunk: a chunk a team has claimed.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

public record ClaimedChunk(ChunkTeamData getTeamData, ChunkDimPos getPos) {
}
