/*
 * Presenter for the new home page: after login it fetches a popup, shows it through the router,
 * then asks the view to show the newbie guide. The guide step highlights the stock button first,
 * when visible and not yet marked in preferences, and its Next button chains to the channel-switch
 * guide; otherwise the channel-switch guide is shown on its own. Both guide pages place their
 * tooltip from a highlight rectangle computed in getHighlightRect. formatBadgeCount turns a count
 * into badge text.
 */
package com.mirito.shopmall.product.homepage.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.PopupInfoRO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.temporary.mvpbase.BasePresenter;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.tools.StatusBarCompat;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.mvp.contract.NewHomePageContract;

public class NewHomePagePresenterImpl extends BasePresenter<NewHomePageContract.View> implements NewHomePageContract.Presenter
{

    @Override
    public void loadPopup()
    {
        // Only with stored user details; otherwise neither the popup nor showGuide is triggered
        // from here.
        if (SPStorage.getUserDetail(mContext) != null)
        {
            String url = ApiUrls.首页弹窗.getUrl(mContext);
            RQBase rqBase = new RQBase(mContext);
            ApiUtils.post(mContext, url, rqBase, new BaseModelCallback<RSBaseData<PopupInfoRO>>()
            {
                @Override
                public void success(RSBase response)
                {
                    onPopupLoaded((RSBaseData<PopupInfoRO>) response);
                }

                public void onPopupLoaded(RSBaseData<PopupInfoRO> result)
                {
                    // Every path ends in showGuide: with a popup it waits until the router
                    // callback, and without data or on failure it is called at once.
                    if (result.success && result.data != null)
                    {
                        //展示弹窗
                        ZenderixRouter.getClient(mContext).build(String.format(RouterRules.CI_SHOW_HOME_PAGE_DIALOG, ShopCartStringUtil.getUTF8Json(result.data))).navigate(new RouterCallback()
                        {
                            @Override
                            public void callback(Result result)
                            {
                                //继续展示引导图
                                if (mView != null)
                                {
                                    mView.showGuide();
                                }
                            }
                        });
                    }
                    else
                    {
                        if (mView != null)
                        {
                            mView.showGuide();
                        }
                    }
                }

                @Override
                public void failed(int errCode, Exception e, RSBase response)
                {
                    if (mView != null)
                    {
                        mView.showGuide();
                    }
                }
            });
        }
    }


    /**
     * Zero or negative gives an empty string, 1 to 99 the digits, anything above 99 "99+" (150
     * gives "99+").
     */
    public String formatBadgeCount(int count)
    {
        String badge = "";
        if (count <= 0)
        {
            badge = "";
        }
        else if (count > 99)
        {
            badge = "99+";
        }
        else
        {
            badge = String.valueOf(count);
        }

        return badge;
    }

