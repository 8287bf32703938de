/*
 * Builds a tabbed settings screen that edits the shared TotemHelperMod.CONFIG object in place and
 * returns to the screen it was opened from. Each init() call (first open, resize, tab switch,
 * Reload, Reset) recomputes the panel geometry, reseeds the background particles and rebuilds all
 * widgets, recording each widget's bounds in the styled list. Widget callbacks write straight into
 * config fields. tick() advances the animation counter and particles, and extractRenderState()
 * paints the background, the panel, the vanilla widgets and finally a glass overlay drawn from the
 * recorded bounds and the active Theme. Three slider subclasses map config ranges onto the
 * slider's 0..1 position.
 */
package com.example.totemhelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Glassmorphism-styled config screen for TotemHelper.
 *
 * Design notes:
 * - 1-panel mode: selector tabs + single content panel.
 * - Responsive panel: size clamps + margin; auto-compact when small.
 * - Background: dim + neon particles (configurable).
 * - All widgets get "glass" overlay rendering for a cohesive look.
 */
public final class TotemHelperGui extends Screen {
    /**
     * Screen shown again when this one closes, through the X button or onClose.
     */
    private final Screen parent;

    /**
     * Declaration order matters: drawActiveTabMarker places its bar from ordinal(), so this order
     * must match the order the tab buttons are stacked in init().
     */
    private enum Tab { GENERAL, CURSOR, AURA, PRESETS, ADVANCED }

    /**
     * Kept across init() calls, so a rebuild after a resize or Reload stays on the same tab.
     */
    private Tab tab = Tab.GENERAL;

    // Panel (responsive)
    private int panelX, panelY, panelW, panelH;

    // Animation / particles
    private long openedMs;
    /**
     * Phase counter for the header line wobble; tick() adds 0.045 to it and init() resets it to
     * zero.
     */
    private float anim;
    private final Random rng = new Random();
    /**
     * Holds 90 particles after init(); tick() recycles entries in place and never adds or removes
     * any.
     */
    private final List<Particle> particles = new ArrayList<>();

    private static final class Particle {
        /**
         * Screen-space position, plus velocity in pixels per tick.
         */
        float x, y, vx, vy;
        /**
         * Half the side of the drawn square, between 1.0 and 4.4.
         */
        float s;
        /**
         * Opacity factor in 0..1, scaled to at most 55 alpha when drawn; the particle is recycled
         * once this decays below 0.12.
         */
        float a;
    }

    // Widget styling registry
    private final List<Styled> styled = new ArrayList<>();

    /**
     * Snapshot of a widget's bounds taken at registration, used for hover tests and the overlay.
     * It stays valid because init() clears and refills the list whenever the widgets are rebuilt.
     */
    private static final class Styled {
        final int x, y, w, h;
        /**
         * Primary entries, the close button and the tabs, get a stronger overlay tint than content
         * widgets.
         */
        final boolean primary;
        final Object widget; // Button, AbstractSliderButton or EditBox
        Styled(int x, int y, int w, int h, boolean primary, Object widget) {
            this.x = x; this.y = y; this.w = w; this.h = h; this.primary = primary; this.widget = widget;
        }
    }

    /**
     * Set only while the Cursor tab is being built; the Use held item button writes into it.
     */
    private EditBox cursorItemField;

    public TotemHelperGui(Screen parent) {
        super(Component.literal("TotemHelper"));
        this.parent = parent;
    }

