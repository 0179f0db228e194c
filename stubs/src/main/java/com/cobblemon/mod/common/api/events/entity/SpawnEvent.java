// Stand-in for Cobblemon's SpawnEvent: an entity that has just spawned.
package com.cobblemon.mod.common.api.events.entity;

public class SpawnEvent<T> {
    private final T entity;

    public SpawnEvent(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }
}
