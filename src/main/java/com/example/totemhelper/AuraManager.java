package com.example.totemhelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Draws a client-side particle aura around nearby players and/or mobs. The target list and trail
 * cache live on the instance, so one instance should drive every tick.
 */
public final class AuraManager {
  private final List<LivingEntity> targets = new ArrayList<>();
  private final Random rng = new Random();
  private long lastScanMs = 0;
  private final Map<Integer, Vec3> lastPos = new HashMap<>();

  /**
   * Called every client tick. When the aura is off or there is no player or level, both caches are
   * emptied so stale entities and trail points are not reused when it comes back.
   */
  public void tick(Minecraft client) {
    TotemHelperConfig cfg = TotemHelperMod.CONFIG;
    if (!cfg.auraEnabled || client == null || client.player == null || client.level == null) {
      targets.clear();
      lastPos.clear();
      return;
    }

    long now = System.currentTimeMillis();
    // Entity scan runs at most once every 140 ms. Particles still spawn every tick from the last
    // scan, so a target can keep its aura for up to ~140 ms after leaving range.
    if (now - lastScanMs > 140) {
      lastScanMs = now;
      rescanTargets(client, cfg);
    }

    spawnAura(client, cfg, now);
    // Runs after spawnAura so trail points recorded this tick for current targets survive. Ids no
    // longer targeted are dropped.
    cleanupTrailCache();
  }

  private void rescanTargets(Minecraft client, TotemHelperConfig cfg) {
    targets.clear();
    boolean wantPlayers = hasTarget(cfg, "players");
    boolean wantMobs = hasTarget(cfg, "mobs");
    // An empty, null or unrecognised target list falls back to players only.
    if (!wantPlayers && !wantMobs) wantPlayers = true;

    // Range is floored at 1 block so the box and the squared-distance check never collapse.
    double range = Math.max(1.0, cfg.auraRange);
    AABB box = client.player.getBoundingBox().inflate(range);

    // The box is a cube around the player's hitbox. The squared-distance test below trims its
    // corners to a sphere.
    List<LivingEntity> list = client.level.getEntities(
        EntityTypeTest.forClass(LivingEntity.class),
        box,
        e -> e != null && e != client.player
    );

    for (LivingEntity e : list) {
      if (e == client.player) continue;
      if (client.player.distanceToSqr(e) > range * range) continue;

      // Living entities that are neither Player nor Mob are never targeted.
      if (e instanceof Player && wantPlayers) targets.add(e);
      else if (e instanceof Mob && wantMobs) targets.add(e);
    }
  }

