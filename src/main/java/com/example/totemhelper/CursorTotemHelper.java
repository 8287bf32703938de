package com.example.totemhelper;

import com.mojang.blaze3d.platform.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

/**
 * While the player inventory screen is open, picks a slot holding the configured item and glides
 * the cursor from a start point to that slot's centre over cursorDelayMs.
 */
public final class CursorTotemHelper {
  private Screen lastScreen = null;
  private int lastHandlerIdentity = 0;
  private String lastItemId = "";
  private boolean pendingInit = false;

  private int targetSlotIndex = -1; // index dans handler.slots
  private boolean animActive = false;
  private long animStartMs = 0L;

  // positions en pixels (coords GUI scaled), indépendantes du recalcul panel
  private float sx, sy, tx, ty;

  public void tick(Minecraft client) {
    TotemHelperConfig cfg = TotemHelperMod.CONFIG;
    // tick only detects changes. Slot picking and movement happen in render on the next frame.
    if (!cfg.cursorEnabled || client == null || client.player == null) return;

    if (!(client.screen instanceof InventoryScreen)) {
      reset();
      return;
    }

    int handlerId = System.identityHashCode(client.player.containerMenu);
    boolean screenChanged = client.screen != lastScreen;
    boolean handlerChanged = handlerId != lastHandlerIdentity;
    // A null cursorItem never counts as a change.
    boolean itemChanged = cfg.cursorItem != null && !cfg.cursorItem.equals(lastItemId);

    // Any change re-arms the init: slot choice and start position are redone on the next render.
    if (screenChanged || handlerChanged || itemChanged) {
      lastScreen = client.screen;
      lastHandlerIdentity = handlerId;
      lastItemId = cfg.cursorItem == null ? "" : cfg.cursorItem;
      pendingInit = true;
      animActive = false;
      targetSlotIndex = -1;
    }
  }

  public void render(Minecraft client, GuiGraphicsExtractor ctx, float tickDelta) {
    TotemHelperConfig cfg = TotemHelperMod.CONFIG;
    if (!cfg.cursorEnabled || client == null || client.player == null) return;
    if (!(client.screen instanceof InventoryScreen)) return;

    int w = client.getWindow().getGuiScaledWidth();
    int h = client.getWindow().getGuiScaledHeight();

    int[] origin = getHandledScreenOrigin(client.screen, w, h);
    int ox = origin[0], oy = origin[1];
    int[] size = getHandledScreenSize(client.screen);
    int bgW = size[0], bgH = size[1];

    // Init au premier frame après ouverture/changement
    if (pendingInit) {
      pendingInit = false;

      // A null, unparsable or unregistered id falls back to the totem of undying.
      Item item = resolveItem(cfg.cursorItem);

      int pickedIndex = pickTargetSlot(client, cfg, item);
      // With no matching slot nothing animates until a later change re-arms pendingInit.
      if (pickedIndex < 0) {
        animActive = false;
        targetSlotIndex = -1;
        return;
      }

      Slot picked = findSlotByIndex(client, pickedIndex);
      if (picked == null) {
        animActive = false;
        targetSlotIndex = -1;
        return;
      }

      targetSlotIndex = pickedIndex;

      // Start position (en pixels GUI)
      float[] start = computeStart(cfg.cursorStartRegion, ox, oy, bgW, bgH);
      sx = start[0];
      sy = start[1];

      // Target initial (sera recalculé à chaque frame si l'inventaire bouge)
      tx = ox + picked.x + 8;
      ty = oy + picked.y + 8;

      // Place le vrai curseur immédiatement au point de départ
      if (cfg.cursorRealMouse) setRealCursorPos(client, sx, sy);

      // The timer starts only after the start point is set, so t = 0 lands exactly on it.
      animStartMs = System.currentTimeMillis();
      animActive = true;
    }

    if (!animActive) return;

    Slot slot = findSlotByIndex(client, targetSlotIndex);
    // Stops once the slot is emptied, e.g. when the item has been picked up.
    if (slot == null || slot.getItem().isEmpty()) {
      animActive = false;
      return;
    }

    // recalcule la cible à chaque frame (robuste au panel / anim)
    tx = ox + slot.x + 8;
    ty = oy + slot.y + 8;

    // Duration is floored at 1 ms to avoid division by zero. e.g. 140 ms with 70 elapsed gives t =
    // 0.5, eased to 0.875.
    float dur = Math.max(1, cfg.cursorDelayMs);
    float t = (System.currentTimeMillis() - animStartMs) / dur;
    t = Mth.clamp(t, 0f, 1f);

    float e = easeOutCubic(t);
    float x = Mth.lerp(e, sx, tx);
    float y = Mth.lerp(e, sy, ty);

    if (cfg.cursorRealMouse) setRealCursorPos(client, x, y);

    if (t >= 1f) {
      if (cfg.cursorRealMouse) setRealCursorPos(client, tx, ty);
      animActive = false;
    }
  }

