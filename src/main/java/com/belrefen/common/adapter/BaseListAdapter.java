/*
 * Abstract adapter for list or grid views that keeps its items in a list, which may be null, and
 * inflates each row from a layout id chosen by the subclass before handing the row to bindView.
 * getView reuses the recycled view when it gets one; otherwise it inflates the row with an
 * inflater that is created lazily from the parent's context. The mutators (addItem, addAll,
 * removeItem, replaceAll, clear) change the list under one private lock and then notify the view,
 * while the readers such as getCount and getItem take no lock.
 */
package com.belrefen.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于列表或网格视图的简单数据适配
 * 
 * @param <E>
 *            数据列表中的泛型对象
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

    protected List<E> items;
    protected LayoutInflater inflater;
    /**
     * Guards only the mutators; the read methods don't synchronize on it.
     */
    private final Object lock = new Object();

    public BaseListAdapter() {
        items = new ArrayList<E>();
    }

    public BaseListAdapter(List<E> items) {
        this.items = items;
    }

    protected abstract int getLayoutId(int position);

    protected abstract void bindView(View view, int position);

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when convertView is null, and getViewTypeCount is not overridden,
        // so a recycled row may come from another position's layout id; bindView gets it as it is.
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(getLayoutId(position), parent, false);
        }
        bindView(convertView, position);
        return convertView;
    }

    public void addItem(int position, E item) {
        synchronized (lock) {
            if (items == null) {
                items = new ArrayList<E>();
            }
            // Out-of-range positions append: with 3 items, position 5 and position -1 both add at
            // index 3.
            if (position < 0 || position > items.size()) {
                items.add(item);
            } else {
                items.add(position, item);
            }
            notifyDataSetChanged();
        }
    }

    public void addAll(List<E> items) {
        synchronized (lock) {
            if (this.items == null) {
                // The caller's list becomes the backing list itself, so later changes made by
                // either side are shared; replaceAll does the same.
                this.items = items;
            } else {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        synchronized (lock) {
            // Positions outside 0..size-1 are ignored silently and send no notification.
            if (items == null || position < 0) {
                return;
            }
            if (items.size() <= 0) {
                return;
            }
            if (items.size() <= position) {
                return;
            }
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void replaceAll(List<E> items) {
        synchronized (lock) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (lock) {
            if (items != null) {
                items.clear();
                notifyDataSetChanged();
            }
        }
    }
}
