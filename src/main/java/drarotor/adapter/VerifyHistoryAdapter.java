/*
 * Binds each VerifyHistory record to a row. The order id, date, type and price are copied straight
 * into the four text fields of the test_item layout, with no formatting.
 */
package drarotor.adapter;

import android.content.Context;

import drarotor.utils.CommonAdapter;
import drarotor.utils.ViewHolder;

import com.drarotor.Bean.VerifyHistory;
import com.drarotor.R;

import java.util.List;

public class VerifyHistoryAdapter extends CommonAdapter<VerifyHistory>
{
	public VerifyHistoryAdapter(Context context, List<VerifyHistory> mDatas,int layoutId)
	{
		super(context, mDatas, R.layout.test_item);
	}
	@Override
	public void convert(ViewHolder holder, VerifyHistory t)
	{
		holder.setText(R.id.TXT_ID, t.getOrderId())
		      .setText(R.id.LINEAR_DATE, t.getDate())
		      .setText(R.id.LINEAR_TYPE, t.getType())
		      .setText(R.id.PRICE, t.getPrice()); 
	}

}
