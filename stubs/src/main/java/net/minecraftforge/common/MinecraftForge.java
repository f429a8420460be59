// Stand-in for Forge 47's MinecraftForge: the game's event bus, made anew for each game the stand-in client starts.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /**
     * Not final, unlike Forge's, so each started game can replace it.
     */
    public static IEventBus EVENT_BUS = new IEventBus();
}
