/*
 * Gives subclasses one construction path. The constructor records the screen size, inflates the
 * layout id returned by setContentView(), applies gravity, width, height and animation from the
 * overridable hooks, and wraps dismissal into a simpler listener. It calls initViews last. All of
 * this runs inside the base constructor, before the subclass's own field initializers, so the
 * hooks must not depend on subclass fields.
 */
package com.vellalix.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.mirito.shopmall.product.homepage.R;

/**
 * 对话框基类。构造时就加载子类的布局（setContentView()）并调用 initViews(window)，
 * 所以 show() 之前即可更新界面；窗口的位置、宽高与动画取自子类的 setDialogGravity /
 * setDialogWidth / setDialogHeight / setDialogStyle。
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;
    /** 屏幕宽高（像素），调用子类的各个钩子前已设置 */
    protected int SCREEN_WIDTH;
    protected int SCREEN_HEIGHT;

    private OnDismissListener onDismissListener;

    public BaseDialog(Context context) {
        super(context, R.style.widget_base_dialog);
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;

        // super.setContentView(int) is Dialog's method; the unqualified setContentView() is the
        // abstract hook that supplies the layout id.
        super.setContentView(setContentView());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = setDialogGravity();
        params.width = setDialogWidth();
        params.height = setDialogHeight();
        window.setAttributes(params);
        int style = setDialogStyle();
        // 0 keeps the theme's own window animation.
        if (style != 0) {
            window.setWindowAnimations(style);
        }
        // The platform dismiss listener is taken here, so setOnDismissListener(OnDismissListener)
        // is the way to observe dismissal. The field is read only at dismiss time, so it may be
        // set any time before the dialog closes.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        // Runs last, so the layout is inflated and the window attributes are set when subclasses
        // look up their views.
        initViews(window);
    }

    /**
     * 布局资源 id
     */
    protected abstract int setContentView();

    /**
     * 布局加载后查找、设置 View（用 window.findViewById）
     */
    protected abstract void initViews(Window window);

    /**
     * 窗口动画样式，0 为默认
     */
    protected int setDialogStyle() {
        return 0;
    }

    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    protected int setDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int setDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 关闭对话框
     */
    public void dissMiss() {
        dismiss();
    }

    /**
     * 每次关闭（按钮、返回键、点外部）后回调
     */
    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
