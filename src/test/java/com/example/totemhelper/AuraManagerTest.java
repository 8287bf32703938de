/*
 * Checks the aura in a level holding the player, a second player 3 blocks east, another at (7, 8)
 * and a mob 4 blocks north. The colour is fixed green, with no rainbow or sparkles. Each check
 * waits past the rescan interval, clears the level's particle list and runs one tick, so only that
 * tick's particles are judged.
 */
package com.example.totemhelper;

import static com.example.totemhelper.TestHost.CLIENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AuraManagerTest {
    private final Player near = new Player(3, 64, 0);
    private final Player far = new Player(7, 64, 8);
    private final Mob mob = new Mob(0, 64, -4);

    @BeforeEach
    void setUp() {
        TestHost.reset();
        CLIENT.level.entities.addAll(List.of(near, far, mob));
        TotemHelperConfig cfg = TotemHelperMod.CONFIG;
        cfg.auraEnabled = true;
        cfg.auraRainbow = false;
        cfg.auraColor = 0xFF00FF00;
        cfg.auraSparkles = false;
    }

    /** One tick after the aura's 140 ms rescan interval has passed. */
    private static List<ClientLevel.Particle> tickAfterRescan() throws InterruptedException {
        Thread.sleep(150);
        CLIENT.level.particles.clear();
        CLIENT.tick();
        return CLIENT.level.particles;
    }

    private static boolean anyNear(List<ClientLevel.Particle> particles, LivingEntity entity) {
        // Distance is measured across x and z only, so particle height never matters.
        return particles.stream().anyMatch(p -> Math.hypot(p.x() - entity.getX(), p.z() - entity.getZ()) < 2.0);
    }

    @Test
    void orbitsTargetsInRangeInTheConfiguredColourAndNothingWhenOff() throws InterruptedException {
        List<ClientLevel.Particle> particles = tickAfterRescan();
        assertFalse(particles.isEmpty());
        for (ClientLevel.Particle p : particles) {
            // The configured ARGB 0xFF00FF00 comes back as 0x00FF00, with the alpha byte dropped.
            assertEquals(0x00FF00, assertInstanceOf(DustParticleOptions.class, p.options()).getColor());
            // With the default targets, only the player 3 blocks away is orbited. The mob and the
            // player about 10.6 blocks off get no particles.
            assertTrue(Math.hypot(p.x() - near.getX(), p.z() - near.getZ()) < 2.0);
        }
        assertFalse(anyNear(particles, far));

        TotemHelperMod.CONFIG.auraTargets = new String[]{"players", "mobs"};
        assertTrue(anyNear(tickAfterRescan(), mob));

        TotemHelperMod.CONFIG.auraEnabled = false;
        // With the aura off, the next tick spawns no particles at all.
        assertTrue(tickAfterRescan().isEmpty());
    }

    @Test
    void trailDrawsOnlyWhenTheTargetMoves() throws InterruptedException {
        TotemHelperMod.CONFIG.auraStyle = "TRAIL";
        tickAfterRescan();
        // The first call records positions; the second, with nothing moved, must draw no trail.
        assertTrue(tickAfterRescan().isEmpty());

        near.setPos(3.5, 64, 0);
        List<ClientLevel.Particle> particles = tickAfterRescan();
        // The trail runs from the old position to the new one.
        assertEquals(3.0, particles.get(0).x(), 1e-9);
        assertEquals(3.5, particles.get(particles.size() - 1).x(), 1e-9);
    }
}
