// Stand-in for Minecraft (not the real game): what a particle is and looks like.
package net.minecraft.core.particles;

public interface ParticleOptions {}
