/*
 * Shows each VerifyHistory record as one row of the about_expense_item layout, copying five of its
 * fields into the row's text views through the CommonAdapter and ViewHolder helpers.
 */
package drarotor.adapter;

import android.content.Context;

import drarotor.utils.CommonAdapter;
import drarotor.utils.ViewHolder;

import com.drarotor.Bean.VerifyHistory;
import com.drarotor.R;

import java.util.List;

public class AboutExpenseAdapter extends CommonAdapter<VerifyHistory> 
{
	int id;

	public AboutExpenseAdapter(Context context, List<VerifyHistory> mDatas,
			int layoutId) {
		super(context, mDatas, R.layout.about_expense_item);
		id=layoutId;
	}

	@Override
	public void convert(ViewHolder holder, VerifyHistory t) 
	{
		// Each setText returns the holder, so the calls chain; string concatenation turns the
		// price into text.
		holder.setText(R.id.TXT_NAME, t.getPtName())
		.setText(R.id.TXT_SHOP, t.getcName())
		.setText(R.id.TXT_TYPE, t.getdTitle())
		.setText(R.id.LINEAR_DATE, t.getDate())
		.setText(R.id.PRICE, t.getmPrice()+"");
	}
	
	

}