    /**
     * The rebuild runs in this order: reset the animation, reseed the particles, clear the style
     * list, size the panel, clear the widgets, then add the close button, the tabs and the current
     * tab's content.
     */
    @Override
    protected void init() {
        // init() runs again on resize / tab switch and restarts the fade-in.
        openedMs = System.currentTimeMillis();
        anim = 0.0f;

        // Seed particles
        particles.clear();
        // New particles are scattered over the whole current screen, so a resize fills the new
        // area at once.
        for (int i = 0; i < 90; i++) particles.add(spawnP());

        // Cleared before widgets are added again, so bounds from a previous layout are never
        // drawn.
        styled.clear();

        // Panel size (clamped)
        int margin = 10;
        // Width is clamped to 330..560 after a 10px margin on each side. For example, an 854-wide
        // screen gives min(560, max(330, 834)) = 560 and panelX = (854 - 560) / 2 = 147.
        panelW = Math.min(560, Math.max(330, width - margin * 2));
        // Height is clamped to 260..360. A 300-high screen gives max(260, 280) = 280, which is
        // under 305 and switches the layout to compact.
        panelH = Math.min(360, Math.max(260, height - margin * 2));
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;

        // Close button (top-right)
        clearWidgets();
        // The close button sits 10px in from the panel's top-right corner and is registered as
        // primary.
        addGlass(Button.builder(Component.literal("X"), b -> { click(); closeToParent(); })
                .bounds(panelX + panelW - 26, panelY + 10, 16, 16).build(), true);

        // Tabs (left sidebar inside panel)
        boolean compact = panelH < 305;
        // Tabs are 18px high and stacked 22px apart, starting 56px below the panel top, just under
        // the 44px header.
        int tx = panelX + 14;
        int ty = panelY + 56;
        // Compact mode narrows the tab column so the content column can start further left.
        int tw = compact ? 100 : 118;
        int th = 18;
        int step = 22;

        // Each tab button stores its tab and calls init(), which rebuilds everything for the new
        // tab.
        addGlass(tabBtn("General", Tab.GENERAL, tx, ty + 0 * step, tw, th), true);
        addGlass(tabBtn("Cursor", Tab.CURSOR, tx, ty + 1 * step, tw, th), true);
        addGlass(tabBtn("Aura", Tab.AURA, tx, ty + 2 * step, tw, th), true);
        addGlass(tabBtn("Presets", Tab.PRESETS, tx, ty + 3 * step, tw, th), true);
        addGlass(tabBtn("Advanced", Tab.ADVANCED, tx, ty + 4 * step, tw, th), true);

        // Content panel widgets
        buildTabContent(compact);
    }

    @Override
    public void tick() {
        // Advances even when particles are off, so the header line keeps moving.
        anim += 0.045f;

        // Read again on each tick, because Reload and Reset replace the global config object.
        TotemHelperConfig cfg = TotemHelperMod.CONFIG;
        // With particles off they stay frozen in place; the next init() still reseeds them.
        if (cfg.guiParticles) {
            for (Particle p : particles) {
                p.x += p.vx;
                p.y += p.vy;
                // Multiplicative decay: an alpha of 1.0 falls below 0.12 after roughly 2,650
                // ticks, and one starting at 0.25 after about 920.
                p.a *= 0.9992f;
                // The 30px slack lets squares with a half-size up to 4.4 leave the screen fully
                // before they are recycled.
                if (p.x < -30 || p.x > width + 30 || p.y < -30 || p.y > height + 30 || p.a < 0.12f) {
                    Particle n = spawnP();
                    // Copies the new particle's fields into the existing object, so the list keeps
                    // its size during the for-each loop.
                    p.x = n.x; p.y = n.y; p.vx = n.vx; p.vy = n.vy; p.s = n.s; p.a = n.a;
                }
            }
        }

        super.tick();
    }

    private Particle spawnP() {
        Particle p = new Particle();
        // Math.max(1, width) keeps the range above zero if width or height is still 0, which
        // places the particle in [0, 1).
        p.x = rng.nextFloat() * Math.max(1, width);
        p.y = rng.nextFloat() * Math.max(1, height);
        // Overall speed is 0.08..0.38. Horizontal velocity spans plus or minus sp/2 and vertical
        // plus or minus 0.375 times sp, so particles drift more slowly up and down than sideways.
        float sp = 0.08f + rng.nextFloat() * 0.30f;
        p.vx = (rng.nextFloat() - 0.5f) * sp;
        p.vy = (rng.nextFloat() - 0.5f) * sp * 0.75f;
        p.s = 1.0f + rng.nextFloat() * 3.4f;
        p.a = 0.25f + rng.nextFloat() * 0.75f;
        return p;
    }

    /**
     * Builds a tab button whose press stores its tab and rebuilds the screen through init().
     */
    private Button tabBtn(String name, Tab t, int x, int y, int w, int h) {
        return Button.builder(Component.literal(name), b -> {
            click();
            tab = t;
            init();
        }).bounds(x, y, w, h).build();
    }