  private void spawnAura(Minecraft client, TotemHelperConfig cfg, long now) {
    if (targets.isEmpty()) return;

    // A null style counts as ORBIT. Any other unknown string matches neither flag, so nothing is
    // drawn.
    String style = cfg.auraStyle == null ? "ORBIT" : cfg.auraStyle.toUpperCase(Locale.ROOT);
    boolean doOrbit = style.equals("ORBIT") || style.equals("BOTH");
    boolean doTrail = style.equals("TRAIL") || style.equals("BOTH");

    double range = Math.max(1.0, cfg.auraRange);

    int rgb;
    if (cfg.auraRainbow) {
      // Hue completes one cycle every 2.4 s, e.g. now % 2400 = 600 gives hue 0.25. The mask keeps
      // only the RGB bytes.
      float hue = (now % 2400L) / 2400.0f;
      rgb = Mth.hsvToRgb(hue, 0.95f, 1.0f) & 0x00FFFFFF;
    } else {
      // auraColor is stored as ARGB. Only the low 24 bits are used, so its alpha is ignored.
      rgb = cfg.auraColor & 0x00FFFFFF;
    }

    // pulse stays in [0, 1], so pulseAdd stays in [0.10, 0.32] and widens the orbit radius.
    float pulse = (float) ((Math.sin((now / 1000.0) * (cfg.auraPulseSpeed * 2.0)) + 1.0) * 0.5);
    float pulseAdd = 0.10f + pulse * 0.22f;
    float smooth = Mth.clamp(cfg.auraSmoothness, 0.6f, 2.0f);
    int baseDensity = Mth.clamp(cfg.auraParticleDensity, 8, 120);

    for (LivingEntity e : targets) {
      float dist = client.player.distanceTo(e);
      // lod falls linearly with distance and is floored at 0.25, e.g. 5 blocks away in range 10
      // gives 0.5.
      float lod = (float) Mth.clamp(1.0 - (dist / range), 0.25, 1.0);

      double ex = e.getX();
      double ey = e.getY();
      double ez = e.getZ();
      float ew = e.getBbWidth();
      float eh = e.getBbHeight();

      if (doOrbit) {
        // e.g. density 44, lod 1, smoothness 1 gives round(4.4) = 4 points. The result is always
        // between 4 and 18.
        int orbitPoints = Mth.clamp((int) Math.round((baseDensity / 10.0) * lod * smooth), 4, 18);
        float t = (float)(now / 1000.0);
        float spin = t * 1.35f;
        // Half the hitbox width is 0.5·ew, so a radius of 0.70 + 0.80·ew always clears the hitbox
        // sideways.
        float radius = 0.70f + (ew * 0.80f) + pulseAdd;
        float yMid = eh * 0.55f;

        float bigScale = (1.40f + lod * 0.80f) * smooth;
        float smallScale = (0.55f + lod * 0.35f) * smooth;

        ParticleOptions glowBig = createDustFromRgb(rgb, bigScale);
        ParticleOptions glowSmall = createDustFromRgb(rgb, smallScale);

        for (int i = 0; i < orbitPoints; i++) {
          float ang = spin + (float)(i * (Math.PI * 2.0 / orbitPoints));
          double px = ex + Mth.cos(ang) * radius;
          double pz = ez + Mth.sin(ang) * radius;
          // Each point bobs by ±0.12, phase-shifted by its index so the ring ripples.
          double py = ey + yMid + Math.sin(t * 2.1 + i) * 0.12;

          client.level.addParticle(glowBig, px, py, pz, 0.0, 0.0, 0.0);
          client.level.addParticle(glowSmall, px, py, pz, 0.0, 0.0, 0.0);

          if (cfg.auraSparkles && rng.nextInt(14) == 0) {
            client.level.addParticle(ParticleTypes.END_ROD, px, py + 0.05, pz,
                (rng.nextDouble() - 0.5) * 0.01,
                0.01 + rng.nextDouble() * 0.01,
                (rng.nextDouble() - 0.5) * 0.01);
          }
        }
      }

      if (doTrail) {
        Vec3 cur = new Vec3(ex, ey + eh * 0.55, ez);
        Vec3 prev = lastPos.get(e.getId());
        float trailScaleBase = (1.0f + lod * 0.60f) * smooth;

        if (prev != null) {
          Vec3 delta = cur.subtract(prev);
          double len = delta.length();
          // Movement of 0.02 blocks or less emits nothing, but the position is still stored below.
          if (len > 0.02) {
            // One segment per 0.1 block, capped at 10. e.g. a 0.35 move gives 4 steps, which is 5
            // particles because both ends are drawn.
            int steps = Mth.clamp((int)Math.ceil(len / 0.10), 1, 10);
            for (int s = 0; s <= steps; s++) {
              double a = s / (double) steps;
              Vec3 p = prev.lerp(cur, a);

              // Particles shrink to 45% toward the current position, never below 0.35.
              float sc = trailScaleBase * (float)(1.0 - a * 0.55);
              ParticleOptions fx = createDustFromRgb(rgb, Math.max(0.35f, sc));

              client.level.addParticle(fx, p.x, p.y, p.z, 0, 0, 0);
            }
          }
        }
        lastPos.put(e.getId(), cur);
      }
    }
  }

  private void cleanupTrailCache() {
    if (lastPos.isEmpty()) return;
    Set<Integer> alive = new HashSet<>();
    for (LivingEntity e : targets) alive.add(e.getId());
    lastPos.keySet().removeIf(id -> !alive.contains(id));
  }

  /**
   * Tries the int-colour constructor, then the Vector3f one, so either DustParticleOptions
   * signature works. If neither exists, an end rod particle is used and colour and scale are lost.
   * The lookup repeats on every call.
   */
  private static ParticleOptions createDustFromRgb(int rgb, float scale) {
    try {
      Constructor<DustParticleOptions> intCtor =
          DustParticleOptions.class.getConstructor(int.class, float.class);
      return intCtor.newInstance(rgb, scale);
    } catch (ReflectiveOperationException ignored) {
      try {
        Constructor<DustParticleOptions> vecCtor =
            DustParticleOptions.class.getConstructor(Vector3f.class, float.class);
        return vecCtor.newInstance(rgbToVector(rgb), scale);
      } catch (ReflectiveOperationException ignored2) {
        return ParticleTypes.END_ROD;
      }
    }
  }

  /**
   * Splits 0xRRGGBB into 0..1 channels, e.g. 0xB300FF becomes (0.70, 0, 1).
   */
  private static Vector3f rgbToVector(int rgb) {
    float r = ((rgb >> 16) & 0xFF) / 255.0f;
    float g = ((rgb >> 8) & 0xFF) / 255.0f;
    float b = (rgb & 0xFF) / 255.0f;
    return new Vector3f(r, g, b);
  }

  /**
   * Case-insensitive match. Null entries are skipped.
   */
  private static boolean hasTarget(TotemHelperConfig cfg, String key) {
    if (cfg.auraTargets == null) return false;
    for (String s : cfg.auraTargets) {
      if (s != null && s.equalsIgnoreCase(key)) return true;
    }
    return false;
  }
}
