/*
 * Checks item tooltips and cache expiry through StandinServer; a tooltip prints the item id, then
 * one line per rule.
 */
package jalbetro.block_limits;

import static jalbetro.block_limits.StandinServer.run;
import static jalbetro.block_limits.StandinServer.runAndRewrite;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Item tooltips and the cache's upkeep, through the stand-in server. */
class TooltipAndCacheTest {

    /**
     * Hopper has a rule of each kind, so it gets both limit lines and the forbidden neighbour
     * under "May not touch:"; stone, with no rules, prints just its id.
     */
    @Test
    void tooltipShowsEachRuleInTheLangFilesWords() throws Exception {
        assertEquals(List.of(
                        "minecraft:hopper", "Limit: 2 per chunk", "Limit: 3 per claim", "May not touch:", "  minecraft:tnt",
                        "minecraft:stone"),
                run("chunk_limits = [\"minecraft:hopper=2\"]\nclaim_limits = [\"minecraft:hopper=3\"]\n"
                                + "adjacency_rules = [\"minecraft:hopper=minecraft:tnt\"]",
                        "tooltip minecraft:hopper", "tooltip minecraft:stone"));
    }

    /** Hoppers placed while untracked are only seen by a fresh scan, once the stale entry is gone. */
    @Test
    void expiredAndUnloadedEntriesAreScannedAfresh() throws Exception {
        // The list is left open. The starting config closes it with "]", while the rewrite adds a
        // hopper limit of 2 before closing, so hoppers stay untracked until the reload.
        String limits = "cache_ttl_ticks = 5\nchunk_limits = [\"minecraft:tnt=5\"";
        String refused = "alice: [BlockLimits] Max 2 minecraft:hopper per chunk";
        // Four hoppers go into chunks 0 and 1 while no hopper limit exists. Unloading chunk 0
        // makes its next placement rescan and find two. Chunk 1 is refused after 5 ticks, the
        // configured TTL, let its entry expire.
        assertEquals(List.of(
                        "alice at 0 64 0", "placed", "placed", "placed", "placed", "placed", "placed",
                        "reloaded", "unloaded 0 0",
                        refused, "cancelled",
                        "ticked 5",
                        refused, "cancelled"),
                runAndRewrite(limits + "]", limits + ", \"minecraft:hopper=2\"]",
                        "player alice 0 64 0",
                        "place alice minecraft:hopper 1 64 1", "place alice minecraft:hopper 2 64 1",
                        "place alice minecraft:tnt 3 64 1",
                        "place alice minecraft:hopper 17 64 1", "place alice minecraft:hopper 18 64 1",
                        "place alice minecraft:tnt 19 64 1",
                        "reload",
                        "unload 0 0",
                        "place alice minecraft:hopper 4 64 1",
                        "tick 5",
                        "place alice minecraft:hopper 20 64 1"));
    }
}
