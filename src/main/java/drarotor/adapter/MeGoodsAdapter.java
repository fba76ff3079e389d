/*
 * Binds each OrderMe to a goods row: update time, wash type, price and count go in as text, and
 * the photo is loaded asynchronously by Universal Image Loader. All rows share one display-options
 * object.
 */
package drarotor.adapter;

import android.content.Context;
import android.widget.ImageView;

import drarotor.utils.CommonAdapter;
import drarotor.utils.ViewHolder;

import com.drarotor.Bean.OrderMe;
import com.drarotor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MeGoodsAdapter extends CommonAdapter<OrderMe>
{
	/**
	 * The same placeholder drawable is used while loading, for an empty URI and on failure. Loaded
	 * images are cached in memory and on disk, and EXIF orientation is applied.
	 */
	private DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.goods_picture)
	    .showImageForEmptyUri(R.drawable.goods_picture)
	    .showImageOnFail(R.drawable.goods_picture)
		.cacheInMemory(true)	
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	
	public MeGoodsAdapter(Context context, List<OrderMe> mDatas, int layoutId)
	{
		super(context, mDatas, R.layout.goods_item);
	}

	@Override
	public void convert(ViewHolder holder, OrderMe t)
	{
		// The numeric price and count are turned into strings by appending "" before they are set
		// as text.
		holder.setText(R.id.ID_TXT_TIME, t.getUpdateTime())
		      .setText(R.id.ID_TXT_TYPE, t.getWashType())
		      .setText(R.id.ID_TXT_CASH, t.getCxPrice()+"")
		      .setText(R.id.TXT_COUNT, t.getCount()+""); 
		
	    	ImageView imageView = holder.getView(R.id.ID_IMG_PHOTO);
	    	// A null or empty photo URI shows goods_picture at once, through showImageForEmptyUri.
	    	ImageLoader.getInstance().displayImage(t.getPhoto(),imageView,mImageOptions);
		
	}

}
