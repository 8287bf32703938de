// Stand-in for Minecraft (not the real game): the few items the example and the tests use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final Item DIAMOND_SWORD = register("diamond_sword");

    private static Item register(String path) {
        return BuiltInRegistries.ITEM.register(Identifier.tryParse(path), new Item());
    }
}
