// Stand-in for Minecraft (not the real game): a mob.
package net.minecraft.world.entity;

public class Mob extends LivingEntity {
    public Mob(double x, double y, double z) {
        super(x, y, z, 0.6f, 1.95f);
    }
}
