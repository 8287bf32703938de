// Stand-in for Minecraft (not the real game): a living entity's position, hitbox and id.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class LivingEntity {
    private static int nextId = 1;

    private final int id = nextId++;
    private double x, y, z;
    private final float width, height;

    protected LivingEntity(double x, double y, double z, float width, float height) {
        setPos(x, y, z);
        this.width = width;
        this.height = height;
    }

    /** Host side: moves the entity. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getBbWidth() {
        return width;
    }

    public float getBbHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    /** The hitbox stands on the position, centred on it sideways. */
    public AABB getBoundingBox() {
        double half = width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }

    public double distanceToSqr(LivingEntity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float distanceTo(LivingEntity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }
}
