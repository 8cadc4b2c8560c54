// Stand-in for Minecraft's Entity: something at a position in the world.
package net.minecraft.world.entity;

public class Entity {
    private double x, y, z;

    public void setPos(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** distanceToSqr */
    public double m_20275_(final double x, final double y, final double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
