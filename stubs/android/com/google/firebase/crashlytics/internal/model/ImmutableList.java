// Stand-in for Firebase Crashlytics' ImmutableList (SDK not served): a read-only list of report
// elements.
package com.google.firebase.crashlytics.internal.model;

import java.util.AbstractList;
import java.util.List;

public final class ImmutableList<E> extends AbstractList<E> {
    private final List<E> items;

    public ImmutableList(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
