/*
 * Checks the cursor glide that starts when an inventory screen opens. It covers where the glide
 * starts, that it ends on the centre of the chosen totem slot, and the cases where the cursor
 * never moves. Timing is real, so each check runs ticks and frames for a span of wall-clock time.
 * It then reads the GLFW cursor in window pixels.
 */
package com.example.totemhelper;

import static com.example.totemhelper.TestHost.CLIENT;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CursorTotemHelperTest {
    // The 1280x720 window at GUI scale 2 is 640x360, so the 176x166 panel's corner is at (232, 97).
    private static final int LEFT = 232, TOP = 97, SCALE = 2;

    private Player player;

    @BeforeEach
    void setUp() {
        player = TestHost.reset();
        // Parking the cursor at (10, 10) gives a known point that shows whether it moved.
        GLFW.glfwSetCursorPos(CLIENT.getWindow().handle(), 10, 10);
    }

    private double[] centreOf(int slotIndex) {
        Slot slot = player.containerMenu.getSlot(slotIndex);
        // Slot x and y are GUI pixels from the panel corner; adding 8 reaches the slot's middle,
        // and doubling gives window pixels.
        return new double[]{(LEFT + slot.x + 8) * SCALE, (TOP + slot.y + 8) * SCALE};
    }

    private void putTotem(int slotIndex) {
        player.containerMenu.getSlot(slotIndex).set(new ItemStack(Items.TOTEM_OF_UNDYING, 1));
    }

    @Test
    void glidesFromTheStartRegionToTheTotemSlot() throws InterruptedException {
        putTotem(38);
        putTotem(13);
        TotemHelperMod.CONFIG.cursorDelayMs = 1000;
        CLIENT.setScreen(new InventoryScreen(player));

        // TOP_CENTER: the panel's middle, 10 px below its top edge.
        TestHost.run(1);
        double[] start = TestHost.cursor();
        // TOP_CENTER starts near (232 + 88) * 2 = 640 and (97 + 10) * 2 = 214, allowing 20 px of
        // spread.
        assertEquals((LEFT + 88) * SCALE, start[0], 20);
        assertEquals((TOP + 10) * SCALE, start[1], 20);

        TestHost.run(1100);
        assertArrayEquals(centreOf(38), TestHost.cursor());

        TotemHelperMod.CONFIG.cursorTargetMode = "INVENTORY";
        // Opening a new inventory screen starts a fresh glide, now toward slot 13 instead of slot
        // 38.
        CLIENT.setScreen(new InventoryScreen(player));
        TestHost.run(1100);
        assertArrayEquals(centreOf(13), TestHost.cursor());
    }

    @Test
    void leavesTheCursorWithoutAMatchingSlotOrWhenOffAndStopsWhenTheSlotEmpties() throws InterruptedException {
        CLIENT.setScreen(new InventoryScreen(player));
        TestHost.run(100);
        assertArrayEquals(new double[]{10, 10}, TestHost.cursor());

        putTotem(38);
        TotemHelperMod.CONFIG.cursorEnabled = false;
        CLIENT.setScreen(new InventoryScreen(player));
        TestHost.run(100);
        assertArrayEquals(new double[]{10, 10}, TestHost.cursor());

        TotemHelperMod.CONFIG.cursorEnabled = true;
        TotemHelperMod.CONFIG.cursorDelayMs = 1000;
        CLIENT.setScreen(new InventoryScreen(player));
        TestHost.run(100);
        double[] midway = TestHost.cursor();
        player.containerMenu.getSlot(38).set(ItemStack.EMPTY);
        TestHost.run(1000);
        assertArrayEquals(midway, TestHost.cursor());
        // Confirms the glide was still under way after 100 ms of a 1000 ms delay. The frozen
        // position then shows that emptying the slot stopped it.
        assertNotEquals(centreOf(38)[1], midway[1]);
    }
}
