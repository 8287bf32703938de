// Stand-in for Minecraft (not the real game): values registered under ids.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> idOf = new HashMap<>();

    /** Host side: registers the value under the id. */
    public <V extends T> V register(Identifier id, V value) {
        byId.put(id, value);
        idOf.put(value, id);
        return value;
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public T getValue(Identifier id) {
        return byId.get(id);
    }

    public Identifier getKey(T value) {
        return idOf.get(value);
    }
}
