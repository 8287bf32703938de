// Stand-in for Minecraft (not the real game): a slot at x, y inside its screen's panel.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    public final int x;
    public final int y;
    private ItemStack stack = ItemStack.EMPTY;

    public Slot(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return stack;
    }

    public void set(ItemStack stack) {
        this.stack = stack;
    }
}
