/*
 * A GridView that puts full-row header views above the data of an adapter it wraps. addHeaderView
 * wraps each view in a container measured to the grid's inner width, and setAdapter hands the grid
 * a HeaderAdapter instead of the given adapter. The HeaderAdapter gives each header numColumns
 * positions, with the header in the first cell and blank fillers in the rest, and shifts every
 * data position by that count. It also forwards change notices from the wrapped adapter.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加头部的 GridView：每个头部独占一整行，
 * 所以 position 里每个头部占 numColumns 个位置，第一个数据项的 position = 头部数 × 列数
 */
public class HeaderGridView extends GridView {

    private List<View> headers = new ArrayList<View>();
    /**
     * Only updated through setNumColumns; the header-row math relies on it matching the grid's
     * real column count.
     */
    private int numColumns = 1;

    public HeaderGridView(Context context) {
        super(context);
    }

    public void addHeaderView(View v) {
        FrameLayout header = new FullWidthLayout(getContext());
        header.addView(v);
        headers.add(header);
        // getAdapter returns the HeaderAdapter passed to super in setAdapter, so the cast holds,
        // and notifying it makes the grid add the new header row.
        if (getAdapter() != null) {
            ((HeaderAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed on as null instead of being wrapped.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    /** 宽度撑满整个 GridView 的头部容器 */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width minus its horizontal padding, so the header spans the
            // whole row instead of one column.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** 在数据前面为每个头部插入一整行：第一格是头部，其余是占位 */
    private class HeaderAdapter extends BaseAdapter {

        private ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwarding the wrapped adapter's notices keeps the grid updating when the caller
            // changes its data.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCount() {
            // With 2 headers and 3 columns this is 6: positions 0 to 5 are header rows, and data
            // item 0 sits at position 6.
            return headers.size() * numColumns;
        }

        @Override
        public int getCount() {
            return headerCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCount() ? null : adapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCount() ? -1 : adapter.getItemId(position - headerCount());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells and filler cells are never clickable.
            return position >= headerCount() && adapter.isEnabled(position - headerCount());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header and filler positions use the header-or-footer type, which the recycler does
            // not reuse, so a header view is never passed to the wrapped adapter as convertView.
            return position < headerCount() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCount()) {
                return adapter.getView(position - headerCount(), convertView, parent);
            }
            // With 3 columns, position 4 gives header 4/3 = 1 and cell 4%3 = 1, a filler. Position
            // 3 gives cell 0 and returns that header itself.
            View header = headers.get(position / numColumns);
            if (position % numColumns == 0) {
                return header;
            }
            // 同一行其余格子：与头部等高的空白
            View empty = new View(parent.getContext());
            // Matches the header's last measured height so the row does not collapse around the
            // fillers. A header that has not been measured yet gives 0.
            empty.setMinimumHeight(header.getMeasuredHeight());
            return empty;
        }
    }
}
