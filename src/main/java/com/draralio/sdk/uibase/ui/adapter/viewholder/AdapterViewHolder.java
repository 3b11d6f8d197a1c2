package com.draralio.sdk.uibase.ui.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A delegate of MultiAdapter for the items of one class T (the first type argument of the
 * subclass). Subclasses override one of three create/bind spellings: onCreateViewHolder /
 * onBindViewHolder, createViewHolder / bindViewHolder or create / bind; each base form passes on
 * to the next.
 */
public abstract class AdapterViewHolder<T, VH extends RecyclerView.ViewHolder> {

    /**
     * Overriding any one of the three create methods is enough; the chain ends in create, which
     * throws IllegalStateException when none was overridden.
     */
    public VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    public VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return create(inflater, parent, viewType);
    }

    public VH create(LayoutInflater inflater, ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    public void onBindViewHolder(VH holder, int position, T item) {
        bindViewHolder(holder, position, item);
    }

    public void bindViewHolder(VH holder, int position, T item) {
        bind(holder, position, item);
    }

    public void bind(VH holder, int position, T item) {
    }

    /** True when the item is of the class this delegate was declared for. */
    public boolean accepts(Object item) {
        // The type argument is read from the class that extends AdapterViewHolder directly, so
        // deeper subclasses accept what it declared.
        Class<?> c = getClass();
        while (c.getSuperclass() != AdapterViewHolder.class) {
            c = c.getSuperclass();
        }
        // That class must give type arguments; a raw one makes this cast throw ClassCastException.
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        // A type argument that is not a plain class, such as List<String> or a type variable,
        // accepts nothing.
        return type instanceof Class && ((Class<?>) type).isInstance(item);
    }
}
