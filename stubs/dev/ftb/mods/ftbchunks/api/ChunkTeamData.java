// Stand-in for FTB Chunks' ChunkTeamData: a team's claim data.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftbteams.api.Team;

public record ChunkTeamData(Team getTeam) {
}
