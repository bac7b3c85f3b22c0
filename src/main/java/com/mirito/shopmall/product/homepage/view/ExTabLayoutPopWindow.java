/*
 * A full-screen popup that shows one grid cell per entry in the list it is given, and highlights
 * the cell whose index equals the tab layout's selected tab. Subclasses supply each cell's text
 * through getItemLabel. Cell clicks and dismissal are passed to the listener set with
 * setOnItemClickListener, and each click is followed by a redraw of the grid. Above API level M,
 * showAsDropDown sizes the popup to the screen space below the anchor.
 */
package com.mirito.shopmall.product.homepage.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.mirito.shopmall.product.homepage.R;

import java.util.List;

/**
 * @description 更多分类
 */

public abstract class ExTabLayoutPopWindow<T> extends PopupWindow {

    /**
     * Read only while a cell is bound, to decide the highlight, so list index and tab index must
     * refer to the same entries.
     */
    private XTabLayout tabLayout;
    /**
     * The list is kept as passed in, not copied, and the adapter reads it on every bind and count,
     * so changes made by the caller show up on the next redraw.
     */
    private List<T> items;
    private OnItemClickListener<T> listener;
    private GridColumnAdapter adapter;

    public ExTabLayoutPopWindow(Context context, XTabLayout tabLayout, List<T> items) {
        super();

        this.tabLayout = tabLayout;
        this.items = items;

        View popView = LayoutInflater.from(context).inflate(R.layout.homepage_popwindow_ex_tablayout, null);
        GridView gridView = (GridView) popView.findViewById(R.id.grid_column);

        // 设置弹窗的宽和高
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background together with outside-touchable and focusable lets a touch outside the
        // content or the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        // Dismissal is reported only when a listener has been set, and an unset listener just
        // drops it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss2();
                }
            }
        });

        adapter = new GridColumnAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid is redrawn only when a listener exists, after it has handled the click,
                // so the highlight follows whatever tab is selected by then.
                if (listener != null) {
                    listener.onItemClick2(position, items.get(position));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Example: a 1920 px tall display and an anchor whose visible bottom is at 400 px give a
        // height of 1520, so the popup covers only the area under the anchor. At M and below it
        // keeps MATCH_PARENT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public abstract String getItemLabel(T item);

    public interface OnItemClickListener<T> {
        void onItemClick2(int position, T item);

        void onDismiss2();
    }

    class GridColumnAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_home_page_grid_column, parent, false);
            } else {
                view = convertView;
            }

            // The selection is read from the tab layout on every bind rather than stored here, so
            // it cannot drift from the tabs.
            boolean selected = tabLayout.getSelectedTabPosition() == position;

            // The item layout's root view must be a TextView, or this cast fails.
            TextView tv = (TextView) view;
            tv.setSelected(selected);
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), selected ? R.color.red2_v2 : R.color.text_black));
            tv.setText(getItemLabel(items.get(position)));

            return view;
        }
    }
}
