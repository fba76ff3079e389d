/*
 * Turns finance tree nodes into rows of the financial_item layout and reuses inflated rows through
 * a ViewHolder kept in the view tag. Each row shows the node's icon, its money and date texts, and
 * a withdrawal button whose background comes from the node. The base TreeListViewAdapter handles
 * sorting, expansion, indentation and clicks.
 */
package drarotor.tree;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.R;

import java.util.List;

public class SimpleTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    private Context context;

    /**
     * Passes everything to the base constructor, which builds the sorted node list from the
     * annotated bean fields; the declared exceptions come from that step.
     */
    public SimpleTreeListViewAdapter(ListView mTree, Context context,
                                     List<T> datas, int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        // A new row is inflated and looked up only when the list has no recycled view to offer;
        // otherwise the holder saved in the tag is reused.
        SimpleTreeListViewAdapter<T>.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.financial_item, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.treenode_icon);
			viewHolder.mTime= (TextView) convertView.findViewById(R.id.TXT_TIME);
			viewHolder.mTmoney=(TextView) convertView.findViewById(R.id.TXT_MONEY);
			viewHolder.commit=(TextView) convertView.findViewById(R.id.BTN_COMMIT);
			
			convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An icon of -1 means the node has none. INVISIBLE, rather than GONE, keeps the space, so
        // the texts line up with the rows that do have icons.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
		// getCommit holds a drawable resource id used as the button background, and -1 hides the
		// button. The button text is set again here on each bind.
		if(node.getCommit()==-1){
			 viewHolder.commit.setVisibility(View.INVISIBLE);
		}else{
			 viewHolder.commit.setVisibility(View.VISIBLE);
			 Log.i("------68TREE------", node.getIsclose());
				 viewHolder.commit.setBackgroundResource(node.getCommit());
				 viewHolder.commit.setText("提取");
				 Log.i("------70TREE------", node.getIsclose());
		}
		
        viewHolder.mTmoney.setText(node.getMoney());
        viewHolder.mTime.setText(node.getDate());
        notifyDataSetChanged();
        
        return convertView;
    }
    /**
     * Caches the four child views, so findViewById runs once for each inflated row and not on
     * every bind.
     */
    private final class ViewHolder {
        public TextView commit;
        ImageView icon;
		public TextView mTime;
		public TextView mTmoney;
	}

}
