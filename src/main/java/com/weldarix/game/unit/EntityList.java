/*
 * Stores entities in a NodeList and keeps a separate size count in step through add, remove,
 * removeById and clear. add rejects an entity already present by Entity.equals, i.e. same type and
 * id. The id lookups compare only entityId, so they return the first entity with that id of any
 * type.
 */
package com.weldarix.game.unit;

import com.weldarix.collections.Node;
import com.weldarix.collections.NodeList;

public final class EntityList {
    public NodeList list;
    /**
     * Changed only by the methods here; toArray sizes its result from it.
     */
    public int size;

    public EntityList() {
        this.list = new NodeList();
        this.size = 0;
    }

    public final Entity findById(final int entityId) {
        Node node = this.list.first();

        while (node != null) {
            final Entity entity = (Entity) node.getValue();
            // Null values are skipped and type is ignored.
            if (entity != null && entity.entityId == entityId) {
                return entity;
            }

            node = this.list.next(node);
        }

        return null;
    }

    public final boolean contains(final Entity entity) {
        Node node = this.list.first();

        while (node != null) {
            // The argument must be non-null because its equals is called.
            if (entity.equals(node.getValue())) {
                return true;
            }
            node = this.list.next(node);
        }

        return false;
    }

    public final com.weldarix.c.game.Actor[] toArray() {
        final com.weldarix.c.game.Actor[] array = new com.weldarix.c.game.Actor[this.size];
        int index = 0;
        Node node = this.list.first();

        while (node != null) {
            final Object value = node.getValue();
            // Entity extends this Actor type, so entities added through add all pass; the test
            // only filters out nulls.
            if (value != null && value instanceof com.weldarix.c.game.Actor) {
                array[index++] = (com.weldarix.c.game.Actor) value;
            }

            node = this.list.next(node);
        }

        return array;
    }

    public final void clear() {
        this.list.clear();
        this.size = 0;
    }

    public final void add(final Entity entity) {
        // The duplicate check is a full scan, so each add costs linear time.
        if (!this.contains(entity)) {
            this.list.addLast(entity);
            ++this.size;
        }
    }

    public final boolean containsId(final int entityId) {
        Node node = this.list.first();

        while (node != null) {
            final Entity entity = (Entity) node.getValue();

            if (entity != null && entity.entityId == entityId) {
                return true;
            }

            node = this.list.next(node);
        }

        return false;
    }

    public final Entity removeById(final int entityId) {
        Node node = this.list.first();

        while (node != null) {
            final Entity entity = (Entity) node.getValue();

            // Removes only the first node with this id and decrements size.
            if (entityId == entity.entityId) {
                this.list.remove(node);
                --this.size;
                return entity;
            }

            node = this.list.next(node);
        }

        return null;
    }

    /**
     * Removes at most the first equal node; size is unchanged when none matches.
     */
    public final void remove(final Entity entity) {
        Node node = this.list.first();

        while (node != null) {
            if (entity.equals(node.getValue())) {
                this.list.remove(node);
                --this.size;
                break;
            }
            node = this.list.next(node);
        }
    }
}
