/*
 * Hosts the game's screens as stacked full-size children and switches which one the user drags.
 * The set*Face methods copy state from a GameSession into the children, set each child's
 * visibility and pick topView, the child that onTouchEvent slides. That child reports back through
 * the SlideListener callbacks, which turn its final position into a UiListener request chosen by
 * its id. While the play screen is dragged, its slide direction decides whether the pause screen
 * or the next-round preview shows beneath it. Touches do nothing until a face method has set
 * topView.
 */
package com.lordaro.coolor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lordaro.util.DebugLog;
import com.lordaro.widget.PulledView;
import com.lordaro.widget.SlideListener;
import com.lordaro.coolor.R;
import com.lordaro.coolor.game.GameSession;

public class GameView extends ViewGroup implements SlideListener {

	/**
	 * Receives the user's requests; while null, each callback drops its request silently.
	 */
	private UiListener listener = null;

	private PlayScreenView gameView;
	/**
	 * Preview of the next round, shown beneath the play screen; it has no hints or arrow and
	 * ignores clicks.
	 */
	private PlayScreenView nextGameView;
	private PauseOverlayView loseView;
	private PauseView pauseView;
	private WelcomeView welcomeView;
	private ProgressBar waitProgress;
	/**
	 * Recomputed on each measure; here only its margin is read, to size the wait spinner.
	 */
	private ScreenMetrics metrics = new ScreenMetrics();

	// Swipe stuff
	private int touchState = TOUCH_STATE_REST;
	/**
	 * Last x seen during the gesture; each drag move slides by the difference from it and then
	 * replaces it.
	 */
	private float touchX;
	/**
	 * Distance in pixels the finger must travel from the down point before a drag starts, so a tap
	 * never slides the view.
	 */
	private int touchSlop;
	private int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	/**
	 * The child that drags move and whose id decides what the slide callbacks request; null until
	 * a set*Face call.
	 */
	private PulledView topView = null;

	static final int TOUCH_STATE_REST = 0;
	static final int TOUCH_STATE_SCROLLING = 1;

	public GameView(Context context) {
		super(context);
		ViewConfiguration config = ViewConfiguration.get(getContext());
		touchSlop = config.getScaledTouchSlop();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();

		loseView = new PauseOverlayView(context);
		loseView.rightEnabled = false;
		loseView.setId(R.id.viewLose);
		loseView.setSlideListener(this);

		welcomeView = new WelcomeView(context);
		welcomeView.rightEnabled = false;
		welcomeView.setId(R.id.viewWelcome);
		welcomeView.setSlideListener(this);

		gameView = new PlayScreenView(context);
		gameView.setId(R.id.viewGame);
		gameView.setClickable(false);
		gameView.setSlideListener(this);

		pauseView = new PauseView(context);

		nextGameView = new PlayScreenView(context);
		nextGameView.setArrowVisibility(false);
		nextGameView.hideHints();
		nextGameView.setClickable(false);

		LayoutInflater factory = LayoutInflater.from(context);
		waitProgress = (ProgressBar)factory.inflate(R.layout.wait_progress, null);
		waitProgress.setVisibility(View.GONE);

		setClickable(true);

		// Order matters: later children draw over earlier ones, so the preview and pause screen
		// lie under the play screen, the welcome screen lies under the lose screen, and the
		// spinner is drawn over all of them.
		addView(nextGameView);
		addView(pauseView);
		addView(gameView);
		addView(welcomeView);
		addView(loseView);
		addView(waitProgress);
	}

	// Shows the view lying under the game view on the side it is slid to
	@Override
	public void onSlide() {
		// Only the play screen reveals anything; a positive slide uncovers the preview, a negative
		// one the pause screen, and a slide of exactly 0 leaves visibility as it is.
		if (topView == gameView && topView.getSlideX() > 0f) {
			pauseView.setVisibility(View.GONE);
			nextGameView.setVisibility(View.VISIBLE);
		} else if (topView == gameView && topView.getSlideX() < 0f) {
			pauseView.setVisibility(View.VISIBLE);
			nextGameView.setVisibility(View.GONE);
		}
	}

