/*
 * Binds each VerifyHistory record to an invite_item ranking row, filling its name, count and
 * amount text views through one chained ViewHolder call.
 */
package drarotor.adapter;

import android.content.Context;

import drarotor.utils.CommonAdapter;
import drarotor.utils.ViewHolder;

import com.drarotor.Bean.VerifyHistory;
import com.drarotor.R;

import java.util.List;

public class CommissionRankingAdapter extends CommonAdapter<VerifyHistory> {

	public CommissionRankingAdapter(Context context, List<VerifyHistory> mDatas,
			int layoutId) {
		super(context, mDatas, R.layout.invite_item);
	}

	@Override
	public void convert(ViewHolder holder, VerifyHistory t) {
		holder.setText(R.id.TXT_NAME, t.getPtName()).setText(R.id.TXT_NUM,
				t.getNum()).setText(R.id.TXT_AMOUNT, t.getAmount());
	}

}
