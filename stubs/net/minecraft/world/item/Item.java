// Stand-in for Minecraft (not the real game): a kind of item.
package net.minecraft.world.item;

public class Item {}
