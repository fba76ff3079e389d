/*
 * Binds each OrderMe to an order row. It shows time, wash type and price, plus a status button and
 * an order number. Both of these depend on the isclose flag: verified orders show the full id, and
 * unverified ones show a masked id.
 */
package drarotor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import drarotor.utils.CommonAdapter;
import drarotor.utils.ViewHolder;

import com.drarotor.Bean.OrderMe;
import com.drarotor.R;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

@SuppressLint("NewApi") 
public class MeOrderAdapter extends CommonAdapter<OrderMe> 
{
	private AsyncHttpClient mHttpClient;
	private Context context;
	public MeOrderAdapter(Context context, List<OrderMe> mDatas, int layoutId)
	{
		super(context, mDatas, R.layout.order_item);
		this.context = context;
		mHttpClient = new AsyncHttpClient();
	}

	@Override
	public void convert(ViewHolder holder, OrderMe t) 
	{
		String orderId = t.getOrderId();
		// Keeps the first two and last two characters of the id around "***", for example
		// "20170815" becomes "20***15". An id shorter than two characters makes substring throw.
		String orId = orderId.substring(0, 2) + "***"+orderId.substring(orderId.length()-2, orderId.length());
		TextView mTxtOrId = holder.getView(R.id.TXT_NUMBER);
		holder.setText(R.id.TXT_TIME, t.getUpdateTime())
		      .setText(R.id.TXT_TYPE, t.getWashType())
		      .setText(R.id.TXT_MONEY, t.getCxPrice()+"");

		     TextView textView = holder.getView(R.id.BTN_COMMIT);
		     // "1" gives a dark frame labelled 已验证 and the full id. "0" gives a red frame labelled
		     // 未验证 and the masked id. Any other value leaves the button and number view as they
		     // were last set, and a null flag throws.
		     if(t.getIsclose().equals("1"))
		     {
		    	textView.setBackground(context.getResources().getDrawable(R.drawable.dark_frame));
		       	textView.setText("已验证");
		       	mTxtOrId.setText(orderId);
		     }else if(t.getIsclose().equals("0"))
		     {
		    	textView.setBackground(context.getResources().getDrawable(R.drawable.red_frame));
		     	textView.setText("未验证");
		     	mTxtOrId.setText(orId);
		    }
	}

}
