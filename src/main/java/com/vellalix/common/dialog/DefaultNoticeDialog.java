/*
 * A notice dialog with a title, content text and cancel and confirm buttons, where both buttons
 * only close it. It is sized to four fifths of the screen width. The view fields are assigned in
 * initViews, so hideCancelBtn and setContent work only after that has run, while setTitle also
 * copes with calls made before it.
 */
package com.vellalix.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mirito.shopmall.product.homepage.R;
import com.vellalix.common.widgets.BaseDialog;

/**
 * 提示对话框：标题、内容、取消与确定按钮，两个按钮都关闭对话框。
 */
public class DefaultNoticeDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private View buttonDivider;

    public DefaultNoticeDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.widget_dialog_default_notice;
    }

    @Override
    protected void initViews(Window window) {
        titleView = (TextView) window.findViewById(R.id.widget_notice_title);
        contentView = (TextView) window.findViewById(R.id.widget_notice_content);
        cancelButton = (TextView) window.findViewById(R.id.widget_notice_cancel);
        buttonDivider = window.findViewById(R.id.widget_notice_button_divider);
        TextView confirmButton = (TextView) window.findViewById(R.id.widget_notice_confirm);
        // A single listener closes the dialog for both buttons; the confirm button does nothing
        // beyond that.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        };
        cancelButton.setOnClickListener(close);
        confirmButton.setOnClickListener(close);
    }

    @Override
    protected int setDialogWidth() {
        // Integer math, so a SCREEN_WIDTH of 1080 gives 864 and a width of 1081 also gives 864.
        return SCREEN_WIDTH * 4 / 5;
    }

    /**
     * 只留确定按钮
     */
    public void hideCancelBtn() {
        // Hiding the divider together with the cancel button leaves the confirm button without a
        // stray separator beside it.
        cancelButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is still null before initViews, so an early call only reaches Dialog.setTitle.
        if (titleView != null) {
            titleView.setText(title);
            // A null or empty title hides the title row.
            titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
