/**
 * Stand-in for the wkvideoplayer library's MediaController: the player's control bar, a
 * play/pause button and a full-screen / leave-full-screen button. PageType is the player's
 * layout: EXPAND (full screen) or SHRINK (inside the page).
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediaController extends LinearLayout {

    public enum PageType {
        EXPAND, SHRINK
    }

    /** What the bar's buttons ask of the player. */
    interface ControlListener {
        void onPlayTurn();

        void onPageTurn();
    }

    private final ImageView playButton;
    private final TextView pageButton;
    private ControlListener controlListener;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onPlayTurn();
                }
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The spacer pushes the page button to the right end. This stub's bar has only these two
        // controls, unlike the wkvideoplayer bar, which also has a seek bar and the played and
        // total time.
        addView(new View(context), new LayoutParams(0, 1, 1f));

        pageButton = new TextView(context);
        pageButton.setTextColor(0xFFFFFFFF);
        pageButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        pageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onPageTurn();
                }
            }
        });
        addView(pageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPageType(PageType.SHRINK);
    }

    void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    void setPlaying(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void setPageType(PageType pageType) {
        pageButton.setText(pageType == PageType.EXPAND ? "\u9000\u51fa\u5168\u5c4f" : "\u5168\u5c4f");
    }
}