    /**
     * Lays out the current tab's widgets in a column to the right of the tabs, binding each one to
     * a config field through lambdas over cfg.
     */
    private void buildTabContent(boolean compact) {
        // The widget lambdas below capture this object. Reload and Reset swap the global object,
        // which is why those buttons call init(): it builds new widgets bound to the new object.
        TotemHelperConfig cfg = TotemHelperMod.CONFIG;

        // The column starts 156px into the panel (132px when compact) and is panelW minus 190
        // (minus 160) wide, for example 560 - 190 = 370px.
        int cx = panelX + (compact ? 132 : 156);
        int cy = panelY + 56;
        int w = panelW - (compact ? 160 : 190);
        // Vertical step between rows; rows after a button add a few extra pixels to the multiple.
        int line = compact ? 22 : 26;

        cursorItemField = null; // safe reset for re-init/tab-switch

        switch (tab) {
            case GENERAL -> {
                addGlass(toggle(cx, cy, w, "Enabled", () -> cfg.enabled, v -> cfg.enabled = v), false);
                addGlass(toggle(cx, cy + line, w, "GUI particles", () -> cfg.guiParticles, v -> cfg.guiParticles = v), false);

                // The label reads cfg.guiTheme when the button is built and is refreshed by hand
                // after each press, since a Button label is not bound to the field.
                addGlass(Button.builder(Component.literal("Theme: " + cfg.guiTheme), b -> {
                    click();
                    cfg.guiTheme = nextTheme(cfg.guiTheme);
                    b.setMessage(Component.literal("Theme: " + cfg.guiTheme));
                }).bounds(cx, cy + line * 2 + 4, 200, 18).build(), false);

                addGlass(Button.builder(Component.literal("Save"), b -> { click(); cfg.save(); })
                        .bounds(cx, cy + line * 3 + 8, 90, 18).build(), false);

                addGlass(Button.builder(Component.literal("Reload"), b -> {
                    click();
                    TotemHelperMod.CONFIG = TotemHelperConfig.load();
                    // Rebuilds so the widgets read and write the newly loaded object, not the one
                    // it replaced.
                    init();
                }).bounds(cx + 96, cy + line * 3 + 8, 90, 18).build(), false);

                addGlass(Button.builder(Component.literal("Reset"), b -> {
                    click();
                    // Defaults are written to disk at once, then init() rebinds the widgets to the
                    // new object.
                    TotemHelperMod.CONFIG = new TotemHelperConfig();
                    TotemHelperMod.CONFIG.save();
                    init();
                }).bounds(cx + 192, cy + line * 3 + 8, 80, 18).build(), false);
            }

            case CURSOR -> {
                addGlass(toggle(cx, cy, w, "Cursor enabled", () -> cfg.cursorEnabled, v -> cfg.cursorEnabled = v), false);
                addGlass(new IntSlider(cx, cy + line, w, 18, "Delay (ms)", 1, 300, cfg.cursorDelayMs, v -> cfg.cursorDelayMs = v), false);

                addGlass(Button.builder(Component.literal("Target: " + cfg.cursorTargetMode), b -> {
                    click();
                    // A null mode is handled as INVENTORY, so the first press sets INV_HOTBAR.
                    // ORDER and any unrecognised value fall through to INVENTORY.
                    String m = cfg.cursorTargetMode == null ? "INVENTORY" : cfg.cursorTargetMode;
                    // Cycle INVENTORY -> INV_HOTBAR -> HOTBAR -> ORDER -> INVENTORY
                    cfg.cursorTargetMode = switch (m) {
                        case "INVENTORY" -> "INV_HOTBAR";
                        case "INV_HOTBAR" -> "HOTBAR";
                        case "HOTBAR" -> "ORDER";
                        default -> "INVENTORY";
                    };
                    b.setMessage(Component.literal("Target: " + cfg.cursorTargetMode));
                }).bounds(cx, cy + line * 2 + 4, 200, 18).build(), false);

                addGlass(Button.builder(Component.literal("Start: " + cfg.cursorStartRegion), b -> {
                    click();
                    cfg.cursorStartRegion = nextStart(cfg.cursorStartRegion);
                    b.setMessage(Component.literal("Start: " + cfg.cursorStartRegion));
                }).bounds(cx, cy + line * 3 + 6, 200, 18).build(), false);

                addGlass(toggle(cx, cy + line * 4 + 10, w, "Humanize", () -> cfg.cursorHumanize, v -> cfg.cursorHumanize = v), false);
                // Whole steps from 0 to 18. An out-of-range config value only moves the slider's
                // starting position to an end; the config keeps that value until the slider is
                // moved.
                addGlass(new IntSlider(cx, cy + line * 5 + 10, w, 18, "Jitter range", 0, 18, cfg.cursorHumanizeRange, v -> cfg.cursorHumanizeRange = v), false);

                // Item ID (editable)
                int fieldW = Math.min(w, 260);
                int fieldX = cx;
                // Row 6 plus 12 extra pixels, below the jitter slider.
                int fieldY = cy + line * 6 + 12;

                cursorItemField = new EditBox(font, fieldX, fieldY, fieldW, 18, Component.literal("item"));
                // Limits typed input to 80 characters.
                cursorItemField.setMaxLength(80);
                // A null config value shows the totem id, but cfg.cursorItem stays null until the
                // user edits the field, because the responder is attached afterwards.
                cursorItemField.setValue(cfg.cursorItem == null ? "minecraft:totem_of_undying" : cfg.cursorItem);
                // On each edit the field's full text is written straight into cfg.cursorItem.
                cursorItemField.setResponder(s -> cfg.cursorItem = s);
                // Register the widget so it gets focus/input and renders.
                addRenderableWidget(cursorItemField);
                // Recorded by hand because addGlass accepts only buttons and sliders; without this
                // entry the field would get no glass overlay.
                styled.add(new Styled(cursorItemField.getX(), cursorItemField.getY(), cursorItemField.getWidth(), cursorItemField.getHeight(), false, cursorItemField));

                // Auto-place "Use held item" to the right if it fits, else below.
                int btnW = 130;
                // The button goes to the right of the field if it ends at least 14px inside the
                // panel's right edge, and otherwise 22px below the field. With panelW 560 in
                // compact mode it ends at panelX + 132 + 260 + 8 + 130 = panelX + 530, which is
                // within panelX + 546, so it fits. In normal mode it ends at panelX + 554 and
                // moves below.
                int btnX = fieldX + fieldW + 8;
                int btnY = fieldY;
                int rightEdge = panelX + panelW - 14;
                if (btnX + btnW > rightEdge) {
                    btnX = fieldX;
                    btnY = fieldY + 22;
                }

                addGlass(Button.builder(Component.literal("Use held item"), b -> {
                    click();
                    Minecraft mc = Minecraft.getInstance();
                    // Does nothing when there is no player, for example when the screen is opened
                    // outside a world.
                    if (mc.player != null) {
                        ItemStack st = mc.player.getMainHandItem();
                        // Turns the held item into its registry id string; an empty hand gives the
                        // air item's id.
                        Identifier id = BuiltInRegistries.ITEM.getKey(st.getItem());
                        String s = id.toString();
                        cfg.cursorItem = s;
                        // Keeps the visible field in step with the config value set just above.
                        cursorItemField.setValue(s);
                    }
                }).bounds(btnX, btnY, btnW, 18).build(), false);
            }

            case AURA -> {
                addGlass(toggle(cx, cy, w, "Aura enabled", () -> cfg.auraEnabled, v -> cfg.auraEnabled = v), false);

                addGlass(Button.builder(Component.literal("Style: " + cfg.auraStyle), b -> {
                    click();
                    // The comparison ignores case. A null or unknown style restarts the cycle at
                    // ORBIT, which then runs ORBIT, TRAIL, BOTH.
                    if ("ORBIT".equalsIgnoreCase(cfg.auraStyle)) cfg.auraStyle = "TRAIL";
                    else if ("TRAIL".equalsIgnoreCase(cfg.auraStyle)) cfg.auraStyle = "BOTH";
                    else cfg.auraStyle = "ORBIT";
                    b.setMessage(Component.literal("Style: " + cfg.auraStyle));
                }).bounds(cx, cy + line + 4, 200, 18).build(), false);

                // The target buttons check the auraTargets array each time instead of keeping a
                // flag, so the label always matches the array.
                addGlass(Button.builder(Component.literal("Target: Players " + (hasTarget(cfg, "players") ? "ON" : "OFF")), b -> {
                    click();
                    // Toggling rebuilds the array through setTarget.
                    setTarget(cfg, "players", !hasTarget(cfg, "players"));
                    b.setMessage(Component.literal("Target: Players " + (hasTarget(cfg, "players") ? "ON" : "OFF")));
                }).bounds(cx, cy + line * 2 + 6, 200, 18).build(), false);

                addGlass(Button.builder(Component.literal("Target: Mobs " + (hasTarget(cfg, "mobs") ? "ON" : "OFF")), b -> {
                    click();
                    setTarget(cfg, "mobs", !hasTarget(cfg, "mobs"));
                    b.setMessage(Component.literal("Target: Mobs " + (hasTarget(cfg, "mobs") ? "ON" : "OFF")));
                }).bounds(cx, cy + line * 3 + 6, 200, 18).build(), false);

                // Maps 2.0..30.0 continuously; the value passed to cfg is not rounded to the one
                // decimal shown.
                addGlass(new DoubleSlider(cx, cy + line * 4 + 8, w, 18, "Range", 2.0, 30.0, cfg.auraRange, v -> cfg.auraRange = v), false);
                addGlass(toggle(cx, cy + line * 5 + 10, w, "Rainbow", () -> cfg.auraRainbow, v -> cfg.auraRainbow = v), false);
                // The slider reports a double, and the cast narrows it to the float field.
                addGlass(new FloatSlider(cx, cy + line * 6 + 10, w, 18, "Pulse speed", 0.2f, 4.0f, cfg.auraPulseSpeed, v -> cfg.auraPulseSpeed = (float) v), false);
                addGlass(new IntSlider(cx, cy + line * 7 + 10, w, 18, "Density", 8, 120, cfg.auraParticleDensity, v -> cfg.auraParticleDensity = v), false);
                addGlass(new FloatSlider(cx, cy + line * 8 + 10, w, 18, "Smoothness", 0.6f, 2.0f, cfg.auraSmoothness, v -> cfg.auraSmoothness = (float) v), false);
                addGlass(toggle(cx, cy + line * 9 + 12, w, "Sparkles", () -> cfg.auraSparkles, v -> cfg.auraSparkles = v), false);
            }

            case PRESETS -> {
                addGlass(Button.builder(Component.literal("Presets: WIP"), b -> click()).bounds(cx, cy, 200, 18).build(), false);
            }

            case ADVANCED -> {
                addGlass(toggle(cx, cy, w, "Debug log", () -> cfg.debugLog, v -> cfg.debugLog = v), false);
            }
        }
    }

