// Stand-in for Minecraft (not the real game): the client's level, holding the entities the host
// puts in it and every particle added to it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public class ClientLevel {
    /** Host side: the entities in the level and the particles spawned so far. */
    public final List<LivingEntity> entities = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    public record Particle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {}

    /** The entities of the test's class whose hitbox overlaps the box and that pass the filter. */
    public <T extends LivingEntity> List<T> getEntities(EntityTypeTest<T> test, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (LivingEntity entity : entities) {
            T cast = test.tryCast(entity);
            if (cast != null && entity.getBoundingBox().intersects(box) && filter.test(cast)) found.add(cast);
        }
        return found;
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(options, x, y, z, dx, dy, dz));
    }
}
