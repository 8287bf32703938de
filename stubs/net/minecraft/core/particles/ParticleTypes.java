// Stand-in for Minecraft (not the real game): the particle types the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions END_ROD = new ParticleOptions() {};
}
