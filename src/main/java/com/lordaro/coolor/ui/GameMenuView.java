/*
 * Builds a panel of three text buttons stacked vertically in the order leaders, achievements, sign
 * out, and hides itself 3.5 seconds after each time it is made visible. onMeasure sizes the
 * buttons' text from ScreenMetrics and measures them, and onLayout relies on those measured sizes
 * for placement. setVisibility schedules a HideMenuTask, which sets the view GONE.
 */
package com.lordaro.coolor.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordaro.coolor.R;

public class GameMenuView extends ViewGroup {

    private TextView signOutButton, leadersButton, achievementsButton;
    private ScreenMetrics metrics;
    private HideMenuTask hideTask;

    public GameMenuView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/PFDinTextPro-XThin.otf");

        setBackgroundResource(R.drawable.panel);
        leadersButton = new TextView(context);
        leadersButton.setId(R.id.buttonLeaders);
        leadersButton.setTypeface(font);
        leadersButton.setText(R.string.button_leaders);
        addView(leadersButton);

        achievementsButton = new TextView(context);
        achievementsButton.setId(R.id.buttonAchievements);
        achievementsButton.setTypeface(font);
        achievementsButton.setText(R.string.button_achievements);
        addView(achievementsButton);

        signOutButton = new TextView(context);
        signOutButton.setId(R.id.buttonSignOut);
        signOutButton.setTypeface(font);
        signOutButton.setText(R.string.sign_out);
        addView(signOutButton);

        // A single task instance is reused, which lets setVisibility cancel a pending hide with
        // removeCallbacks.
        hideTask = new HideMenuTask(this);

        metrics = new ScreenMetrics();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed only when this view's bounds changed; a new measure with the same
        // bounds leaves them where they were.
        if (changed) {
            leadersButton.layout(
                    metrics.margin,
                    metrics.margin,
                    metrics.margin + leadersButton.getMeasuredWidth(),
                    metrics.margin + leadersButton.getMeasuredHeight());
            achievementsButton.layout(
                    metrics.margin,
                    metrics.margin + leadersButton.getMeasuredHeight() + metrics.smallMargin,
                    metrics.margin + achievementsButton.getMeasuredWidth(),
                    metrics.margin + leadersButton.getMeasuredHeight() + metrics.smallMargin +
                            achievementsButton.getMeasuredHeight());
            // Sign out sits below achievements with a gap of margin minus smallMargin, because its
            // top adds margin where the achievements top adds smallMargin.
            signOutButton.layout(
                    metrics.margin,
                    metrics.margin + leadersButton.getMeasuredHeight() + metrics.margin +
                            achievementsButton.getMeasuredHeight(),
                    metrics.margin + signOutButton.getMeasuredWidth(),
                    metrics.margin + leadersButton.getMeasuredHeight() + metrics.margin +
                            achievementsButton.getMeasuredHeight() + signOutButton.getMeasuredHeight());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Metrics must be computed before the text sizes below read buttonTextSize.
        metrics.computeLayout(widthSize, heightSize);

        leadersButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.buttonTextSize);
        leadersButton.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        achievementsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.buttonTextSize);
        achievementsButton.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        signOutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.buttonTextSize);
        // Plain sizes passed as specs have mode bits of zero, which MeasureSpec reads as
        // UNSPECIFIED with that size attached.
        signOutButton.measure(
                widthSize,
                heightSize);
        // Width is three small margins plus the wider of achievements and sign out; height is five
        // small margins plus all three button heights. With smallMargin 10, widths 200 and 150 and
        // heights of 40 each, the panel is 230 by 170.
        setMeasuredDimension(
                3 * metrics.smallMargin + Math.max(achievementsButton.getMeasuredWidth(),
                        signOutButton.getMeasuredWidth()),
                5 * metrics.smallMargin + leadersButton.getMeasuredHeight() +
                        achievementsButton.getMeasuredHeight() + signOutButton.getMeasuredHeight());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility change cancels a pending hide, and only VISIBLE starts a new 3500 ms
        // countdown, so showing the menu again restarts the timer.
        removeCallbacks(hideTask);
        if (visibility == VISIBLE) {
            postDelayed(hideTask, 3500);
        }
    }
}
