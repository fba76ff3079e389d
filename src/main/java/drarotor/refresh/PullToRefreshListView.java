/*
 * Supplies a plain ListView and judges readiness from its child views.
 */
package drarotor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		View first = mRefreshableView.getChildAt(0);
		// An empty list is always ready; otherwise the first item must be showing with its top not
		// above the top padding.
		return first == null || mRefreshableView.getFirstVisiblePosition() == 0
				&& first.getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		int count = mRefreshableView.getCount();
		View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
		// Likewise for pulling up: the last item must be showing with its bottom inside the list's
		// height.
		return last == null || mRefreshableView.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= mRefreshableView.getHeight();
	}
}
