/*
 * Runs one scripted session as the host would, printing a line per step. It builds a 1280x720
 * client at GUI scale 2 and a level with the player, a second player and a mob. The player holds a
 * totem in slot 38. It then creates and initialises each client entrypoint listed in
 * fabric.mod.json and presses O to open the config screen. It saves one drawn frame as a PNG and
 * closes the screen with its X button. Next it opens the inventory and waits for the cursor glide.
 * Last, it turns the aura on and counts the particles spawned.
 */
package example;

import com.example.totemhelper.TotemHelperConfig;
import com.example.totemhelper.TotemHelperMod;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

/**
 * The example start: plays the host's part (the stand-in client in stubs/) for one short session
 * with the mod, and prints each step.
 */
public final class TotemHelperExample {
    public static void main(String[] args) throws Exception {
        Minecraft client = new Minecraft(1280, 720, 2.0);
        System.out.println("1. Client started: a 1280x720 window at GUI scale 2");

        Player player = new Player(0, 64, 0);
        player.containerMenu.getSlot(38).set(new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        client.player = player;
        client.level = new ClientLevel();
        client.level.entities.add(player);
        client.level.entities.add(new Player(3, 64, 0));
        client.level.entities.add(new Mob(0, 64, 4));
        System.out.println("2. Player with a totem in hotbar slot 3; another player 3 blocks away and a mob 4 blocks away");

        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
            System.out.println("3. Initialised the client entrypoint " + mod.getClass().getName());
        }
        System.out.println("   " + TotemHelperConfig.path() + " exists: " + Files.exists(TotemHelperConfig.path()));

        KeyMapping.press(InputConstants.KEY_O);
        // Pressing O only counts a click on each mapping bound to O; the screen changes during the
        // tick, when the end-of-tick listeners run.
        client.tick();
        System.out.println("4. Pressed O and ticked: the screen is " + client.screen.getClass().getSimpleName());

        File png = new File("totemhelper-screen.png");
        ImageIO.write(client.extractFrame().image(), "png", png);
        System.out.println("5. Drew one frame and saved it to " + png.getAbsolutePath());

        for (AbstractWidget widget : client.screen.children()) {
            if (widget.getMessage().getString().equals("X")) {
                // Clicks one pixel inside the first widget labelled exactly X, in GUI-scaled
                // coordinates.
                client.screen.mouseClicked(widget.getX() + 1, widget.getY() + 1);
                break;
            }
        }
        System.out.println("6. Clicked X: the screen is " + client.screen);

        client.setScreen(new InventoryScreen(player));
        // Waits the configured glide delay plus 200 ms of slack, ticking and drawing frames as the
        // host would; with the default 140 ms delay that is about 340 ms.
        long end = System.currentTimeMillis() + TotemHelperMod.CONFIG.cursorDelayMs + 200;
        while (System.currentTimeMillis() < end) {
            client.tick();
            client.extractFrame();
            Thread.sleep(10);
        }
        double[] x = new double[1], y = new double[1];
        GLFW.glfwGetCursorPos(client.getWindow().handle(), x, y);
        // The 176x166 inventory panel is centred in the 640x360 scaled window, so its corner is
        // (232, 97). Adding the slot's offset and 8 reaches the slot's middle. The printf doubles
        // this to window pixels to match the GLFW cursor.
        int centreX = (client.getWindow().getGuiScaledWidth() - 176) / 2 + player.containerMenu.getSlot(38).x + 8;
        int centreY = (client.getWindow().getGuiScaledHeight() - 166) / 2 + player.containerMenu.getSlot(38).y + 8;
        System.out.printf("7. Opened the inventory: the cursor is at (%.0f, %.0f) px; the totem slot's centre is (%d, %d) px%n",
                x[0], y[0], centreX * 2, centreY * 2);

        TotemHelperMod.CONFIG.auraEnabled = true;
        // Five ticks 50 ms apart span 250 ms, longer than the 140 ms rescan interval the aura
        // tests rely on.
        for (int i = 0; i < 5; i++) {
            client.tick();
            Thread.sleep(50);
        }
        System.out.println("8. Turned the aura on and ticked 5 times: " + client.level.particles.size() + " particles spawned");
    }
}
