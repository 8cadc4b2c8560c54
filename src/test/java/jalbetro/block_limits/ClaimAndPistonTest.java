/*
 * Each test starts a server through StandinServer.run with one config text, sends a script of
 * commands and expects every printed line in order. A refusal shows as the player's message
 * followed by "cancelled". Block x shifted right by 4 gives the chunk, so x 15 lies in chunk 0 and
 * x 16 in chunk 1.
 */
package jalbetro.block_limits;

import static jalbetro.block_limits.StandinServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** FTB Chunks claim limits and piston checks, through the stand-in server. */
class ClaimAndPistonTest {

    /**
     * Chunks 0,0 and 1,0 form one red claim. The hopper at x 17 is therefore the third in the
     * claim and is refused against the limit of 2, though its own chunk holds none. The three
     * hoppers in unclaimed chunk 5,5 are all placed.
     */
    @Test
    void claimLimitCountsAcrossTheClaimAndNotOutsideIt() throws Exception {
        assertEquals(List.of(
                        "alice at 0 64 0", "claimed", "claimed", "placed", "unloaded 0 0", "placed",
                        "alice: [BlockLimits] Max 2 minecraft:hopper per claim",
                        "cancelled", "placed", "placed", "placed"),
                run("claim_limits = [\"minecraft:hopper=2\"]",
                        "player alice 0 64 0", "claim red 0 0", "claim red 1 0",
                        "place alice minecraft:hopper 1 64 1",
                        // a chunk scanned afresh counts the block just placed once only
                        "unload 0 0",
                        "place alice minecraft:hopper 2 64 1",
                        "place alice minecraft:hopper 17 64 1",
                        "place alice minecraft:hopper 80 64 80",
                        "place alice minecraft:hopper 81 64 80",
                        "place alice minecraft:hopper 82 64 80"));
    }

    /**
     * The first push moves the hopper from x 15 to x 16, from chunk 0 to chunk 1, so x 20 is
     * refused and x 5 fits. Pushing west from x 17 would bring it back to x 15, a second hopper in
     * chunk 0. The break at x 16 shows it stayed put.
     */
    @Test
    void pistonChecksTheChunkLimitWhereBlocksLand() throws Exception {
        assertEquals(List.of(
                        "alice at 0 64 0", "placed", "moved 1",
                        "alice: [BlockLimits] Max 1 minecraft:hopper per chunk",
                        "cancelled", "placed",
                        "alice: [BlockLimits] Piston would exceed max 1 minecraft:hopper per chunk",
                        "cancelled", "broken minecraft:hopper"),
                run("chunk_limits = [\"minecraft:hopper=1\"]",
                        "player alice 0 64 0",
                        "place alice minecraft:hopper 15 64 0",
                        "piston 14 64 0 east extend",
                        // the moved hopper counts in chunk 1 now, and no longer in chunk 0
                        "place alice minecraft:hopper 20 64 0",
                        "place alice minecraft:hopper 5 64 0",
                        "piston 17 64 0 west extend",
                        "break 16 64 0"));
    }

    /**
     * The hopper pushed from x 15 becomes the second in chunk 1; passive mode prints the limit
     * message and still moves it.
     */
    @Test
    void pistonInPassiveModeMovesAndReports() throws Exception {
        assertEquals(List.of(
                        "alice at 0 64 0", "placed", "placed",
                        "alice: [BlockLimits] Piston would exceed max 1 minecraft:hopper per chunk",
                        "moved 1"),
                run("passive_mode = true\nchunk_limits = [\"minecraft:hopper=1\"]",
                        "player alice 0 64 0",
                        "place alice minecraft:hopper 20 64 0",
                        "place alice minecraft:hopper 15 64 0",
                        "piston 14 64 0 east extend"));
    }

    /**
     * The push carries the TNT from x 1 to x 2, beside the fire at x 3.
     */
    @Test
    void pistonRefusesForbiddenNeighbour() throws Exception {
        assertEquals(List.of(
                        "alice at 0 64 0", "placed", "placed",
                        "alice: [BlockLimits] Piston would place minecraft:tnt next to minecraft:fire",
                        "cancelled"),
                run("adjacency_rules = [\"minecraft:tnt=minecraft:fire\"]",
                        "player alice 0 64 0",
                        "place alice minecraft:fire 3 64 0",
                        "place alice minecraft:tnt 1 64 0",
                        "piston 0 64 0 east extend"));
    }

    /**
     * Chunk 1,0 is blue's claim and already holds a hopper. The push from unclaimed chunk 0 would
     * land a second one there, so it is refused.
     */
    @Test
    void pistonChecksTheClaimLimitOfAnotherTeam() throws Exception {
        assertEquals(List.of(
                        "alice at 0 64 0", "claimed", "placed", "placed",
                        "alice: [BlockLimits] Piston would exceed max 1 minecraft:hopper per claim",
                        "cancelled"),
                run("claim_limits = [\"minecraft:hopper=1\"]",
                        "player alice 0 64 0", "claim blue 1 0",
                        "place alice minecraft:hopper 16 64 5",
                        "place alice minecraft:hopper 15 64 0",
                        "piston 14 64 0 east extend"));
    }
}
