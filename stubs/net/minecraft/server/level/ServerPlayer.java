// Stand-in for Minecraft's ServerPlayer: its chat shows as "NAME: text" on the level's out.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    private final String name;
    private final ServerLevel level;

    public ServerPlayer(final String name, final ServerLevel level) {
        this.name = name;
        this.level = level;
    }

    /** sendSystemMessage */
    public void m_213846_(final Component message) {
        level.out.println(name + ": " + message.getString());
    }
}
