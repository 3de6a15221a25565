/*
 * Builds a welcome screen in code as a PulledView holding top buttons, a centred logo and welcome
 * text, a slide hint above an arrow, and a hidden menu panel. onMeasure fills the shared
 * ScreenMetrics for the given size, sets text sizes in pixels and measures each child. onLayout
 * then places the children from those same metrics and the measured sizes, so it depends on
 * onMeasure having run first. The public setters change only visibility or text; the leaders and
 * signed-in buttons share one spot, and setSignedInFace shows exactly one of them.
 */
package com.lordaro.coolor.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordaro.widget.PulledView;
import com.lordaro.coolor.R;

public class WelcomeView extends PulledView {

    /**
     * Added last so it is drawn over the other children; it starts hidden and is shown or hidden
     * only through setGPlusVisible.
     */
    private GameMenuView menuPanel;

    private TextView leadersButton;
    private TextView signedInButton;
    private TextView noAdsButton;
    private TextView rateButton;
    private TextView welcomeText;
    private TextView hintText;

    private ImageView logoImage;
    private ImageView arrowImage;

    /**
     * Created once in initViews, refilled on every onMeasure call, and read by onLayout.
     */
    private ScreenMetrics sizes;

    public WelcomeView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        Context context = getContext();
        // One typeface is loaded from assets and shared by every text child, so it is read once
        // per view.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/PFDinTextPro-XThin.otf");

        setBackgroundResource(R.color.colorWelcomeBg);

        sizes = new ScreenMetrics();

        leadersButton = new TextView(context);
        leadersButton.setId(R.id.buttonLeadersWelcome);
        leadersButton.setTypeface(font);
        leadersButton.setText(R.string.button_leaders);
        leadersButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(leadersButton);

        signedInButton = new TextView(context);
        signedInButton.setId(R.id.buttonSignedInWelcome);
        signedInButton.setTypeface(font);
        signedInButton.setText(R.string.button_signed_in);
        signedInButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden; setSignedInFace swaps it with the leaders button, which sits at the same
        // top-left position.
        signedInButton.setVisibility(GONE);
        addView(signedInButton);

        noAdsButton = new TextView(context);
        noAdsButton.setId(R.id.buttonNoADs);
        noAdsButton.setTypeface(font);
        noAdsButton.setText(R.string.button_no_ads);
        noAdsButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(noAdsButton);