	public void setGameFace(GameSession gameSession, boolean animateFirstDial) {
		gameView.stopScroll();
		gameView.setSlideX(0);
		// Left slides stay blocked unless the round is matched, where the branch below turns them
		// back on.
		gameView.leftEnabled = false;
		gameView.animateDial(gameSession.currentRound.getCurrentColor(), animateFirstDial);
		gameView.setCircletColor(gameSession.currentRound.getTargetColor());
		// The bar shows what remains: a session progress of 0.3 is drawn as 0.7.
		gameView.setProgress(1f - gameSession.getProgress());
		// A level of 0 or less keeps whatever level text the view showed before.
		if (gameSession.currentRound.getLevel() > 0) {
			gameView.setLevel(gameSession.currentRound.getLevel());
		}
		if (gameSession.currentRound.isMatch()) {
			gameView.setCaption(getResources().getString(R.string.text_slide));
			gameView.setArrowVisibility(true);
			gameView.leftEnabled = true;
		} else {
			gameView.setScore(gameSession.score);
			gameView.setArrowVisibility(false);
			gameView.leftEnabled = false;
		}

		if (gameSession.nextRound.getLevel() > 0) {
			nextGameView.setLevel(gameSession.nextRound.getLevel());
		}
		nextGameView.setCaption(gameSession.pickMotto(getResources()));
		nextGameView.animateDial(gameSession.nextRound.getCurrentColor(), false);
		nextGameView.setCircletColor(gameSession.nextRound.getTargetColor());

		// The preview stays GONE until onSlide or a drag reveals it.
		topView = gameView;
		loseView.setVisibility(GONE);
		welcomeView.setVisibility(GONE);
		gameView.setVisibility(VISIBLE);
		pauseView.setVisibility(VISIBLE);
		nextGameView.setVisibility(GONE);

		// postInvalidate may be called from any thread and schedules the redraw on the UI thread.
		postInvalidate();
	}

	@Override
	public void onCenter() {
		if (topView == null) {
			DebugLog.trace(this, "onCenter() called without top view!");
		} else {
			// Only the play screen returning to centre means anything: it asks the listener to
			// resume.
			switch (topView.getId()) {
				case R.id.viewGame:
					if (listener != null) {
						listener.onUiWantResume();
					}
					break;
				default:
					DebugLog.trace(this, "onCenter() called with view id=" + topView.getId());
					break;
			}
		}
	}

	@Override
	public void onScreenLeft() {
		if (topView == null) {
			DebugLog.trace(this, "onScreenLeft() called without top view!");
		} else {
			// A left exit means something different per screen: welcome starts a game, play moves
			// to the next round, lose returns to welcome.
			switch (topView.getId()) {
				case R.id.viewWelcome:
					if (listener != null) {
						listener.onUiWantGame();
					}
					break;
				case R.id.viewGame:
					if (listener != null) {
						listener.onUiWantNextRound();
					}
					break;
				case R.id.viewLose:
					if (listener != null) {
						listener.onUiWantWelcome();
					}
					break;
				default:
					DebugLog.trace(this, "onScreenLeft() called with view id=" + topView.getId());
					break;
			}
		}
	}

	@Override
	public void onScreenRight() {
		if (topView == null) {
			DebugLog.trace(this, "onScreenRight() called without top view!");
		} else {
			switch (topView.getId()) {
				case R.id.viewGame:
					if (listener != null) {
						listener.onUiWantPause();
					}
					break;
				default:
					DebugLog.trace(this, "onScreenRight() called with view id=" + topView.getId());
					break;
			}
		}
	}

	public PlayScreenView getGameView() {
		return gameView;
	}

	public PauseView getPauseView() {
		return pauseView;
	}