    /**
     * Draws in layers: dim backdrop, particles, panel glow and glass, header with its wobbling
     * accent line, titles, tab marker, then the vanilla widgets through super, and last the glass
     * overlay so it sits above them.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        TotemHelperConfig cfg = TotemHelperMod.CONFIG;
        // Any name other than the two matched in Theme.of falls back to the purple palette.
        Theme theme = Theme.of(cfg.guiTheme);

        // Dim (avoid full black)
        long now = System.currentTimeMillis();
        // Fades in over 220ms from the last init(). For example, 110ms after opening the fade is
        // 0.5 and the black dim alpha is 30, reaching 60 at full.
        float fade = Mth.clamp((now - openedMs) / 220.0f, 0.0f, 1.0f);
        int dimA = (int) (60.0f * fade);
        // Alpha in the top byte with zero RGB gives translucent black.
        ctx.fill(0, 0, width, height, (dimA << 24));

        // Particles
        if (cfg.guiParticles) {
            for (Particle p : particles) {
                // Alpha is capped at 55 of 255 so particles stay faint; the accent's own alpha
                // byte is replaced.
                int aa = (int) (Mth.clamp(p.a, 0.0f, 1.0f) * 55.0f);
                int col = (aa << 24) | (theme.accent & 0xFFFFFF);
                // Draws a square with side 2 times s, centred on the particle and truncated to
                // whole pixels.
                ctx.fill((int) (p.x - p.s), (int) (p.y - p.s), (int) (p.x + p.s), (int) (p.y + p.s), col);
            }
        }

        // Panel glow + glass
        drawGlow(ctx, panelX, panelY, panelW, panelH, theme.glow);
        // Drawn over the glow layers, which reach 6 to 18px past the panel on each side.
        ctx.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0x3F0F0F14); // translucent glass

        // Header
        ctx.fill(panelX, panelY, panelX + panelW, panelY + 44, theme.header);

        // Wobbles 2px up and down around a point 36px below the panel top. With anim rising 0.045
        // per tick, the sine period is about 2π / 0.0315, roughly 200 ticks.
        int yLine = panelY + 36 + (int) (Math.sin(anim * 0.7) * 2.0);
        int lineCol = 0x18000000 | (theme.accent & 0xFFFFFF);
        ctx.fill(panelX + 8, yLine, panelX + panelW - 8, yLine + 2, lineCol);

        // Panel divider
        ctx.fill(panelX, panelY + 44, panelX + panelW, panelY + 45, 0x30FFFFFF);

        // Titles
        ctx.text(font, "TOTEM HELPER", panelX + 14, panelY + 16, 0xFFFFFFFF, true);
        // Shows the current tab's enum name, for example GENERAL, in the theme's soft text colour.
        ctx.text(font, tab.name(), panelX + 210, panelY + 16, theme.textSoft, true);

        // Active tab marker
        drawActiveTabMarker(ctx, theme);

        // Vanilla widgets render here, between the panel background and the overlay drawn next.
        super.extractRenderState(ctx, mouseX, mouseY, delta);

        // Glass + borders over controls
        renderGlassOverWidgets(ctx, mouseX, mouseY, theme);
    }

    /**
     * Draws a 6x18 accent bar just left of the active tab, using the same 56px start and 22px step
     * as the tab buttons in init().
     */
    private void drawActiveTabMarker(GuiGraphicsExtractor ctx, Theme theme) {
        int idx = tab.ordinal();
        int tx = panelX + 12;
        int ty = panelY + 56 + idx * 22;
        int col = 0x46000000 | (theme.accent & 0xFFFFFF);
        ctx.fill(tx, ty, tx + 6, ty + 18, col);
    }

