// Stand-in for Minecraft's client (not the real game): its window, screen, player and level, and
// the host's ticks and frames that drive the screens and the Fabric events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public Screen screen;
    public Player player;
    public ClientLevel level;
    public final Font font = new Font();
    private final Window window;

    /** Host side: starts the client with a window of the given pixel size. */
    public Minecraft(int width, int height, double guiScale) {
        this.window = new Window(width, height, guiScale);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen == null) return;
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        screen.init(this, width, height);
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
    }

    /** Host side: one client tick. */
    public void tick() {
        if (screen != null) screen.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Host side: one frame, with the mouse at the real cursor position. */
    public GuiGraphicsExtractor extractFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (screen == null) return graphics;
        double[] x = new double[1], y = new double[1];
        GLFW.glfwGetCursorPos(window.handle(), x, y);
        int mouseX = (int) (x[0] / window.getGuiScale());
        int mouseY = (int) (y[0] / window.getGuiScale());
        screen.extractRenderState(graphics, mouseX, mouseY, 0f);
        ScreenEvents.afterExtract(screen).invoker().afterExtract(screen, graphics, mouseX, mouseY, 0f);
        return graphics;
    }
}