  private void reset() {
    lastScreen = null;
    lastHandlerIdentity = 0;
    pendingInit = false;
    animActive = false;
    targetSlotIndex = -1;
  }

  // ----------------------------
  // Slot picking (priority 45 évitée)
  // ----------------------------
  private int pickTargetSlot(Minecraft client, TotemHelperConfig cfg, Item item) {
    // Unknown modes behave like INV_HOTBAR.
    String mode = (cfg.cursorTargetMode == null ? "INVENTORY" : cfg.cursorTargetMode).toUpperCase(Locale.ROOT);

    if (mode.equals("INVENTORY")) {
      // Indices follow the player inventory menu: 9–35 main grid, 36–44 hotbar. 45 is the offhand
      // and is always skipped.
      return firstByOrder(client, item, 9, 35);
    }
    if (mode.equals("INV_HOTBAR")) {
      int s = firstByOrder(client, item, 9, 35);
      return (s >= 0) ? s : firstByOrder(client, item, 36, 44);
    }
    if (mode.equals("HOTBAR")) {
      return firstByOrder(client, item, 36, 44);
    }

    // fallback: inventaire puis hotbar
    {
      int s = firstByOrder(client, item, 9, 35);
      return (s >= 0) ? s : firstByOrder(client, item, 36, 44);
    }
  }

  /**
   * Returns the topmost, then leftmost matching slot in the inclusive index range, or -1.
   */
  private int firstByOrder(Minecraft client, Item item, int fromIndex, int toIndex) {
    int bestIndex = -1;
    Slot best = null;

    for (int i = 0; i < client.player.containerMenu.slots.size(); i++) {
      if (i == 45) continue; // jamais
      if (i < fromIndex || i > toIndex) continue;

      Slot s = client.player.containerMenu.slots.get(i);
      if (s == null || s.getItem().isEmpty()) continue;
      if (s.getItem().getItem() != item) continue;

      if (best == null) {
        best = s;
        bestIndex = i;
      } else if (s.y < best.y || (s.y == best.y && s.x < best.x)) {
        best = s;
        bestIndex = i;
      }
    }
    return bestIndex;
  }

  /**
   * An out-of-range index returns null, which ends the animation if the menu shrank.
   */
  private static Slot findSlotByIndex(Minecraft client, int index) {
    if (index < 0) return null;
    if (index >= client.player.containerMenu.slots.size()) return null;
    return client.player.containerMenu.getSlot(index);
  }

  // ----------------------------
  // Positions / easing
  // ----------------------------
  private static float[] computeStart(String startRegion, int ox, int oy, int bgW, int bgH) {
    // Null or unknown regions use TOP_CENTER, 10 px below the panel's top edge.
    String v = startRegion == null ? "TOP_CENTER" : startRegion.toUpperCase(Locale.ROOT);

    float x, y;
    switch (v) {
      case "CENTER" -> {
        x = ox + (bgW / 2f);
        y = oy + (bgH / 2f);
      }
      case "HOTBAR" -> {
        x = ox + (bgW / 2f);
        // 22 px above the panel's bottom edge.
        y = oy + (bgH - 22f);
      }
      default -> {
        x = ox + (bgW / 2f);
        y = oy + 10f;
      }
    }
    return new float[]{x, y};
  }

