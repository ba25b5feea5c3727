// Replacement for BaseRecyclerViewAdapterHelper 2.9's MultiItemEntity (com.chad.library, not served
// by the registry): the type of the items of a list whose rows are of several kinds.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
}