    @Override
    public void showNewbieGuide(final Fragment fragment, final View stockView, final View channelSwitch)
    {
        // The stock guide is offered only while the HOME_PAGE_STOCK value in this preferences file
        // is 0 or below, the same key as the label given to that guide.
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        // When the stock guide is not offered but the channel switch is visible, the channel guide
        // is shown directly.
        if (stockView.getVisibility() == View.VISIBLE && sharedPreferences.getInt("HOME_PAGE_STOCK", 0) <= 0)
        {
            //设置仓库引导图
            try
            {
                NewbieGuide.with(fragment)
                        .setLabel("HOME_PAGE_STOCK")
                        .addGuidePage(buildStockGuide(fragment, stockView, channelSwitch))
                        .show();
            }
            catch (Exception ex)
            {
                // An error while showing a guide is printed and not rethrown, so the page carries
                // on without it.
                ex.printStackTrace();
            }

        }
        else if (channelSwitch.getVisibility() == View.VISIBLE)
        {
            //设置专区切换引导图
            try
            {
                NewbieGuide.with(fragment)
                        .setLabel("HOME_PAGE_CHANNEL_SWITCH")
                        .addGuidePage(buildChannelGuide(channelSwitch))
                        .show();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    private GuidePage buildStockGuide(final Fragment fragment, final View stockView, final View channelSwitch)
    {
        // The tooltip sits to the left of the stock view; the dim background is black at 0xb3
        // alpha, and touching outside does not dismiss, so only the buttons close it.
        return GuidePage.newInstance()
                .addHighLight(stockView, HighLight.Shape.ROUND_RECTANGLE, 2, 0, new RelativeGuide(R.layout.homepage_layout_guide_right, Gravity.LEFT)
                {
                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup container, View highLight)
                    {
                        // Moves the tooltip below the highlight by its height plus 10dp, and
                        // reduces the right margin by two thirds of its width, e.g. 90px wide
                        // gives 60px less.
                        RectF rectF = getHighlightRect(stockView);
                        marginInfo.topMargin += DisplayUtil.dp2px(10) + (rectF.bottom - rectF.top);
                        marginInfo.rightMargin -= (rectF.right - rectF.left) * 2f / 3f;
                    }

                    @Override
                    protected void onLayoutInflated(final View layoutView, final Controller controller)
                    {
                        TextView title = layoutView.findViewById(R.id.tv_message);
                        title.setText("点这里可以快捷补货哦～");
                        TextView btnClose = layoutView.findViewById(R.id.btn_close);
                        TextView btnNext = layoutView.findViewById(R.id.btn_next);
                        btnClose.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                controller.remove();
                            }
                        });
                        // Copies the switch's visibility, so the close button shows only when a
                        // second guide could follow.
                        btnClose.setVisibility(channelSwitch.getVisibility());

                        // With no channel guide to follow, Next becomes the final button, styled
                        // like the one on the channel guide.
                        if (channelSwitch.getVisibility() == View.GONE)
                        {
                            btnNext.setTextColor(Color.WHITE);
                            btnNext.setText("我知道了");
                            btnNext.setBackgroundResource(R.drawable.shape_bg_red2_con_20);
                        }

                        btnNext.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The current guide is removed before the next one is shown.
                                controller.remove();

                                if (channelSwitch.getVisibility() == View.VISIBLE)
                                {
                                    //设置专区切换引导图
                                    try
                                    {
                                        NewbieGuide.with(fragment)
                                                .setLabel("HOME_PAGE_CHANNEL_SWITCH")
                                                .addGuidePage(buildChannelGuide(channelSwitch))
                                                .show();
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                })
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#b3000000"));
    }

    /**
     * Adjusts the view's hit rect with the status bar height and fixed dp offsets: the top moves
     * down by status bar plus 44dp, the bottom by status bar plus 29dp, so the box is 15dp
     * shorter, and each side is inset 12dp. Example: hit rect top 0, status bar 60px, density 3
     * gives a top of 192px.
     */
    private RectF getHighlightRect(View view)
    {
        int statusHeight = StatusBarCompat.getStatusBarHeight(mContext);
        Rect rect = new Rect();
        view.getHitRect(rect);
        RectF rectF = new RectF();
        rectF.left = rect.left + DisplayUtil.dp2px(12);
        rectF.top = rect.top + DisplayUtil.dp2px(44) + statusHeight;
        rectF.right = rect.right - DisplayUtil.dp2px(12);
        rectF.bottom = rect.bottom + DisplayUtil.dp2px(29) + statusHeight;
        return rectF;
    }

    private GuidePage buildChannelGuide(final View channelSwitch)
    {
        // This page highlights the computed rectangle rather than the view itself, so its position
        // depends entirely on getHighlightRect.
        RectF rectF = getHighlightRect(channelSwitch);
        return GuidePage.newInstance()
                .addHighLight(rectF, HighLight.Shape.ROUND_RECTANGLE, 2, new RelativeGuide(R.layout.homepage_layout_guide_center, Gravity.BOTTOM)
                {
                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup container, View highLight)
                    {
                        // Tooltip goes 10dp below the highlight.
                        marginInfo.topMargin += DisplayUtil.dp2px(10);
                    }

                    @Override
                    protected void onLayoutInflated(View layoutView, final Controller controller)
                    {
                        TextView title = layoutView.findViewById(R.id.tv_message);
                        title.setText("专区首页搬到这里来了，点这里可以\n切换专区哦～");
                        TextView btnClose = layoutView.findViewById(R.id.btn_close);
                        TextView btnNext = layoutView.findViewById(R.id.btn_next);
                        // A single-step guide: close is hidden and Next is the only way out.
                        btnClose.setVisibility(View.GONE);
                        btnNext.setTextColor(Color.WHITE);
                        btnNext.setText("我知道了");
                        btnNext.setBackgroundResource(R.drawable.shape_bg_red2_con_20);
                        btnNext.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                controller.remove();
                            }
                        });
                    }
                })
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#b3000000"));
    }

}
