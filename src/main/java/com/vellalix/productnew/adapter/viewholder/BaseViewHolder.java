/*
 * A ViewHolder that only keeps itemView, for adapters that find and bind the child views
 * themselves.
 */
package com.vellalix.productnew.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 只持有 itemView 的 ViewHolder，内容由适配器直接操作 itemView。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
