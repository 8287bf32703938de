// Stand-in for Minecraft (not the real game): picks the entities of one class.
package net.minecraft.world.level.entity;

public final class EntityTypeTest<T> {
    private final Class<T> type;

    private EntityTypeTest(Class<T> type) {
        this.type = type;
    }

    public static <T> EntityTypeTest<T> forClass(Class<T> type) {
        return new EntityTypeTest<>(type);
    }

    /** The entity as T, or null when it is not one. */
    public T tryCast(Object entity) {
        return type.isInstance(entity) ? type.cast(entity) : null;
    }
}
