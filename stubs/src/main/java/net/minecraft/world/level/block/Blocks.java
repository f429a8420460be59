// Stand-in for Minecraft 1.20.1's Blocks: air, the light block, and stone as a solid block.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block();
    public static final Block f_152480_ = new LightBlock();
    public static final Block f_50069_ = new Block();
}
