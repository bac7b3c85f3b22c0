/*
 * Supplies the title rows for the flash-sale (seckill) and today-discount sections of a
 * vlayout-based home page. The layout helper decides how many rows exist, and getItemViewType puts
 * the seckill title at position 0 only when a seckill promotion was given; every other position
 * gets the today-discount title. Title text is read from the fields set by setTitles at bind time,
 * with built-in defaults when a title or its text is missing. The seckill countdown is started
 * when its row is attached to the window and stopped when it is detached, so it only ticks while
 * on screen and restarts from the current clock each time.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.HomePageTitle;
import com.mirito.shopmall.product.homepage.model.SeckillPromotionVO;
import com.mirito.shopmall.product.homepage.model.TodayDiscountVO;

public class PromotionTitleAdapter extends DelegateAdapter.Adapter {

    /**
     * Both promotion objects are handed back unchanged to the listener on click; seckillPromotion
     * also decides whether position 0 is a seckill row.
     */
    private SeckillPromotionVO seckillPromotion;
    private TodayDiscountVO todayDiscount;
    private BaseLayoutHelper layoutHelper;
    /**
     * Public and also settable through setListener; each click handler checks it for null at click
     * time, so it may be set after the rows are bound.
     */
    public OnChildHomePageListenerImpl listener;

    /**
     * Both stay null until setTitles is called, in which case bindTitle falls back to its default
     * texts.
     */
    private HomePageTitle todayTitle;
    private HomePageTitle seckillTitle;

    public PromotionTitleAdapter(BaseLayoutHelper layoutHelper, SeckillPromotionVO seckillPromotion,
            TodayDiscountVO todayDiscount) {
        this.layoutHelper = layoutHelper;
        this.seckillPromotion = seckillPromotion;
        this.todayDiscount = todayDiscount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The same helper instance also supplies getItemCount, so the row count is set on the
        // helper and is not derived from the promotions.
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // 18: today-discount title, anything else: seckill title
        if (viewType == 18) {
            View v = inflater.inflate(R.layout.homepage_item_brand_title, parent, false);
            holder = new TodayViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.homepage_item_seckill_title, parent, false);
            holder = new SeckillViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TodayViewHolder) {
            // The total row count, not the position, drives the compact mode in bindTitle: with
            // more than one row the sub-title is hidden.
            int itemCount = getItemCount();
            TodayViewHolder todayViewHolder = (TodayViewHolder) holder;
            todayViewHolder.bindTitle(todayTitle, itemCount);

            // A fresh click listener is set on every bind; it passes the whole today-discount
            // object and null as the second argument.
            todayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTodayDiscountProductSelected(todayDiscount, null);
                    }
                }
            });

        } else if (holder instanceof SeckillViewHolder) {
            int itemCount = getItemCount();
            SeckillViewHolder seckillViewHolder = (SeckillViewHolder) holder;
            seckillViewHolder.bindTitle(seckillTitle, itemCount);

            seckillViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSeckillProductSelected(seckillPromotion, null);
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
        // 14: seckill title, 18: today-discount title
        if (seckillPromotion != null && position == 0) {
            return 14;
        } else {
            return 18;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Countdown setup happens here rather than in onBindViewHolder, so a row scrolled back
        // into view recomputes its state from the current time.
        if (holder instanceof SeckillViewHolder) {
            SeckillViewHolder seckillViewHolder = (SeckillViewHolder) holder;
            seckillViewHolder.bindSeckill(seckillPromotion);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof SeckillViewHolder) {
            SeckillViewHolder seckillViewHolder = (SeckillViewHolder) holder;
            // Stopping on detach keeps an off-screen countdown from running;
            // onViewAttachedToWindow restarts it on the next attach.
            seckillViewHolder.stopCountdown();
        }
    }

    static class TodayViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView subNameView;
        public LinearLayout lookMoreView;

        public TodayViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            subNameView = (TextView) itemView.findViewById(R.id.tv_sub_name);
            lookMoreView = (LinearLayout) itemView.findViewById(R.id.tv_look_more);
        }

        /**
         * With more than one row the titles share the section, so only the main name is shown; the
         * look-more link stays visible in both cases.
         */
        public void bindTitle(HomePageTitle title, int itemCount) {
            String name = getTitleText(title, "今日优惠", false);
            String subName = getTitleText(title, "活动产品都在这里", true);
            nameView.setText(name);
            subNameView.setText(subName);
            subNameView.setVisibility(itemCount > 1 ? View.GONE : View.VISIBLE);
            lookMoreView.setVisibility(View.VISIBLE);
        }

    }

    static class SeckillViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View divider;
        public TextView subNameView;
        public TextView timeHeaderView;
        public CountdownView countdownView;
        public ImageView arrowView;

        public SeckillViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.divider);
            subNameView = (TextView) itemView.findViewById(R.id.tv_sub_name);
            timeHeaderView = (TextView) itemView.findViewById(R.id.tv_time_header);
            countdownView = (CountdownView) itemView.findViewById(R.id.tv_time);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        /**
         * Same compact rule as the today title, but with more than one row it also hides the
         * divider and the arrow.
         */
        public void bindTitle(HomePageTitle title, int itemCount) {
            String name = getTitleText(title, "限时秒杀", false);
            String subName = getTitleText(title, "拼手速 抢惊喜", true);
            nameView.setText(name);
            subNameView.setText(subName);
            divider.setVisibility(itemCount > 1 ? View.GONE : View.VISIBLE);
            subNameView.setVisibility(itemCount > 1 ? View.GONE : View.VISIBLE);
            arrowView.setVisibility(itemCount > 1 ? View.GONE : View.VISIBLE);
        }

        public void bindSeckill(final SeckillPromotionVO promotion) {
            if (promotion == null) {
                return;
            }
            // The state is chosen by comparing the wall clock with startTime and endTime, all in
            // epoch milliseconds.
            long now = System.currentTimeMillis();
            if (now < promotion.startTime) {
                // Before the start the header shows the start hour and minute plus a suffix, and
                // the countdown runs hidden. Example: startTime = now + 90000 gives a hidden
                // 90-second countdown whose end triggers a rebind.
                String time = DateFormat.format("HH:mm", promotion.startTime) + "场";
                timeHeaderView.setText(time);
                countdownView.setVisibility(View.GONE);
                countdownView.start(promotion.startTime - now);
                // When the pre-start countdown ends, the state is picked again from the clock, so
                // the running countdown shows under "距结束".
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        bindSeckill(promotion);
                    }
                });
            } else if (promotion.endTime > now) {
                timeHeaderView.setText("距结束");
                countdownView.setVisibility(View.VISIBLE);
                // Example: endTime = now + 3600000 shows a one-hour countdown, which the end
                // listener hides again when it reaches zero.
                countdownView.start(promotion.endTime - now);
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        countdownView.setVisibility(View.GONE);
                    }
                });
            } else {
                // Reached when endTime is at or before now; no countdown is started in this state.
                timeHeaderView.setText("已结束");
                countdownView.setVisibility(View.GONE);
            }
        }

        public void stopCountdown() {
            if (countdownView != null) {
                countdownView.stop();
            }
        }

    }

    /**
     * Picks the sub-title or the title field according to subTitle, and returns defaultText when
     * title is null or the picked field is empty by StringUtil.isEmpty.
     */
    private static String getTitleText(HomePageTitle title, String defaultText, boolean subTitle) {
        String text = defaultText;
        if (title != null) {
            String targetText = subTitle ? title.subTitle : title.title;
            text = StringUtil.isEmpty(targetText) ? defaultText : targetText;
        }
        return text;
    }

    /**
     * The argument order is seckill first, then today. The values are only read at bind time, so
     * rows already on screen keep their old text until they are rebound.
     */
    public void setTitles(HomePageTitle seckillTitle, HomePageTitle todayTitle) {
        this.seckillTitle = seckillTitle;
        this.todayTitle = todayTitle;
    }

    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
    }
}
