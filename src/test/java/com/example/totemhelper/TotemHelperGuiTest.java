/*
 * Drives the config screen through its widgets, each found by label prefix and clicked at a
 * fraction of its width, then checks the shared config object. The first test samples pixels of
 * drawn frames to check theme colours and the active-tab marker. The others walk the General,
 * Cursor, Aura and Advanced tabs, including cycling buttons and sliders.
 */
package com.example.totemhelper;

import static com.example.totemhelper.TestHost.CLIENT;
import static com.example.totemhelper.TestHost.click;
import static com.example.totemhelper.TestHost.slide;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TotemHelperGuiTest {
    private Player player;

    @BeforeEach
    void setUp() {
        player = TestHost.reset();
        CLIENT.setScreen(new TotemHelperGui(null));
    }

    private static TotemHelperConfig cfg() {
        return TotemHelperMod.CONFIG;
    }

    @Test
    void framePaintsThePanelInTheThemeColoursAndMarksTheActiveTab() {
        // GUI particles are turned off so only the panel is drawn at the sampled pixels.
        cfg().guiParticles = false;
        AbstractWidget general = TestHost.widget("General");
        // The General tab button sits 14 px right of and 56 px below the panel corner, so the
        // panel origin is recovered from it.
        int panelX = general.getX() - 14, panelY = general.getY() - 56;

        Color purple = new Color(CLIENT.extractFrame().image().getRGB(panelX + 100, panelY + 42));
        // The default theme is purple: at this point inside the panel, red and blue are both above
        // green.
        assertTrue(purple.getRed() > purple.getGreen() && purple.getBlue() > purple.getGreen());
        // Only the config changes here, yet the next frame already uses the new theme without
        // reopening the screen.
        cfg().guiTheme = "NEON_CYAN";
        BufferedImage frame = CLIENT.extractFrame().image();
        Color cyan = new Color(frame.getRGB(panelX + 100, panelY + 42));
        assertTrue(cyan.getGreen() > cyan.getRed() && cyan.getBlue() > cyan.getRed());

        // The marker sits left of the tab buttons, one 22 px row per tab.
        assertTrue(blueAt(frame, panelX + 12, panelY + 65) > blueAt(frame, panelX + 12, panelY + 87));
        // General starts active, so row y + 65 was bluer. Clicking Cursor moves the marker one 22
        // px row down, to y + 87.
        click("Cursor");
        frame = CLIENT.extractFrame().image();
        assertTrue(blueAt(frame, panelX + 12, panelY + 87) > blueAt(frame, panelX + 12, panelY + 65));
    }

    private static int blueAt(BufferedImage image, int x, int y) {
        // getRGB returns packed ARGB, so the low byte is the blue channel.
        return image.getRGB(x, y) & 0xFF;
    }

    @Test
    void generalTabTogglesCyclesThemesAndSavesReloadsAndResets() throws IOException {
        click("Enabled");
        assertFalse(cfg().enabled);
        click("GUI particles");
        assertFalse(cfg().guiParticles);
        // NEON_CYAN recurs after three clicks, so the theme cycle has three values and starts from
        // NEON_PURPLE.
        for (String theme : new String[]{"NEON_CYAN", "GOLDEN_LUX", "NEON_PURPLE", "NEON_CYAN"}) {
            click("Theme");
            assertEquals(theme, cfg().guiTheme);
        }

        click("Save");
        assertTrue(Files.readString(TotemHelperConfig.path()).contains("\"guiTheme\": \"NEON_CYAN\""));
        cfg().guiTheme = "GOLDEN_LUX";
        // Reload reads the file saved above. It replaces the in-memory GOLDEN_LUX and brings back
        // the disabled flag set before saving.
        click("Reload");
        assertEquals("NEON_CYAN", cfg().guiTheme);
        assertFalse(cfg().enabled);
        // The controls now edit the reloaded settings.
        click("Enabled");
        assertTrue(cfg().enabled);

        click("Reset");
        assertTrue(cfg().enabled);
        // Reset restores defaults and rewrites the file exactly as the first start wrote it.
        assertEquals(TestHost.FIRST_CONFIG, Files.readString(TotemHelperConfig.path()));
    }

    @Test
    void cursorTabControlsChangeTheirSettings() {
        player.containerMenu.getSlot(36).set(new ItemStack(Items.DIAMOND_SWORD, 1));
        cfg().cursorItem = "examplemod:a_rather_long_item_name_of_forty";
        click("Cursor");

        click("Cursor enabled");
        assertFalse(cfg().cursorEnabled);
        slide("Delay", 0.5);
        assertEquals(151, cfg().cursorDelayMs);
        for (String mode : new String[]{"ORDER", "INVENTORY", "INV_HOTBAR", "HOTBAR"}) {
            click("Target");
            assertEquals(mode, cfg().cursorTargetMode);
        }
        for (String region : new String[]{"CENTER", "HOTBAR", "TOP_CENTER"}) {
            click("Start");
            assertEquals(region, cfg().cursorStartRegion);
        }
        click("Humanize");
        assertFalse(cfg().cursorHumanize);
        slide("Jitter range", 0.5);
        assertEquals(9, cfg().cursorHumanizeRange);

        // A long id is shown whole, and typing into the field edits the setting.
        EditBox field = (EditBox) CLIENT.screen.children().stream().filter(w -> w instanceof EditBox).findFirst().get();
        // The 43-character id comes back whole from the field.
        assertEquals("examplemod:a_rather_long_item_name_of_forty", field.getValue());
        // Clicking just inside the field focuses it, so the typed character is appended to the id
        // and written straight into the config.
        CLIENT.screen.mouseClicked(field.getX() + 1, field.getY() + 1);
        CLIENT.screen.charTyped('2');
        assertEquals("examplemod:a_rather_long_item_name_of_forty2", cfg().cursorItem);

        click("Use held item");
        // The sword placed in slot 36 is taken as the held item; both the setting and the visible
        // field take its id.
        assertEquals("minecraft:diamond_sword", cfg().cursorItem);
        assertEquals("minecraft:diamond_sword", field.getValue());
    }

    @Test
    void auraAndAdvancedTabControlsChangeTheirSettings() {
        click("Aura");
        click("Aura enabled");
        assertTrue(cfg().auraEnabled);
        for (String style : new String[]{"TRAIL", "BOTH", "ORBIT"}) {
            click("Style");
            assertEquals(style, cfg().auraStyle);
        }
        click("Target: Mobs");
        // Each target toggle adds or removes one name, keeping the list's order.
        assertArrayEquals(new String[]{"players", "mobs"}, cfg().auraTargets);
        click("Target: Players");
        assertArrayEquals(new String[]{"mobs"}, cfg().auraTargets);

        slide("Range", 0.5);
        assertEquals(16.0, cfg().auraRange, 1e-9);
        slide("Pulse speed", 0.5);
        assertEquals(2.1f, cfg().auraPulseSpeed, 1e-5f);
        slide("Density", 0.5);
        assertEquals(64, cfg().auraParticleDensity);
        slide("Smoothness", 0.5);
        assertEquals(1.3f, cfg().auraSmoothness, 1e-5f);
        click("Rainbow");
        // Rainbow and Sparkles start on, so one click turns each off.
        assertFalse(cfg().auraRainbow);
        click("Sparkles");
        assertFalse(cfg().auraSparkles);

        click("Advanced");
        click("Debug log");
        assertTrue(cfg().debugLog);
    }
}
