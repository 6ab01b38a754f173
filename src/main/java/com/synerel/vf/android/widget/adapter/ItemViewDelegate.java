package com.synerel.vf.android.widget.adapter;

/**
 * Supplies types and layouts to MultiTypeAdapter. Type 0 is taken by the loading footer, so item
 * types must lie in 1..getViewTypeCount().
 */
public interface ItemViewDelegate<T> {
	/**
	 * it is used in Adapter.getViewTypeCount
	 * should return a value greater than 0.
     */
	int getViewTypeCount();

	/**
	 * it is used in Adapter.getItemViewType
	 * 0 is reserved for pagging view.
     */
	int getItemViewType(int position, T t);

	/**
	 * it is used in Adapter.getView to pick the layout of an item.
     */
	int getLayoutId(int position, T t);
}