  /**
   * Defaults centre a 176×166 panel. Accessor methods are tried first and used only if both return
   * Integer. Named fields are tried next.
   */
  private static int[] getHandledScreenOrigin(Screen screen, int w, int h) {
    int ox = (w - 176) / 2;
    int oy = (h - 166) / 2;

    // tente getX/getY puis leftPos/topPos
    try {
      Method mx = findMethod(screen.getClass(), "getX", "getLeftPos");
      Method my = findMethod(screen.getClass(), "getY", "getTopPos");
      if (mx != null && my != null) {
        mx.setAccessible(true);
        my.setAccessible(true);
        Object vx = mx.invoke(screen);
        Object vy = my.invoke(screen);
        if (vx instanceof Integer ix && vy instanceof Integer iy) {
          return new int[]{ix, iy};
        }
      }
    } catch (Exception ignored) {}

    try {
      Field fx = findField(screen.getClass(), "x", "leftPos", "left", "backgroundX");
      Field fy = findField(screen.getClass(), "y", "topPos", "top", "backgroundY");
      if (fx != null && fy != null) {
        fx.setAccessible(true);
        fy.setAccessible(true);
        ox = (Integer) fx.get(screen);
        oy = (Integer) fy.get(screen);
      }
    } catch (Exception ignored) {}

    return new int[]{ox, oy};
  }

  private static int[] getHandledScreenSize(Screen screen) {
    int bw = 176;
    int bh = 166;

    try {
      Field fw = findField(screen.getClass(), "backgroundWidth", "imageWidth");
      Field fh = findField(screen.getClass(), "backgroundHeight", "imageHeight");
      if (fw != null && fh != null) {
        fw.setAccessible(true);
        fh.setAccessible(true);
        bw = (Integer) fw.get(screen);
        bh = (Integer) fh.get(screen);
      }
    } catch (Exception ignored) {}

    return new int[]{bw, bh};
  }

  /**
   * Walks up the class hierarchy. The subclass is checked before its parents, and within one class
   * the first listed name wins.
   */
  private static Field findField(Class<?> cls, String... names) {
    for (String n : names) {
      try {
        return cls.getDeclaredField(n);
      } catch (NoSuchFieldException ignored) {}
    }
    Class<?> sup = cls.getSuperclass();
    return sup != null ? findField(sup, names) : null;
  }

  /**
   * Finds only no-argument methods, searched like findField.
   */
  private static Method findMethod(Class<?> cls, String... names) {
    for (String n : names) {
      try {
        return cls.getDeclaredMethod(n);
      } catch (NoSuchMethodException ignored) {}
    }
    Class<?> sup = cls.getSuperclass();
    return sup != null ? findMethod(sup, names) : null;
  }

  // ----------------------------
  // Real mouse move
  // ----------------------------
  private static void setRealCursorPos(Minecraft client, float scaledX, float scaledY) {
    // GLFW takes window coordinates, so GUI-scaled values are multiplied by the GUI scale, e.g. x
    // = 100 at scale 2 becomes 200.
    Window window = client.getWindow();
    double scale = window.getGuiScale();
    GLFW.glfwSetCursorPos(window.handle(), scaledX * scale, scaledY * scale);
  }

  /**
   * Fast start, slow finish: 0 maps to 0, 0.5 to 0.875, 1 to 1.
   */
  private static float easeOutCubic(float t) {
    float u = 1f - t;
    return 1f - (u * u * u);
  }

  private static Item resolveItem(String id) {
    try {
      if (id != null) {
        Identifier ident = Identifier.tryParse(id);
        if (ident != null && BuiltInRegistries.ITEM.containsKey(ident)) {
          return BuiltInRegistries.ITEM.getValue(ident);
        }
      }
    } catch (Exception ignored) {}
    return Items.TOTEM_OF_UNDYING;
  }
}
