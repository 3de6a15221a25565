/*
 * Slides its content sideways by clipping what it draws to a window offset by slideX, which stays
 * between minus and plus the measured width. A negative slideX moves toward the right page and a
 * positive one toward the left, and a cleared leftEnabled or rightEnabled forces that direction
 * back to zero. Animated moves run through a Scroller: each show or snap call starts a scroll and
 * posts a ScrollRunnable, which calls computeScroll every settleDelay ms until the scroller
 * finishes. It then picks screen 0, 1 or 2 from the half-width thresholds and reports any change
 * to the SlideListener.
 */
package com.lordaro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class PulledView extends ViewGroup {

	/**
	 * -1 until onMeasure runs; draw skips clipping while it is not positive.
	 */
	private int viewWidth = -1;
	private int viewHeight;
	private float slideX;
	private int screen;
	private Scroller scroller;
	private ScrollRunnable scrollRunnable;
	
	public PulledView(Context context) {
		super(context);
		slideX = 0f;
		screen = 0;
		initViews();
	}

    private void initViews() {
        scroller = new Scroller(getContext());
        scrollRunnable = new ScrollRunnable(this);
    }

    /**
     * Cancels any pending post of the runnable first, so only one is queued at a time.
     */
    private void postRunnable(Runnable runnable, int delay) {
    	
        removeCallbacks(runnable);
        
        if (delay > 0) {
            postDelayed(runnable, delay);
        } else {
            post(runnable);
        }
        
    }
    
	private SlideListener slideListener;

	public void setSlideListener(SlideListener slideListener) {
		this.slideListener = slideListener;
	}

	static private int settleDelay = 50;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Both dimensions must be exact because the view takes its size straight from the specs
        // and passes them unchanged to every child.
        if (widthMode != MeasureSpec.EXACTLY
                || heightMode != MeasureSpec.EXACTLY) {
        	
            throw new IllegalStateException(
                    "PulledView can only be used in EXACTLY mode.");
        	
        }

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        
	}

	public void slideBy(float dx) {
		
		// Clamps to [-viewWidth, viewWidth]: width 1000, slideX 900 and dx 300 give 1000.
		float setSlide = Math.min(viewWidth, Math.max(-viewWidth, slideX + dx));
		
		if (!leftEnabled && setSlide > 0) setSlide = 0;
		if (!rightEnabled && setSlide < 0) setSlide = 0;
		
		// Only a real change cancels the pending scroll step and redraws; the Scroller itself is
		// not stopped, which stopScroll does.
		if (slideX != setSlide) {
			
			slideX = setSlide;
	
			removeCallbacks(scrollRunnable);
			postInvalidate();
			
		}
		
	}
	
	public void setSlideX(float slideX) {
		
		float setSlide = Math.min(viewWidth, Math.max(-viewWidth, slideX));

		if (!leftEnabled && setSlide > 0) setSlide = 0;
		if (!rightEnabled && setSlide < 0) setSlide = 0;
		
		if (this.slideX != setSlide) {
			
			this.slideX = setSlide;
	
			removeCallbacks(scrollRunnable);
			postInvalidate();
						
		}
		
	}
	
	public void stopScroll() {
		if (!scroller.isFinished())
			scroller.abortAnimation();
	}
	
	public void showLeftPage() {
		
		// Example with width 1000: from slideX -700 it scrolls back to 0 over 700 ms; from 200 it
		// moves by 800 to 1000 over 800 ms, the duration equalling the distance.
		if (slideX >= viewWidth) return;
		
		if (slideX < -viewWidth / 2) {
			scroller.startScroll((int)slideX, 0, (int)-slideX, 0, (int)-slideX);
		} else if (leftEnabled) {
			scroller.startScroll((int)slideX, 0, (int)(viewWidth - slideX), 0, (int)(viewWidth - slideX));
		}
		// Posted even when no scroll was started, so computeScroll still runs once and settles the
		// screen.
		postRunnable(scrollRunnable, 0);
		
	}

	public boolean leftEnabled = true;
	public boolean rightEnabled = true;
	
	@Override
	public void computeScroll() {

        // computeScrollOffset is false once the animation ends or when none was started, which
        // leads to the settling branch.
        if (scroller.computeScrollOffset()) {
        	
            slideX = scroller.getCurrX();
            
    		if (slideListener != null) {
                slideListener.onSlide();
            }
    		
            postInvalidate();

            // Each step reschedules itself every settleDelay ms until the scroller finishes.
            postRunnable(scrollRunnable, settleDelay);

        } else {

        	// Past half the width either way counts as a page: width 1000 and slideX -600 select
        	// screen 2, reported as onScreenRight.
        	if (slideX < -viewWidth/2) {
        		setScreen(2);
        	} else if (slideX > viewWidth /2) {
        		setScreen(1);
        	} else {
        		setScreen(0);
        	}
        	
        }
        
    
    }	

	public void showRightPage() {
		
		if (slideX <= -viewWidth) return;
		
		// Mirror of showLeftPage: from slideX 700 it returns to 0 over 700 ms; from -200 it moves
		// by -800 to -1000 over 800 ms.
		if (slideX > viewWidth/2) {
			scroller.startScroll((int)slideX, 0, (int)-slideX, 0, (int)slideX);
		} else if (rightEnabled) {
			scroller.startScroll((int)slideX, 0, (int)-(viewWidth + slideX), 0, (int)(viewWidth + slideX));
		}
		postRunnable(scrollRunnable, 0);
		
	}

	@Override
	public void draw(Canvas canvas) {
		if (viewWidth > 0)
			canvas.clipRect(slideX, 0, viewWidth + slideX, viewHeight);
		super.draw(canvas);
	}

    private void setScreen(int nextScreen) {
    	
		// Listeners are told only when the screen index changes; any index other than 1 or 2
		// reports onCenter.
		if (screen == nextScreen) return;
		screen = nextScreen;
    	
    	if (slideListener != null) {
            switch (screen) {
 	           default:
 	        	   slideListener.onCenter();
 	           break;
	           case 1:
	        	   slideListener.onScreenLeft();
	           break;
	           case 2:
	        	   slideListener.onScreenRight();
	           break;
            }
        }
    	
	}

	public void snapToNearest() {
		if (slideX < -viewWidth/2) {
    		showRightPage();
    	} else if (slideX > viewWidth /2) {
    		showLeftPage();
    	} else {
    		// Within half a width the content returns to 0 over |slideX| ms, for example 400 ms
    		// from -400.
    		scroller.startScroll((int)slideX, 0, (int)-slideX, 0, (int)Math.abs(slideX));
    		postRunnable(scrollRunnable, 0);
    	}
	}

	public float getSlideX() {
		return slideX;
	}


}