	public WelcomeView getWelcomeView() {
		return welcomeView;
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r-l;
		int h = b-t;
		loseView.layout(0, 0, w, h);
		welcomeView.layout(0, 0, w, h);
		gameView.layout(0, 0, w, h);
		pauseView.layout(0, 0, w, h);
		nextGameView.layout(0, 0, w, h);
		waitProgress.layout(0, 0, waitProgress.getMeasuredWidth(), waitProgress.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The offered sizes are taken as they are, whatever the spec mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Metrics must be computed first, since the spinner's size below comes from them.
		metrics.computeLayout(width, height);

		loseView.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		welcomeView.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		gameView.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		pauseView.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		nextGameView.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The spinner is a square with side margin; for a 1920 px tall view that is round(0.04 *
		// 1920) = 77 px.
		waitProgress.measure(
				MeasureSpec.makeMeasureSpec(metrics.margin, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(metrics.margin, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// With no topView, events are still consumed but change nothing.
		if (topView != null) {
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);

			int action = event.getAction();
			float x = event.getX();

			DebugLog.log(this, "onTouchEvent() " + action + ", " + touchState);

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Halts any settling motion so the finger picks the view up where it is.
				topView.stopScroll();
				touchState = TOUCH_STATE_REST;
				touchX = x;
				break;
			case MotionEvent.ACTION_CANCEL:
				touchState = TOUCH_STATE_REST;
				if (topView.getSlideX() != 0) {
					topView.snapToNearest();
				}
				break;
			case MotionEvent.ACTION_UP:
				// release, no cancel
				if (touchState == TOUCH_STATE_SCROLLING) {
					// Velocity in pixels per second, capped at the system's maximum fling speed.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int velocityX = (int) velocityTracker.getXVelocity();

					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}

					// A fling faster than 1000 px/s pages in its direction however far the view
					// has moved: positive velocity calls showLeftPage, negative calls
					// showRightPage. A slower release snaps a partly slid view to its nearest
					// page.
					if (velocityX > 1000) {
						topView.showLeftPage();
					} else if (velocityX < -1000) {
						topView.showRightPage();
					} else if (topView.getSlideX() != 0) {
						topView.snapToNearest();
					}

					touchState = TOUCH_STATE_REST;
				} else if (topView.getSlideX() != 0) {
					// A tap that halted a slide lets the view settle on the nearest page.
					topView.snapToNearest();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(touchState == TOUCH_STATE_SCROLLING) {
					// The delta is truncated to whole pixels before touchX is replaced, so the
					// fraction of each move is dropped.
					int delta = (int)(x - touchX);
					touchX = x;
					topView.slideBy(delta);

					// Same reveal rule as onSlide, applied on every move so the right screen shows
					// beneath while the finger drags.
					if (topView == gameView && topView.getSlideX() > 0f) {
						pauseView.setVisibility(View.GONE);
						nextGameView.setVisibility(View.VISIBLE);
					} else if (topView == gameView && topView.getSlideX() < 0f) {
						pauseView.setVisibility(View.VISIBLE);
						nextGameView.setVisibility(View.GONE);
					}


				} else {
					// A drag starts only once horizontal travel from the down point exceeds the
					// slop; vertical travel is not counted.
					int xDiff = (int)Math.abs(x - touchX);
					if (xDiff > touchSlop) {
						touchState = TOUCH_STATE_SCROLLING;
					}
				}
				break;
			default:
				break;
			}
		}

		// Always consuming the event keeps the rest of the gesture coming to this view.
		return true;
	}

	public void setGameProgress(GameSession gameSession) {
		// Inverted the same way as in setGameFace, so the bar counts down.
		gameView.setProgress(1f - gameSession.getProgress());
	}

	public void setListener(UiListener listener) {
		this.listener = listener;
	}

	public void setLoseFace(GameSession gameSession) {
		welcomeView.stopScroll();
		welcomeView.setSlideX(0);
		// The stored score from scorePrefs goes to the welcome screen only when it is above 0.
		if (gameSession.scorePrefs.getScore() > 0) {
			welcomeView.setScore(gameSession.scorePrefs.getScore());
		}

		loseView.stopScroll();
		loseView.setSlideX(0);

		// The lose screen is dragged, with the welcome screen already visible beneath it; a left
		// exit asks the listener for the welcome screen.
		topView = loseView;
		loseView.setVisibility(VISIBLE);
		welcomeView.setVisibility(VISIBLE);
		gameView.setVisibility(GONE);
		pauseView.setVisibility(GONE);
		nextGameView.setVisibility(GONE);

		postInvalidate();

		// The listener hears of the loss only after the screens have been switched.
		if (listener != null) {
			listener.onUiLose();
		}
	}

	public void setWaiting(boolean waiting) {
		waitProgress.setVisibility(waiting ? View.VISIBLE : View.GONE);
	}

	public void setWelcomeFace(GameSession gameSession) {
		welcomeView.stopScroll();
		welcomeView.setSlideX(0);
		if (gameSession.scorePrefs.getScore() > 0) {
			welcomeView.setScore(gameSession.scorePrefs.getScore());
		}

		if (gameSession.nextRound.getLevel() > 0) {
			nextGameView.setLevel(gameSession.nextRound.getLevel());
		}
		// The welcome screen's preview shows the session score rather than a motto.
		nextGameView.setScore(gameSession.score);
		nextGameView.animateDial(gameSession.nextRound.getCurrentColor(), false);
		nextGameView.setCircletColor(gameSession.nextRound.getTargetColor());

		// The welcome screen is dragged, with the next-round preview visible beneath it; a left
		// exit asks for a game.
		topView = welcomeView;
		loseView.setVisibility(GONE);
		welcomeView.setVisibility(VISIBLE);
		gameView.setVisibility(GONE);
		pauseView.setVisibility(GONE);
		nextGameView.setVisibility(VISIBLE);

		postInvalidate();
	}

}