    /**
     * Tints every recorded widget, adds a top highlight and a hover underline, then redraws Button
     * labels, which the tint drawn over them would otherwise dim.
     */
    private void renderGlassOverWidgets(GuiGraphicsExtractor ctx, int mouseX, int mouseY, Theme theme) {
        for (Styled s : styled) {
            // Inclusive on every edge, so the pixel row and column just past the widget also count
            // as hover.
            boolean hov = mouseX >= s.x && mouseX <= s.x + s.w && mouseY >= s.y && mouseY <= s.y + s.h;

            // Alpha values out of 255: primary entries use 0x3A (58), rising to 0x56 (86) on
            // hover; others use 0x2C (44), rising to 0x4A (74).
            int baseA = s.primary ? 0x3A : 0x2C;
            int hoverA = s.primary ? 0x56 : 0x4A;
            int a = hov ? hoverA : baseA;

            int fill = (a << 24) | 0x101018;
            ctx.fill(s.x, s.y, s.x + s.w, s.y + s.h, fill);

            // Borders
            ctx.fill(s.x, s.y, s.x + s.w, s.y + 1, 0x35FFFFFF);
            if (hov) {
                int neon = 0x34000000 | (theme.accent & 0xFFFFFF);
                ctx.fill(s.x, s.y + s.h - 1, s.x + s.w, s.y + s.h, neon);
            }

            // Redraw button text on top of the glass overlay.
            if (s.widget instanceof Button bw) {
                Component msg = bw.getMessage();
                if (msg != null && !msg.getString().isEmpty()) {
                    // Centres the text horizontally. Vertically, (h - 8) / 2 gives 5px for the
                    // usual 18px height.
                    int tx = s.x + (s.w - font.width(msg.getString())) / 2;
                    int ty = s.y + (s.h - 8) / 2;
                    ctx.text(font, msg.getString(), tx, ty, 0xFFFFFFFF, true);
                }
            }
        }
    }

