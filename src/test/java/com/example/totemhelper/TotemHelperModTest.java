/*
 * Checks the mod as loaded at start: the config file it first wrote, the O key that opens its
 * screen, and how that screen closes. It also checks that the master switch stops both the cursor
 * glide and the aura.
 */
package com.example.totemhelper;

import static com.example.totemhelper.TestHost.CLIENT;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.GsonBuilder;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TotemHelperModTest {
    private Player player;

    @BeforeEach
    void setUp() {
        player = TestHost.reset();
    }

    @Test
    void startWritesTheDefaultConfigAndBindsO() {
        // The first start found no config file, so the file it wrote must equal the pretty-printed
        // JSON of a fresh default config.
        assertEquals(new GsonBuilder().setPrettyPrinting().create().toJson(new TotemHelperConfig()), TestHost.FIRST_CONFIG);

        KeyMapping.press(InputConstants.KEY_O);
        CLIENT.tick();
        assertInstanceOf(TotemHelperGui.class, CLIENT.screen);
    }

    @Test
    void oOpensTheConfigScreenOverTheCurrentOneEvenWhenDisabledAndXOrEscapeGoesBack() {
        InventoryScreen inventory = new InventoryScreen(player);
        CLIENT.setScreen(inventory);
        TotemHelperMod.CONFIG.enabled = false;

        KeyMapping.press(InputConstants.KEY_O);
        CLIENT.tick();
        assertInstanceOf(TotemHelperGui.class, CLIENT.screen);

        TestHost.click("X");
        // X returns to the very same inventory instance, not a new screen.
        assertSame(inventory, CLIENT.screen);

        KeyMapping.press(InputConstants.KEY_O);
        CLIENT.tick();
        // Escape goes through the screen's own key handler and must also return to the inventory.
        CLIENT.screen.keyPressed(InputConstants.KEY_ESCAPE);
        assertSame(inventory, CLIENT.screen);
    }

    @Test
    void whenDisabledTicksAndFramesNeitherMoveTheCursorNorSpawnParticles() throws InterruptedException {
        player.containerMenu.getSlot(38).set(new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        CLIENT.level.entities.add(new Player(3, 64, 0));
        TotemHelperMod.CONFIG.auraEnabled = true;
        // The aura, a totem in slot 38 and a player in range would each cause an effect; the
        // master switch off must override them all.
        TotemHelperMod.CONFIG.enabled = false;
        GLFW.glfwSetCursorPos(CLIENT.getWindow().handle(), 10, 10);

        CLIENT.setScreen(new InventoryScreen(player));
        TestHost.run(300);

        // After 300 ms of ticks and frames, the parked cursor is still where it was.
        assertArrayEquals(new double[]{10, 10}, TestHost.cursor());
        assertTrue(CLIENT.level.particles.isEmpty());
    }
}
