/*
 * Binds VerifyHistory records to commission_item rows and picks which two fields fill each row by
 * the mode number passed in as layoutId.
 */
package drarotor.adapter;

import android.content.Context;

import drarotor.utils.CommonAdapter;
import drarotor.utils.ViewHolder;

import com.drarotor.Bean.VerifyHistory;
import com.drarotor.R;

import java.util.List;

public class CommissionAdapter extends CommonAdapter<VerifyHistory> {

	int id;

	public CommissionAdapter(Context context, List<VerifyHistory> mDatas,
			int layoutId) {
		super(context, mDatas, R.layout.commission_item);
		this.id = layoutId;
	}

	@Override
	public void convert(ViewHolder holder, VerifyHistory t) {
		// Mode 1 shows name, then phone; any other mode shows uid, then name, in the same two text
		// views.
		if (id == 1) {
			holder.setText(R.id.TXT_DATE, t.getPtName()).setText(R.id.TXT_NAME,
					t.getPhone());
		} else {
			holder.setText(R.id.TXT_DATE, t.getUid()).setText(R.id.TXT_NAME,
					t.getPtName());
		}

	}

}
