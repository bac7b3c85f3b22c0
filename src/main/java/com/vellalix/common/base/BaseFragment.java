/*
 * A fragment base that wraps the subclass layout in a FrameLayout and runs the subclass init hooks
 * in a fixed order once the view exists. While the fragment is both resumed and visible, it sends
 * page start and end events to YJPAgent, built from getPageId, setPageName and an optional
 * business map. Subclasses call init to create the no-data overlay and the loading dialog.
 * setNoDataViewShow then lays the overlay on top of the content, and its button shows the dialog
 * and calls reload, which the subclass overrides and which must hide the dialog again itself.
 */
package com.vellalix.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.shopmall.product.homepage.R;
import com.teldalia.analytics.PageBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.Map;

/**
 * 页面基类。
 * <p>
 * 布局 initLayoutId() 放在一个 FrameLayout 里，无数据页盖在内容上面。视图建好后（onViewCreated）依次调用
 * initIntentExtras(getArguments())、initViews()、initEvents()、initDatas()。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "BaseFragment";

    /** 失败码：网络失败或应答无法解析 */
    protected static final int NO_DATA_TYPE_NETWORK = -1;
    /** 失败码：没有数据 */
    protected static final int NO_DATA_TYPE_EMPTY = 2;

    /**
     * 加载中的对话框，init 之后不为 null
     */
    protected Dialog progersssDialog;

    private String mPageName;

    private View mNoDataView;

    // ---------- 生命周期 ----------

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The FrameLayout root lets the no-data view be added as a sibling that sits over the
        // inflated content.
        FrameLayout root = new FrameLayout(inflater.getContext());
        inflater.inflate(initLayoutId(), root, true);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before views are built so that initViews can use them, and data loads
        // last, after listeners are attached.
        initIntentExtras(getArguments());
        initViews();
        initEvents();
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the event here, and onHiddenChanged sends it when the fragment
        // is shown, so each visible period gets exactly one start and one end.
        if (isNeedPageAgent() && !isHidden()) {
            YJPAgent.onPageStart(getPageStartArg());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isNeedPageAgent() && !isHidden()) {
            YJPAgent.onPageEnd(getPageEndArg());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a resumed fragment reports show and hide, because otherwise onResume or onPause
        // already covers the transition and the event would be sent twice.
        if (isNeedPageAgent() && isResumed()) {
            if (hidden) {
                YJPAgent.onPageEnd(getPageEndArg());
            } else {
                YJPAgent.onPageStart(getPageStartArg());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity window, so it is closed here along with the view it
        // was serving.
        if (progersssDialog != null && progersssDialog.isShowing()) {
            progersssDialog.dismiss();
        }
        // The old overlay belongs to the destroyed view tree; the next init or setNoDataViewShow
        // inflates a new one into the new root.
        mNoDataView = null;
        super.onDestroyView();
    }

    // ---------- 子类实现 ----------

    /**
     * 页面布局
     */
    protected abstract int initLayoutId();

    /**
     * 读取参数，在 initViews 之前调用
     */
    protected void initIntentExtras(Bundle args) {
    }

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initDatas();

    /**
     * 重新加载页面数据；无数据页的默认按钮调用它
     */
    public void reload() {
    }

    @Override
    public void onClick(View v) {
        // Default handling for the no-data button: it shows loading and then calls reload, so a
        // subclass reload must hide the dialog when it finishes.
        if (v.getId() == R.id.base_no_data_button) {
            setProgersssDialogVisible(true);
            reload();
        }
    }

    // ---------- 页面统计 ----------

    /**
     * 页面 id
     */
    protected String getPageId() {
        return getClass().getSimpleName();
    }

    /**
     * 页面名称
     */
    protected String setPageName() {
        return getClass().getSimpleName();
    }

    /**
     * 是否由基类在显示/隐藏时发送页面开始/结束事件
     */
    protected boolean isNeedPageAgent() {
        return true;
    }

    /**
     * 页面所属的组件名
     */
    protected String getBundleName() {
        // Returns null once the fragment is detached from its activity.
        return getActivity() != null ? getActivity().getPackageName() : null;
    }

    /**
     * 页面开始事件的业务参数（Map），默认没有
     */
    protected <T> T getPageStartBusiness() {
        // The generic return type is assigned to Map<String, Object> in getPageStartArg, so an
        // override that returns any other type fails there with ClassCastException.
        return null;
    }

    /**
     * 页面结束事件的业务参数（Map），默认没有
     */
    protected <T> T getPageEndBusiness() {
        return null;
    }

    public PageBaseArg getPageStartArg() {
        Map<String, Object> business = getPageStartBusiness();
        return buildPageArg(business);
    }

    public PageBaseArg getPageEndArg() {
        Map<String, Object> business = getPageEndBusiness();
        return buildPageArg(business);
    }

    private PageBaseArg buildPageArg(Map<String, Object> business) {
        // Without business data, a plain PageBaseArg carrying only the id and name is sent.
        return business != null ? new BusinessPageArg(getPageId(), setPageName(), business)
                : new PageBaseArg(getPageId(), setPageName());
    }

    /**
     * 带业务参数的页面参数
     */
    private static class BusinessPageArg extends PageBaseArg {
        private final Map<String, Object> business;

        BusinessPageArg(String pageId, String pageName, Map<String, Object> business) {
            super(pageId, pageName);
            this.business = business;
        }

        @Override
        public String toString() {
            // The business map is added to the text form only; which fields YJPAgent reads from a
            // PageBaseArg depends on that class.
            return super.toString() + " " + business;
        }
    }

    // ---------- 视图 ----------

    /**
     * 在页面视图中查找
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        View root = getView();
        // Returns null before onCreateView or after onDestroyView, and the cast is unchecked, so a
        // mismatched view type fails only when the caller uses the result.
        return root != null ? (T) root.findViewById(id) : null;
    }

    /**
     * 准备无数据页与加载对话框
     *
     * @param root     页面视图（getView()）
     * @param pageName 页面名称
     */
    protected void init(View root, String pageName) {
        // Call this with getView() once the view exists, for example from initViews; onCreateView
        // always returns a FrameLayout, so the overlay branch is taken.
        mPageName = pageName;
        if (root instanceof ViewGroup) {
            createNoDataView((ViewGroup) root);
        }
        createProgressDialog();
    }

    private void createNoDataView(ViewGroup parent) {
        // The view is inflated again only when none exists or it belongs to another root, so
        // repeated calls add it to the same root only once.
        if (mNoDataView == null || mNoDataView.getParent() != parent) {
            mNoDataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_no_data_view, parent, false);
            mNoDataView.setVisibility(View.GONE);
            parent.addView(mNoDataView);
        }
    }

    private void createProgressDialog() {
        FragmentActivity activity = getActivity();
        // The dialog is built once per fragment and kept across view recreation; with no activity
        // attached, it stays null and show requests do nothing.
        if (progersssDialog == null && activity != null) {
            progersssDialog = new Dialog(activity, R.style.BaseProgressDialog);
            progersssDialog.setContentView(R.layout.base_progress_dialog);
            progersssDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 显示或隐藏加载对话框
     */
    public void setProgersssDialogVisible(boolean visible) {
        FragmentActivity activity = getActivity();
        if (visible) {
            createProgressDialog();
            // The dialog is shown only while an activity is attached and not finishing, and never
            // twice.
            if (progersssDialog != null && !progersssDialog.isShowing() && activity != null && !activity.isFinishing()) {
                progersssDialog.show();
            }
        } else if (progersssDialog != null && progersssDialog.isShowing()) {
            progersssDialog.dismiss();
        }
    }

    /**
     * 按失败码显示无数据页：-1 为网络失败，2 为没有数据，其他为服务端返回失败。按钮重新加载（reload）。
     */
    protected void setNoDataViewShow(int type) {
        // For example, a server failure code of 5 falls to the last branch: the failed message
        // with the no-data image and a reload button.
        if (type == NO_DATA_TYPE_NETWORK) {
            setNoDataViewShow(type, getString(R.string.base_no_data_network), R.drawable.base_ic_no_network,
                    getString(R.string.base_no_data_reload), null);
        } else if (type == NO_DATA_TYPE_EMPTY) {
            setNoDataViewShow(type, getString(R.string.base_no_data_empty), R.drawable.base_ic_no_data,
                    getString(R.string.base_no_data_refresh), null);
        } else {
            setNoDataViewShow(type, getString(R.string.base_no_data_failed), R.drawable.base_ic_no_data,
                    getString(R.string.base_no_data_reload), null);
        }
    }

    /**
     * 显示无数据页
     *
     * @param type           失败码（见 setNoDataViewShow(int)）
     * @param message        提示文字
     * @param imageRes       图片，0 时不显示
     * @param buttonText     按钮文字，空时不显示按钮
     * @param buttonListener 按钮点击，null 时重新加载（reload）
     */
    protected void setNoDataViewShow(int type, String message, int imageRes, String buttonText, View.OnClickListener buttonListener) {
        View root = getView();
        // Does nothing before the view is created or after it is destroyed.
        if (!(root instanceof ViewGroup)) {
            return;
        }
        // This creates the overlay even when init was never called.
        createNoDataView((ViewGroup) root);
        Log.i(TAG, (mPageName != null ? mPageName : getClass().getSimpleName()) + ": no data view, type " + type + ", " + message);

        ImageView image = mNoDataView.findViewById(R.id.base_no_data_image);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        TextView text = mNoDataView.findViewById(R.id.base_no_data_message);
        text.setText(message);
        TextView button = mNoDataView.findViewById(R.id.base_no_data_button);
        if (TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonText);
            button.setVisibility(View.VISIBLE);
            // Falling back to this routes the click to onClick, which matches the button id and
            // starts a reload.
            button.setOnClickListener(buttonListener != null ? buttonListener : this);
        }
        mNoDataView.setVisibility(View.VISIBLE);
        // bringToFront keeps the overlay above content and any views added to the root after it.
        mNoDataView.bringToFront();
    }

    /**
     * 显示或隐藏无数据页
     */
    protected void setNoDataViewVisible(boolean visible) {
        // Has no effect until the overlay has been created by init or setNoDataViewShow.
        if (mNoDataView != null) {
            mNoDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
