// Stand-in for Minecraft (not the real game): the slots of an open container.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    public Slot getSlot(int index) {
        return slots.get(index);
    }
}
