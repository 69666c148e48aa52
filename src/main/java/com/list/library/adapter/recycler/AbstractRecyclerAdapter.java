package com.list.library.adapter.recycler;

/** The adapter that the app's recycler lists extend (see BaseRecyclerAdapter). */
public abstract class AbstractRecyclerAdapter<T, H extends BaseHolder> extends BaseRecyclerAdapter<T, H> {
}
