/*
 * Shows a banner image row in a vlayout home page and forwards taps to the home-page listener. The
 * row count comes from the layout helper, and every row has view type 0 and binds the same banner.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.teldalia.webpimgloader.ImageLoader;

public class RegisterBannerAdapter extends DelegateAdapter.Adapter {
    private SingleLayoutHelper layoutHelper;
    private BannerVO banner;
    private OnChildHomePageListenerImpl listener;

    public RegisterBannerAdapter(SingleLayoutHelper layoutHelper, BannerVO banner) {
        this.layoutHelper = layoutHelper;
        this.banner = banner;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The root of this layout must be a RoundedImageView; otherwise onBindViewHolder leaves
        // the row unbound.
        View v = inflater.inflate(R.layout.homepage_item_rounded_image, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof RoundedImageView) {
            RoundedImageView imageView = (RoundedImageView) holder.itemView;
            // A radius of 0 dp gives the image square corners.
            imageView.setCornerRadius(DisplayUtil.dp2px(0.0F));
            // banner must be non-null by now, since its fields are read here without a check.
            ImageLoader.getInstance().displayImage(banner.imgUrl, imageView);
            // Tags the view with the banner id; for example, id 42 gives bannerId_42.
            imageView.setContentDescription("bannerId_" + banner.bannerId);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked on each tap, so setListener may be called after
                    // binding.
                    if (listener != null) {
                        listener.onBannerAction(banner);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
    }
}
