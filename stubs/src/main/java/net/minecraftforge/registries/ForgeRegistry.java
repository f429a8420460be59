// Stand-in for Forge 47's ForgeRegistry: values by id.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new HashMap<>();

    /**
     * A repeated name silently overwrites here; Forge rejects duplicate registration.
     */
    public void register(String name, V value) {
        entries.put(new ResourceLocation(name), value);
    }

    public V getValue(ResourceLocation key) {
        return entries.get(key);
    }

    public boolean containsKey(ResourceLocation key) {
        return entries.containsKey(key);
    }
}
