// Stand-in for Fabric API (not the real one): screen events.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    /** Fired by the client after a screen is initialised. */
    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, width, height) -> {
        for (AfterInit listener : listeners) listener.afterInit(client, screen, width, height);
    });

    /** The screen's own event, fired after it draws each frame. */
    public static Event<AfterExtract> afterExtract(Screen screen) {
        return screen.afterExtractEvent;
    }

    /** Host side: an empty after-extract event, made for a screen at each init. */
    public static Event<AfterExtract> newAfterExtractEvent() {
        return new Event<>(listeners -> (screen, graphics, mouseX, mouseY, tickDelta) -> {
            for (AfterExtract listener : listeners) listener.afterExtract(screen, graphics, mouseX, mouseY, tickDelta);
        });
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterExtract {
        void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }
}