    /**
     * Stacks seven growing translucent rectangles behind the panel, each 2px wider on every side
     * and 18 alpha weaker. With the themes' 0x55 (85) glow alpha the layers get 85, 67, 49, 31,
     * 13, then 0 twice, with padding from 6 to 18px.
     */
    private void drawGlow(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int argb) {
        // The unsigned shift reads the top byte without sign extension.
        int a = (argb >>> 24) & 0xFF;
        for (int i = 0; i < 7; i++) {
            int na = Math.max(0, a - i * 18);
            int col = (na << 24) | (argb & 0xFFFFFF);
            int pad = 6 + i * 2;
            ctx.fill(x - pad, y - pad, x + w + pad, y + h + pad, col);
        }
    }

    /**
     * Adds a button to the screen and records its bounds as they are at this moment for the
     * overlay.
     */
    private void addGlass(Button w, boolean primary) {
        addRenderableWidget(w);
        styled.add(new Styled(w.getX(), w.getY(), w.getWidth(), w.getHeight(), primary, w));
    }

    /**
     * Same as the Button overload, for sliders; the Cursor tab records its EditBox by hand.
     */
    private void addGlass(AbstractSliderButton w, boolean primary) {
        addRenderableWidget(w);
        styled.add(new Styled(w.getX(), w.getY(), w.getWidth(), w.getHeight(), primary, w));
    }

