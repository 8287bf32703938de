package com.example.totemhelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loaded with Gson. Keys missing from the file keep the defaults below. Other classes read these
 * public fields directly each tick.
 */
public final class TotemHelperConfig {
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final String FILE_NAME = "totemhelper.json";

  public int configVersion = 3;

  public boolean enabled = true;

  public String guiTheme = "NEON_PURPLE";
  public boolean guiParticles = true;

  public boolean cursorEnabled = true;
  public int cursorDelayMs = 140;
  public boolean cursorHumanize = true;
  public int cursorHumanizeRange = 6;
  public String cursorItem = "minecraft:totem_of_undying";

  public String cursorStartRegion = "TOP_CENTER";
  public String cursorTargetMode = "HOTBAR";
  public boolean cursorRealMouse = true;
  public boolean cursorOverlay = false;

  public boolean auraEnabled = false;
  public String auraMode = "ORBIT_CLEAN";
  public String[] auraTargets = { "players" };
  public double auraRange = 10.0;
  public boolean auraRainbow = true;
  /**
   * ARGB. The aura ignores the alpha byte.
   */
  public int auraColor = 0xFFB300FF;
  public float auraPulseSpeed = 1.2f;
  public int auraParticleDensity = 44;
  public String auraStyle = "ORBIT";
  public float auraSmoothness = 1.0f;
  public boolean auraSparkles = true;

  public boolean ambienceEnabled = true;
  public boolean ambienceSkyOverride = true;
  public int ambienceSkyColor = 0xFF6A1BFF;
  public float ambienceSkyStrength = 0.55f;
  public float ambienceSkyHeight = 0.48f;
  public String ambienceWeather = "CLEAR";
  public int ambienceWeatherDensity = 180;
  public boolean ambienceTint = false;
  public int ambienceTintColor = 0x22000000;

  public boolean debugLog = false;

  public static Path path() {
    return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
  }

  /**
   * I/O errors are swallowed. In-memory values still apply but are not persisted.
   */
  public void save() {
    try {
      Files.createDirectories(path().getParent());
      Files.writeString(path(), GSON.toJson(this), StandardCharsets.UTF_8);
    } catch (IOException ignored) {}
  }

  /**
   * A missing file is created with defaults. An unreadable or malformed file is replaced by
   * defaults, overwriting it on disk.
   */
  public static TotemHelperConfig load() {
    Path p = path();
    if (!Files.exists(p)) {
      TotemHelperConfig cfg = new TotemHelperConfig();
      cfg.save();
      return cfg;
    }
    try {
      String json = Files.readString(p, StandardCharsets.UTF_8);
      TotemHelperConfig cfg = GSON.fromJson(json, TotemHelperConfig.class);
      // Gson yields null for an empty file. Defaults already carry version 3, so this case is not
      // saved back.
      if (cfg == null) cfg = new TotemHelperConfig();
      // Only the version number is raised. No field is migrated.
      if (cfg.configVersion < 3) {
        cfg.configVersion = 3;
        cfg.save();
      }
      return cfg;
    } catch (Exception e) {
      TotemHelperConfig cfg = new TotemHelperConfig();
      cfg.save();
      return cfg;
    }
  }
}
