package com.example.totemhelper;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.KeyMapping;

/**
 * Client entry point: loads the config, registers the key that opens the config GUI,
 * ticks the cursor helper and the aura, and renders the cursor helper on every screen.
 */
public final class TotemHelperMod implements ClientModInitializer {

    public static TotemHelperConfig CONFIG;

    public static final CursorTotemHelper CURSOR = new CursorTotemHelper();
    public static final AuraManager AURA = new AuraManager();

    /** Keybind to open the configuration GUI. Default: "O". */
    private static KeyMapping openGuiKey;

    @Override
    public void onInitializeClient() {
        // The config loads before any callback is registered, so the tick and render handlers
        // never see a null CONFIG.
        CONFIG = TotemHelperConfig.load();

        openGuiKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.totemhelper.open_gui",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_O,
                KeyMapping.Category.MISC
        ));

        // Client tick: open the GUI on keypress, then tick the cursor helper and the aura.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client == null) return;

            // Open the config GUI, passing the current screen along
            while (openGuiKey.consumeClick()) {
                client.setScreen(new TotemHelperGui(client.screen));
            }

            // This check comes after the key handling so the GUI still opens while the mod is
            // disabled and can be used to turn it back on.
            if (!CONFIG.enabled) return;

            CURSOR.tick(client);
            AURA.tick(client);
        });

        // Once a screen is initialised, hook its AFTER_EXTRACT event to render the cursor helper.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) ->
                ScreenEvents.afterExtract(screen).register(
                        (scr, context, mouseX, mouseY, tickDelta) -> {
                            // CONFIG is read on every frame, so toggling it takes effect on
                            // screens that are already open.
                            if (!CONFIG.enabled) return;
                            CURSOR.render(client, context, tickDelta);
                        }
                )
        );
    }
}
