// Stand-in for FTB Teams' Team.
package dev.ftb.mods.ftbteams.api;

import java.util.UUID;

public record Team(UUID getTeamId) {
}
