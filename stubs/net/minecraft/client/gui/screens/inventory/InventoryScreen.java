// Stand-in for Minecraft (not the real game): the player's inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends AbstractContainerScreen {
    public InventoryScreen(Player player) {
        super(Component.literal("Inventory"));
    }
}
