package com.example.totemhelper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

import org.lwjgl.glfw.GLFW;

/**
 * Starts the stand-in client once for all tests and loads the mod through its entrypoint, as the
 * host does; then plays the host's part: clicks, ticks and frames.
 */
final class TestHost {
    static final Minecraft CLIENT;
    /** The config file as the first start wrote it. */
    static final String FIRST_CONFIG;

    static {
        try {
            Files.deleteIfExists(TotemHelperConfig.path());
            CLIENT = new Minecraft(1280, 720, 2.0);
            for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
                mod.onInitializeClient();
            }
            FIRST_CONFIG = Files.readString(TotemHelperConfig.path());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Default settings, no screen, and a new player alone in a new level. */
    static Player reset() {
        TotemHelperMod.CONFIG = new TotemHelperConfig();
        CLIENT.setScreen(null);
        CLIENT.player = new Player(0, 64, 0);
        CLIENT.level = new ClientLevel();
        CLIENT.level.entities.add(CLIENT.player);
        return CLIENT.player;
    }

    /** The first widget of the current screen whose label starts with the text. */
    static AbstractWidget widget(String label) {
        for (AbstractWidget w : CLIENT.screen.children()) {
            if (w.getMessage().getString().startsWith(label)) return w;
        }
        throw new AssertionError("No widget labelled " + label);
    }

    static void click(String label) {
        slide(label, 0.5);
    }

    /** Clicks the widget the given fraction of the way along it. */
    static void slide(String label, double fraction) {
        AbstractWidget w = widget(label);
        CLIENT.screen.mouseClicked(w.getX() + w.getWidth() * fraction, w.getY() + w.getHeight() / 2.0);
    }

    /** Ticks and draws frames, at least once, for the given time. */
    static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            CLIENT.tick();
            CLIENT.extractFrame();
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /** The real cursor position in window pixels. */
    static double[] cursor() {
        double[] x = new double[1], y = new double[1];
        GLFW.glfwGetCursorPos(CLIENT.getWindow().handle(), x, y);
        return new double[]{x[0], y[0]};
    }
}
