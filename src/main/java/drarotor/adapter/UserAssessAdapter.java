/*
 * Binds each UserAssess to a review row: masked mobile number, wash type, post date, service type
 * and rank. The rank is shown both as text and on a rating bar.
 */
package drarotor.adapter;

import android.content.Context;

import drarotor.utils.CommonAdapter;
import drarotor.utils.ViewHolder;

import com.drarotor.Bean.UserAssess;
import com.drarotor.R;

import java.util.List;

public class UserAssessAdapter extends CommonAdapter<UserAssess>
{
	private List<UserAssess> mDatas;
	public UserAssessAdapter(Context context, List<UserAssess> mDatas,
			int layoutId) 
	{
		super(context, mDatas, R.layout.user_item);
	}
	
	@Override
	public void convert(ViewHolder holder, UserAssess t) 
	{
		String phone = t.getMobile();
		// Keeps characters 0–2 and everything from index 7 on, for example "12345678901" becomes
		// "123****8901". A number shorter than seven characters makes substring throw.
		String middlePhone = phone.substring(0, 3)+"****"+phone.substring(7);
	      holder.setText(R.id.mobile, middlePhone)                       
	            .setText(R.id.wash_type, t.getWash_type()+"")    
	     		.setText(R.id.post_date, t.getPost_date())                                 
                .setText(R.id.service_type, t.getService_type())                     
                .setText(R.id.rank,t.getRank()+"");
	     // The same rank value drives both the text field and the star rating.
	     holder.setRatingBar(R.id.ID_RATING_SCORE,t.getRank());
	     

	     holder.getPosition();
	}
}
