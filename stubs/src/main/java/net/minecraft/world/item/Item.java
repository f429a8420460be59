// Stand-in for Minecraft 1.20.1's Item: items are told apart by identity.
package net.minecraft.world.item;

public class Item {
}