    /**
     * Builds an ON/OFF button that reads the flag through getter at press time, writes its
     * negation through setter and relabels itself; width is capped at 320px.
     */
    private Button toggle(int x, int y, int w, String label, BooleanSupplier getter, Consumer<Boolean> setter) {
        return Button.builder(Component.literal(label + ": " + (getter.getAsBoolean() ? "ON" : "OFF")), btn -> {
            click();
            boolean nv = !getter.getAsBoolean();
            setter.accept(nv);
            btn.setMessage(Component.literal(label + ": " + (nv ? "ON" : "OFF")));
        }).bounds(x, y, Math.min(w, 320), 18).build();
    }

    /**
     * Every button handler calls this first, so feedback added here reaches all of them.
     */
    private void click() {
        // Click feedback hook; currently does nothing.
    }

    /**
     * Returning false keeps a single-player world running while the screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Sends Escape and other close requests back to the parent screen instead of leaving the
     * menus.
     */
    @Override
    public void onClose() {
        closeToParent();
    }

    private void closeToParent() {
        Minecraft.getInstance().setScreen(parent);
    }

    /**
     * Cycles NEON_CYAN, GOLDEN_LUX, NEON_PURPLE. That last name and any other value take the
     * default branch and return NEON_CYAN.
     */
    private static String nextTheme(String v) {
        return switch (v) {
            case "NEON_CYAN" -> "GOLDEN_LUX";
            case "GOLDEN_LUX" -> "NEON_PURPLE";
            default -> "NEON_CYAN";
        };
    }

    /**
     * Cycles CENTER, HOTBAR, TOP_CENTER. TOP_CENTER and any unrecognised value return CENTER.
     */
    private static String nextStart(String v) {
        return switch (v) {
            case "CENTER" -> "HOTBAR";
            case "HOTBAR" -> "TOP_CENTER";
            default -> "CENTER";
        };
    }

    /**
     * Colour set for one theme; each value is packed as ARGB.
     */
    private static final class Theme {
        /**
         * Header fill; the 0xAA alpha keeps it partly see-through.
         */
        final int header;
        /**
         * Used with its alpha stripped, since each caller supplies its own alpha.
         */
        final int accent;
        /**
         * Base colour for drawGlow, whose alpha byte sets the strongest layer.
         */
        final int glow;
        final int textSoft;

        private Theme(int header, int accent, int glow, int textSoft) {
            this.header = header;
            this.accent = accent;
            this.glow = glow;
            this.textSoft = textSoft;
        }

        /**
         * Maps a theme name to its colours and creates a new instance on each call. Only NEON_CYAN
         * and GOLDEN_LUX are matched by name; every other name gets the purple set.
         */
        static Theme of(String s) {
            return switch (s) {
                case "NEON_CYAN" -> new Theme(0xAA062A33, 0xFF00E5FF, 0x5500E5FF, 0xFFEFFBFF);
                case "GOLDEN_LUX" -> new Theme(0xAA2B1E06, 0xFFFFC04D, 0x55FFC04D, 0xFFFFF3DE);
                default -> new Theme(0xAA2B0B4B, 0xFFB300FF, 0x55B300FF, 0xFFF2E8FF);
            };
        }
    }

    // ---------- Slider helpers ----------

    private static final class IntSlider extends AbstractSliderButton {
        private final String label;
        private final int min, max;
        private final IntConsumer onChange;

        /**
         * Starts with an empty message, so updateMessage() runs at the end to show the label once
         * the fields are set.
         */
        IntSlider(int x, int y, int w, int h, String label, int min, int max, int initial, IntConsumer onChange) {
            // Turns the starting int into the slider's 0..1 position. For example, Delay with
            // 1..300 and 150 gives 149 / 299, about 0.498.
            super(x, y, w, h, Component.empty(), to01(min, max, initial));
            this.label = label;
            this.min = min;
            this.max = max;
            this.onChange = onChange;
            updateMessage();
        }

        /**
         * The slider base calls this when its position changes; the label shows the rounded int.
         */
        @Override
        protected void updateMessage() {
            int v = from01(min, max, value);
            setMessage(Component.literal(label + ": " + v));
        }

