// Stand-in for Minecraft 1.20.1's Items: air, the light items the mod names, and a stick, each registered as minecraft:<name>.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these items are registered here. Any other id, such as one for a block item, is unknown to
 * ForgeRegistries.ITEMS, unlike in the game.
 */
public class Items {
    public static final Item f_41852_ = register("air");
    public static final Item f_42000_ = register("torch");
    public static final Item f_42053_ = register("soul_torch");
    public static final Item f_42778_ = register("lantern");
    public static final Item f_42779_ = register("soul_lantern");
    public static final Item f_42054_ = register("glowstone");
    public static final Item f_42251_ = register("sea_lantern");
    public static final Item f_42055_ = register("jack_o_lantern");
    public static final Item f_42448_ = register("lava_bucket");
    public static final Item f_151079_ = register("glow_berries");
    public static final Item f_151056_ = register("glow_ink_sac");
    public static final Item f_42585_ = register("blaze_rod");
    public static final Item f_42258_ = register("magma_block");
    public static final Item f_42783_ = register("shroomlight");
    public static final Item f_42001_ = register("end_rod");
    public static final Item f_41978_ = register("redstone_torch");
    public static final Item STICK = register("stick");

    private static Item register(String name) {
        Item item = new Item();
        ForgeRegistries.ITEMS.register(name, item);
        return item;
    }
}
