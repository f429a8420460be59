// Stand-in for Forge 47's FMLClientSetupEvent: posted on the mod bus once the mod is constructed and its configs loaded.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/**
 * Lacks Forge's enqueueWork.
 */
public class FMLClientSetupEvent extends Event {
}
