/*
 * Stacks a hidden header hint, the subclass's scrolling view and a hidden footer hint vertically.
 * Each gesture is classified once, on the first move past the touch slop, as a pull down or up
 * depending on what the subclass reports as ready; from then on onInterceptTouchEvent takes the
 * events away from the child. Releasing beyond the trigger distance marks a refresh, records its
 * type for getRefreshType and calls the listener; no new pull starts until onRefreshComplete
 * clears the flag and hides both hints.
 */
package drarotor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view: pulling it down at its top or up at its bottom and releasing starts a
 * refresh of that type, reported to the OnRefreshListener until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 下拉 */
	public static final int PULL_DOWN = 1;
	/** 上拉 */
	public static final int PULL_UP = 2;

	protected final T mRefreshableView;
	private final TextView mHeaderHint;
	private final TextView mFooterHint;
	private final int mTouchSlop;
	private final int mTriggerDistance;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private int mPullType;
	private int mRefreshType;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// mTouchSlop has to be set before createHint, which pads the hints with it.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTriggerDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeaderHint = createHint(context);
		addView(mHeaderHint);
		// Called from this constructor, before subclass fields are initialised, so implementations
		// must not depend on their own fields.
		mRefreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 lets the scrolling view take all the space the visible hints
		// leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mFooterHint = createHint(context);
		addView(mFooterHint);
	}

	private TextView createHint(Context context) {
		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(0, mTouchSlop, 0, mTouchSlop);
		hint.setVisibility(View.GONE);
		return hint;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** 1 下拉刷新，2 上拉加载 */
	public final int getRefreshType() {
		return mRefreshType;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderHint.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.GONE);
	}

	private TextView hintFor(int type) {
		return type == PULL_DOWN ? mHeaderHint : mFooterHint;
	}

	/** Follows the gesture and tells whether it has become a pull. */
	private boolean isPulling(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			// A new gesture forgets the previous pull type; once set, the type stays fixed until
			// release.
			mPullType = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && mPullType == 0) {
			float distance = ev.getY() - mDownY;
			if (distance > mTouchSlop && isReadyForPullDown()) {
				mPullType = PULL_DOWN;
			} else if (distance < -mTouchSlop && isReadyForPullUp()) {
				mPullType = PULL_UP;
			}
		}
		return mPullType != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isPulling(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isPulling(ev)) {
			// Claiming the down event keeps the rest of the gesture coming here when no child took
			// it.
			return ev.getAction() == MotionEvent.ACTION_DOWN;
		}
		// Distance is measured from the down point: at density 2 the trigger is 100px, so a 120px
		// drag shows the release text.
		boolean far = Math.abs(ev.getY() - mDownY) > mTriggerDistance;
		TextView hint = hintFor(mPullType);
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			hint.setVisibility(View.VISIBLE);
			hint.setText(far ? "松开刷新" : (mPullType == PULL_DOWN ? "下拉刷新" : "上拉加载更多"));
		} else if (ev.getAction() == MotionEvent.ACTION_UP && far && mListener != null) {
			mRefreshing = true;
			mRefreshType = mPullType;
			mPullType = 0;
			hint.setText("正在刷新…");
			mListener.onRefresh();
		} else if (ev.getAction() != MotionEvent.ACTION_DOWN) {
			// Any other release or cancel hides the hint and drops the pull without refreshing,
			// including a far release with no listener set.
			hint.setVisibility(View.GONE);
			mPullType = 0;
		}
		return true;
	}
}
