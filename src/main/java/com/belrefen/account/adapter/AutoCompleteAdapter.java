/*
 * Filtering builds a fresh list of matches from the fixed items array, and publishing swaps that
 * list into results, which getCount, getItem and getView read. Android's Filter runs
 * performFiltering off the main thread and publishResults on it, so results is only replaced on
 * the UI thread. A single filter instance is created on first request and reused for every later
 * query.
 */
package com.belrefen.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for an AutoCompleteTextView: the items whose text contains what was typed, in the
 * order given, at most maxResults of them (a negative limit keeps them all). Each row is the
 * given layout, a TextView showing the item's toString().
 */
public class AutoCompleteAdapter<T> extends BaseAdapter implements Filterable {

	private final Context context;
	private final int resource;
	private final T[] items;
	private final int maxResults;
	/**
	 * Starts empty, so the dropdown has no rows until the first filter pass publishes.
	 */
	private List<T> results = new ArrayList<T>();
	private Filter filter;

	public AutoCompleteAdapter(Context context, int resource, T[] items,
			int maxResults) {
		this.context = context;
		this.resource = resource;
		this.items = items;
		this.maxResults = maxResults;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public T getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. The cast below requires the layout's root view to be a
		// TextView.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource,
					parent, false);
		}
		((TextView) convertView).setText(getItem(position).toString());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// Created lazily and kept, so repeated getFilter calls share one filter and its queue
			// of requests.
			filter = new ContainsFilter();
		}
		return filter;
	}

	private class ContainsFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A null or blank constraint skips the loop and yields an empty list, which clears the
			// suggestions.
			List<T> list = new ArrayList<T>();
			if (constraint != null) {
				String key = constraint.toString().trim();
				if (key.length() > 0) {
					for (T item : items) {
						// The limit is checked before each item, so with maxResults 2 and items
						// "apple", "grape", "ape" and key "ap", the loop stops after "apple" and
						// "grape". With maxResults 0 the list stays empty.
						if (maxResults >= 0 && list.size() >= maxResults) {
							break;
						}
						// A case-sensitive substring test on toString, so "Ap" does not match
						// "apple".
						if (item.toString().contains(key)) {
							list.add(item);
						}
					}
				}
			}
			FilterResults filterResults = new FilterResults();
			filterResults.values = list;
			filterResults.count = list.size();
			return filterResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults filterResults) {
			results = (List<T>) filterResults.values;
			// No matches invalidates the data rather than reporting a change.
			if (filterResults.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
