// Stand-in for Minecraft's ServerLevel: a level on the server, with its players; what they are told goes to out.
package net.minecraft.server.level;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final PrintStream out;
    public final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(final PrintStream out) {
        this.out = out;
    }

    /** getPlayers: this level's players that pass the test. */
    public List<ServerPlayer> m_8795_(final Predicate<ServerPlayer> test) {
        return players.stream().filter(test).toList();
    }
}