        rateButton = new TextView(context);
        rateButton.setId(R.id.buttonRate);
        rateButton.setTypeface(font);
        rateButton.setText(R.string.button_rate);
        rateButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rateButton);

        welcomeText = new TextView(context);
        welcomeText.setGravity(Gravity.CENTER_HORIZONTAL);
        welcomeText.setTypeface(font);
        welcomeText.setText(R.string.text_welcome);
        welcomeText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(welcomeText);

        logoImage = new ImageView(context);
        logoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoImage.setImageResource(R.mipmap.logo);
        addView(logoImage);

        hintText = new TextView(context);
        hintText.setTypeface(font);
        hintText.setText(R.string.hint_slide_to_start);
        hintText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(hintText);

        arrowImage = new ImageView(context);
        arrowImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrowImage.setImageResource(R.drawable.arrow);
        addView(arrowImage);

        menuPanel = new GameMenuView(context);
        menuPanel.setVisibility(GONE);
        addView(menuPanel);

        // The no-ads button starts hidden and stays so until a caller passes true.
        setNoAdsVisibility(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Nothing is placed while sizes is null, because every offset below comes from it.
        if(sizes != null) {

            int width  = right - left;
            int height = bottom - top;

            // Leaders and signed-in buttons get the same top-left box; only their visibility
            // decides which one shows.
            leadersButton.layout(sizes.margin, sizes.margin,
                    sizes.margin + leadersButton.getMeasuredWidth(), sizes.margin + leadersButton.getMeasuredHeight());
            signedInButton.layout(sizes.margin, sizes.margin,
                    sizes.margin + signedInButton.getMeasuredWidth(), sizes.margin + signedInButton.getMeasuredHeight());
            rateButton.layout(width - sizes.margin - rateButton.getMeasuredWidth(), sizes.margin,
                    width - sizes.margin, sizes.margin + rateButton.getMeasuredHeight());
            // Centred horizontally: with width 1080 and a measured width of 300, the button spans
            // 390 to 690.
            noAdsButton.layout((width - noAdsButton.getMeasuredWidth()) / 2, sizes.margin,
                    (noAdsButton.getMeasuredWidth() + width) / 2, sizes.margin + noAdsButton.getMeasuredHeight());

            // The logo is a square of circletSize centred in the view, e.g. 400 in a 1920-high
            // view spans 760 to 1160 vertically.
            logoImage.layout((width - sizes.circletSize) / 2, (height - sizes.circletSize) / 2,
                    (sizes.circletSize + width) / 2, (height + sizes.circletSize) / 2);

            // Vertically centred on scoreY. The half height uses integer division.
            welcomeText.layout((width - welcomeText.getMeasuredWidth()) / 2, sizes.scoreY - welcomeText.getMeasuredHeight() / 2,
                    (welcomeText.getMeasuredWidth() + width) / 2, sizes.scoreY + welcomeText.getMeasuredHeight() / 2);


            // Centred on centerY with halves rounded down, so an arrow 101 px high spans
            // centerY-50 to centerY+50, one pixel less than measured.
            arrowImage.layout((width - arrowImage.getMeasuredWidth()) / 2, sizes.centerY - arrowImage.getMeasuredHeight() / 2,
                    (arrowImage.getMeasuredWidth() + width) / 2, sizes.centerY + arrowImage.getMeasuredHeight() / 2);

            // The hint's bottom edge is the arrow's top edge, so it sits directly above the arrow:
            // centerY 1200, arrow height 100 and hint height 60 put it at 1090 to 1150.
            hintText.layout((width - hintText.getMeasuredWidth()) / 2,
                    sizes.centerY - arrowImage.getMeasuredHeight() / 2 - hintText.getMeasuredHeight(),
                    (width + hintText.getMeasuredWidth()) / 2,
                    sizes.centerY - arrowImage.getMeasuredHeight() / 2);

            // Pinned to the top-left corner at whatever size it was measured to.
            menuPanel.layout(0, 0, menuPanel.getMeasuredWidth(), menuPanel.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width  = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Must run before the children are measured, since the text sizes and image sizes below
        // are read from it.
        sizes.computeLayout(width, height);

        // The text size is set in pixels before measuring, because the measured width and height
        // depend on it; UNSPECIFIED lets each text take its natural size.
        leadersButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes.buttonTextSize);
        leadersButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                              MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        signedInButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes.buttonTextSize);
        signedInButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        noAdsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes.buttonTextSize);
        noAdsButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes.buttonTextSize);
        rateButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                           MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes.scoreTextSize);
        welcomeText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // The images are forced to exact sizes from the metrics rather than to their drawable
        // sizes.
        logoImage.measure(MeasureSpec.makeMeasureSpec(sizes.circletSize, MeasureSpec.EXACTLY),
                          MeasureSpec.makeMeasureSpec(sizes.circletSize, MeasureSpec.EXACTLY));

        arrowImage.measure(MeasureSpec.makeMeasureSpec(sizes.arrowWidth, MeasureSpec.EXACTLY),
                           MeasureSpec.makeMeasureSpec(sizes.arrowHeight, MeasureSpec.EXACTLY));

        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes.hintTextSize);
        hintText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                         MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        menuPanel.measure(width, height);

        // The view always takes the full size offered by the specs, whatever their mode.
        setMeasuredDimension(width, height);
    }

    public void setGPlusVisible(boolean value) {
        menuPanel.setVisibility(value? VISIBLE: GONE);
    }

    public void setNoAdsVisibility(boolean value) {
        noAdsButton.setVisibility(value ? VISIBLE : GONE);
    }

    public void setScore(int score) {
        // Replaces the welcome message with the formatted high-score string; there is no call here
        // that restores the welcome text.
        welcomeText.setText(getResources().getString(R.string.text_high_score, score));
    }

    public void setSignedInFace(boolean googlePlaySigned) {
        leadersButton.setVisibility(googlePlaySigned ? GONE: VISIBLE);
        signedInButton.setVisibility( googlePlaySigned ? VISIBLE: GONE);
    }
}