        /**
         * Passes the rounded int to the config callback, so the config only gets values in
         * min..max.
         */
        @Override
        protected void applyValue() {
            int v = from01(min, max, value);
            onChange.accept(v);
        }

        private static double to01(int min, int max, int v) {
            // Avoids dividing by zero when the range is empty.
            if (max == min) return 0.0;
            return Mth.clamp((double) (v - min) / (max - min), 0.0, 1.0);
        }

        private static int from01(int min, int max, double t) {
            // Rounds to nearest: 0.498 on 1..300 gives round(1 + 299 × 0.498) = round(149.9) =
            // 150, so the starting value comes back unchanged.
            return (int) Math.round(min + (max - min) * Mth.clamp(t, 0.0, 1.0));
        }
    }

    /**
     * Float variant: the label shows two decimals, while the callback gets the unrounded value.
     */
    private static final class FloatSlider extends AbstractSliderButton {
        private final String label;
        private final float min, max;
        private final DoubleConsumer onChange;

        FloatSlider(int x, int y, int w, int h, String label, float min, float max, float initial, DoubleConsumer onChange) {
            // For example, Pulse speed 0.2..4.0 with 1.0 gives 0.8 / 3.8, about 0.211.
            super(x, y, w, h, Component.empty(), to01(min, max, initial));
            this.label = label;
            this.min = min;
            this.max = max;
            this.onChange = onChange;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            float v = from01(min, max, value);
            // Locale.US keeps the decimal point a dot, whatever the system locale.
            setMessage(Component.literal(label + ": " + String.format(Locale.US, "%.2f", v)));
        }

        @Override
        protected void applyValue() {
            float v = from01(min, max, value);
            onChange.accept(v);
        }

        private static double to01(float min, float max, float v) {
            if (max == min) return 0.0;
            // The division is done in double, so the position is computed at double precision.
            return Mth.clamp((v - min) / (double) (max - min), 0.0, 1.0);
        }

        private static float from01(float min, float max, double t) {
            return (float) (min + (max - min) * Mth.clamp(t, 0.0, 1.0));
        }
    }

    /**
     * Double variant with one decimal in the label; used for the aura range.
     */
    private static final class DoubleSlider extends AbstractSliderButton {
        private final String label;
        private final double min, max;
        private final DoubleConsumer onChange;

        DoubleSlider(int x, int y, int w, int h, String label, double min, double max, double initial, DoubleConsumer onChange) {
            super(x, y, w, h, Component.empty(), to01(min, max, initial));
            this.label = label;
            this.min = min;
            this.max = max;
            this.onChange = onChange;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            double v = from01(min, max, value);
            setMessage(Component.literal(label + ": " + String.format(Locale.US, "%.1f", v)));
        }

        @Override
        protected void applyValue() {
            double v = from01(min, max, value);
            onChange.accept(v);
        }

        private static double to01(double min, double max, double v) {
            if (max == min) return 0.0;
            return Mth.clamp((v - min) / (max - min), 0.0, 1.0);
        }

        private static double from01(double min, double max, double t) {
            // Linear map back to the range; t is clamped, so positions outside 0..1 give min or
            // max.
            return min + (max - min) * Mth.clamp(t, 0.0, 1.0);
        }
    }

    /**
     * Case-insensitive membership test on auraTargets; a null array or a null entry counts as
     * absent.
     */
    private static boolean hasTarget(TotemHelperConfig cfg, String key) {
        if (cfg.auraTargets == null) return false;
        for (String s : cfg.auraTargets) {
            if (s != null && s.equalsIgnoreCase(key)) return true;
        }
        return false;
    }

    /**
     * Rebuilds auraTargets without nulls or any case-insensitive match of key, then appends key if
     * enabled. For example, ["Players", null, "mobs"] with key "players" gives ["mobs"] when
     * disabled and ["mobs", "players"] when enabled, so duplicates collapse and the key moves to
     * the end in the spelling passed in.
     */
    private static void setTarget(TotemHelperConfig cfg, String key, boolean enabled) {
        List<String> list = new ArrayList<>();
        if (cfg.auraTargets != null) {
            for (String s : cfg.auraTargets) {
                if (s == null) continue;
                if (!s.equalsIgnoreCase(key)) list.add(s);
            }
        }
        if (enabled) list.add(key);
        // The field is always replaced with a new array, which may be empty.
        cfg.auraTargets = list.toArray(new String[0]);
    }
}
