// Stand-in for Minecraft 1.20.1's Player: two hands and four armor slots, empty ones holding air.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Player extends Entity {
    public ItemStack mainHand = new ItemStack(Items.f_41852_), offHand = mainHand;
    public final ItemStack[] armor = {mainHand, mainHand, mainHand, mainHand};

    public Player() {
        super(0.6, 1.8, 1.62);
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public Iterable<ItemStack> m_6168_() {
        return Arrays.asList(armor);
    }
}
