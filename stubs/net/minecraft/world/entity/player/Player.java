// Stand-in for Minecraft (not the real game): a player with the inventory menu.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu() {};
    /** Host side: the selected hotbar slot, 0 to 8. */
    public int selectedSlot;

    public Player(double x, double y, double z) {
        super(x, y, z, 0.6f, 1.8f);
        // The inventory menu: 0 result, 1-4 crafting, 5-8 armour, 9-35 main grid, 36-44 hotbar,
        // 45 offhand. Slots are 18 px apart.
        containerMenu.slots.add(new Slot(154, 28));
        for (int i = 0; i < 4; i++) containerMenu.slots.add(new Slot(98 + i % 2 * 18, 18 + i / 2 * 18));
        for (int i = 0; i < 4; i++) containerMenu.slots.add(new Slot(8, 8 + i * 18));
        for (int i = 0; i < 27; i++) containerMenu.slots.add(new Slot(8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++) containerMenu.slots.add(new Slot(8 + i * 18, 142));
        containerMenu.slots.add(new Slot(77, 62));
    }

    public ItemStack getMainHandItem() {
        return containerMenu.getSlot(36 + selectedSlot).getItem();
    }
}
