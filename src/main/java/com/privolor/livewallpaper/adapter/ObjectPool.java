/*
 * Keeps released objects on a stack behind soft references and hands them back in last-in,
 * first-out order. A new object is created through the subclass's create method when the stack is
 * empty or the popped reference has been cleared under memory pressure.
 */
package com.privolor.livewallpaper.adapter;

import android.view.ViewGroup;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Stack;

public abstract class ObjectPool<T> {
    private Stack<Reference<T>> pool;
    final Class<T> type;

    public abstract T create(ViewGroup viewGroup);

    public ObjectPool(Class<T> type) {
        this.type = type;
        this.pool = new Stack<>();
    }

    public int size() {
        return this.pool.size();
    }

    /**
     * The pool holds the item only softly, so the GC may still reclaim it.
     */
    public void recycle(T item) {
        this.pool.push(new SoftReference<>(item));
    }

    public T acquire(ViewGroup parent) {
        if (this.pool.isEmpty()) {
            return create(parent);
        }
        // A cleared reference is dropped here, not pushed back, so the stack shrinks with every
        // cleared entry popped.
        Reference<T> ref = this.pool.pop();
        // Read once, since the GC may clear the reference between two reads.
        T item = ref.get();
        return item == null ? create(parent) : this.type.cast(item);
    }
}
