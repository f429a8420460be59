// Stand-in for Minecraft 1.20.1's IntegerProperty: a named block property with a range of values.
package net.minecraft.world.level.block.state.properties;

public record IntegerProperty(String name, int min, int max) {
}
