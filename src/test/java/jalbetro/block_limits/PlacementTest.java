/*
 * Each test starts a server on one config text through StandinServer, runs a command script and
 * compares every printed line. The "placed" or "cancelled" reply, and who receives a message, show
 * whether a rule held.
 */
package jalbetro.block_limits;

import static jalbetro.block_limits.StandinServer.run;
import static jalbetro.block_limits.StandinServer.runAndRewrite;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Placement rules and settings, through the stand-in server. */
class PlacementTest {

    /**
     * The third hopper in chunk 0 is refused. Only alice is told, not bob 100 blocks away, and the
     * break finds air where the hopper would have been. Chunk 1 has its own count, so x 17 is
     * placed.
     */
    @Test
    void chunkLimitRefusesWithoutDropAndTellsPlayersNearby() throws Exception {
        assertEquals(List.of(
                        "alice at 0 64 0", "bob at 100 64 0", "placed", "unloaded 0 0", "placed",
                        "alice: [BlockLimits] Max 2 minecraft:hopper per chunk",
                        "cancelled", "broken minecraft:air", "placed"),
                run("chunk_limits = [\"minecraft:hopper=2\"]",
                        "player alice 0 64 0", "player bob 100 64 0",
                        "place alice minecraft:hopper 1 64 1",
                        // a chunk scanned afresh counts the block just placed once only
                        "unload 0 0",
                        "place alice minecraft:hopper 2 64 1",
                        "place alice minecraft:hopper 3 64 1",
                        "break 3 64 1",
                        "place alice minecraft:hopper 17 64 1"));
    }

    /**
     * TNT at x 1 touches the fire at x 0 and is refused; at x 2, two blocks away, it is allowed.
     */
    @Test
    void adjacencyRuleRefusesForbiddenNeighbour() throws Exception {
        assertEquals(List.of(
                        "alice at 0 64 0", "placed",
                        "alice: [BlockLimits] Not allowed to place minecraft:tnt next to minecraft:fire",
                        "cancelled", "placed"),
                run("adjacency_rules = [\"minecraft:tnt=minecraft:fire\"]",
                        "player alice 0 64 0",
                        "place alice minecraft:fire 0 64 0",
                        "place alice minecraft:tnt 1 64 0",
                        "place alice minecraft:tnt 2 64 0"));
    }

    /**
     * Passive mode prints the message and still places the block. The passively placed hopper
     * counts: after the first is broken, chunk 0 holds the one at x 2, so the one at x 3 again
     * exceeds 1.
     */
    @Test
    void passiveModePlacesCountsAndReports() throws Exception {
        assertEquals(List.of(
                        "alice at 0 64 0", "placed",
                        "alice: [BlockLimits] Max 1 minecraft:hopper per chunk", "placed",
                        "broken minecraft:hopper",
                        "alice: [BlockLimits] Max 1 minecraft:hopper per chunk", "placed"),
                run("passive_mode = true\nchunk_limits = [\"minecraft:hopper=1\"]",
                        "player alice 0 64 0",
                        "place alice minecraft:hopper 1 64 1",
                        "place alice minecraft:hopper 2 64 1",
                        "break 1 64 1",
                        "place alice minecraft:hopper 3 64 1"));
    }

    /**
     * With radius 0, bob gets no message even though he stands on alice's very spot; only the
     * placer is told.
     */
    @Test
    void notifyRadiusZeroTellsOnlyThePlacer() throws Exception {
        assertEquals(List.of(
                        "alice at 0 64 0", "bob at 0 64 0", "placed",
                        "alice: [BlockLimits] Max 1 minecraft:hopper per chunk",
                        "cancelled"),
                run("notify_radius = 0\nchunk_limits = [\"minecraft:hopper=1\"]",
                        "player alice 0 64 0", "player bob 0 64 0",
                        "place alice minecraft:hopper 1 64 1",
                        "place alice minecraft:hopper 2 64 1"));
    }

    /**
     * Each new hopper is placed only because the one before was removed, first by a break, then by
     * the explosion, which reports one block destroyed.
     */
    @Test
    void breakAndExplosionFreeTheCount() throws Exception {
        assertEquals(List.of(
                        "alice at 0 64 0", "placed", "broken minecraft:hopper", "placed", "destroyed 1", "placed"),
                run("chunk_limits = [\"minecraft:hopper=1\"]",
                        "player alice 0 64 0",
                        "place alice minecraft:hopper 1 64 1",
                        "break 1 64 1",
                        "place alice minecraft:hopper 2 64 1",
                        "explode 2 64 1 1",
                        "place alice minecraft:hopper 3 64 1"));
    }

    /**
     * Tooltips print the id, then one line per rule. The entry without a count, the one with 0 and
     * the one with "many" leave no limit; stone=1 does. The file is rewritten to an empty list
     * once the server is up, so after the reload stone has no limit.
     */
    @Test
    void configDropsInvalidEntriesAndReloadForgetsRemovedOnes() throws Exception {
        assertEquals(List.of(
                        "minecraft:hopper", "minecraft:tnt", "minecraft:fire",
                        "minecraft:stone", "Limit: 1 per chunk",
                        "reloaded", "minecraft:stone"),
                runAndRewrite("chunk_limits = [\"minecraft:hopper\", \"minecraft:tnt=0\", \"minecraft:fire=many\", \"minecraft:stone=1\"]",
                        "chunk_limits = []",
                        "tooltip minecraft:hopper", "tooltip minecraft:tnt", "tooltip minecraft:fire",
                        "tooltip minecraft:stone", "reload", "tooltip minecraft:stone"));
    }
}
