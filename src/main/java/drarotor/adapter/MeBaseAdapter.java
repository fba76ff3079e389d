/*
 * A fragment that builds the view for one order row for a ListView. It finds the AdapterList
 * wrapped inside the list's HeaderViewListAdapter, takes the item at the given position, treats it
 * as a RequestResult.MeOrder and writes four of its fields into order_item's text views, reusing
 * cached views when a row is recycled.
 */
package drarotor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.Bean.OrderMe;
import com.drarotor.R;
import com.drarotor.common.AdapterList;
import com.drarotor.common.BaseFragment;
import com.drarotor.data.RequestResult;
import com.drarotor.listener.IAdapterItem;
import com.drarotor.listener.IAdapterList;

import java.util.ArrayList;

public class MeBaseAdapter extends BaseFragment implements IAdapterList
{
	
	private ArrayList<OrderMe> arrayList = new ArrayList<OrderMe>();
	
	class ViewHolder{
		public TextView mTnumber,mTime,mType,mTmoney;
		
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent)
	{
		// ListView 的适配器
		ListView listView=(ListView)parent;
		// Casts assume the parent is a ListView whose adapter is a HeaderViewListAdapter wrapping
		// an AdapterList; any other setup throws ClassCastException.
		HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter)listView.getAdapter();
		AdapterList adapter = (AdapterList)headerAdapter.getWrappedAdapter(); // 获取内容
		IAdapterItem item = adapter.getItem(position);

		ViewHolder holder=null;
		
		// Uses getActivity(), so the fragment must be attached when rows are drawn.
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		
		// Every item is expected to be a MeOrder; any other IAdapterItem makes this cast fail.
		RequestResult.MeOrder meOrder=(RequestResult.MeOrder)item;
		
		if(convertView==null){
			
			convertView=inflater.inflate(R.layout.order_item, null);
			holder = new ViewHolder();
			
			holder.mTnumber=(TextView)convertView.findViewById(R.id.TXT_NUMBER);
			holder.mTime=(TextView)convertView.findViewById(R.id.TXT_TIME);
			holder.mType=(TextView)convertView.findViewById(R.id.TXT_TYPE);
			holder.mTmoney=(TextView)convertView.findViewById(R.id.TXT_MONEY);
			
			convertView.setTag(holder);
			
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.mTnumber.setText(meOrder.orderId);

		holder.mTime.setText(meOrder.updateTime);
		// Concatenating with an empty string passes text, so setText shows the value itself and
		// never treats a number as a resource id.
		holder.mType.setText(meOrder.washType+"");
		holder.mTmoney.setText(meOrder.cxPrice+"");
		return convertView;
	}


}
