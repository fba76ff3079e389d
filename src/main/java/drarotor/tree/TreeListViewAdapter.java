/*
 * Shows a tree of finance nodes as a flat list. It keeps all the nodes in mAllNodes and the
 * expanded, visible subset in mNodes, and it rebuilds mNodes after each change. A tap toggles
 * expansion. If the tapped node's isclose is "0", the tap also posts a withdrawal request built
 * from the node's date and money and marks the node "1" at once. A failed request, or a reply
 * carrying error text, sets it back to "0". Subclasses build each row in getConvertView, and
 * getView indents the row by tree level.
 */
package drarotor.tree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.DataParse;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * list列表的所有节点
     */
    protected List<Node> mAllNodes;
    /**
     * list列表显示的节点
     */
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;
    private OnTreeNodeClickListener onTreeNodeClickListener;
	/**
	 * The client and the progress dialog are created again on every tap. The request and the error
	 * dialog use the ones from the most recent tap.
	 */
	private AsyncHttpClient mHttpClient;
	private ProgressDialog mProgressDag;


    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * TreeHelper.getSortedNodes receives defaultExpandLevel and reads the beans' annotated fields,
     * which is where the declared reflection exceptions come from.
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
                               int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        mContext = context;
        /**
         * 对所有的Node进行排序
         */
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        /**
         * 过滤出可见的Node
         */
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);
        /**
         * 设置节点点击时，可以展开以及关闭；并且将ItemClick事件继续往外公布
         */
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                expandOrCollapse(position);
                mProgressDag=new ProgressDialog(mContext);
        		mProgressDag.setMessage(mContext.getString(R.string.loading));
        		mHttpClient=new AsyncHttpClient();	
            	// isclose must be non-null, because equals is called on it. With "0", a request is
            	// sent and the node becomes "1". With "1", only the listener is told. Any other
            	// value does nothing.
            	if(mNodes.get(position).getIsclose().equals("0")){
            		HttpPostItem(mNodes,position);
            		Log.i("------110TREE------", mNodes.get(position).getIsclose());
            		// The node is marked "1" before the reply arrives, so a second tap on it only
            		// notifies the listener and does not post a second request. The failure paths
            		// set it back to "0".
            		mNodes.get(position).setIsclose("1");
            		mNodes=TreeHelper.filterVisibleNode(mAllNodes);
            		notifyDataSetChanged();//更新adapter
            		Log.i("------112TREE------", mNodes.get(position).getIsclose());
               if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(mNodes.get(position),
                            position);
            		} 
               
            	}else if(mNodes.get(position).getIsclose().equals("1")){
            		 if (onTreeNodeClickListener != null) {
                         onTreeNodeClickListener.onClick(mNodes.get(position),
                                 position);
                 		}  
            	}
            }


        });
    }

    protected CharSequence getString(int loading) {
		return null;
	}
    
	/**
     * 相应ListView的点击事件
     *
     * @param position
     */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        if (n != null) {// 排除传入参数错误异常
            if (!n.isLeaf()) {
                n.setExpand(!n.isExpand());
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();// 刷新视图
            }
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertViesw, ViewGroup parent) {
        Node node = mNodes.get(position);
        View res=getConvertView(node, position, convertViesw, parent);
        res.setPadding(node.getLevel()*30, 3, 3, 3);
        return res;
    }

    public abstract View getConvertView(Node node, int position,
                                        View convertView, ViewGroup parent);
    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

	/**
	 * The callbacks find the node through the list passed in, so when onItemClick later assigns a
	 * new list to the mNodes field, the node they update does not change.
	 */
	private void HttpPostItem(List<Node> mNodes, int position) {
		mProgressDag.show();
		mHttpClient.post(mContext, IConstants.REQUEST_SERVER_URL,DataPackage.getFinanceItemParam(mNodes.get(position).getDate(),mNodes.get(position).getMoney(),0) , new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				mProgressDag.dismiss();
				parseFinanceItemResult(response, mNodes.get(position));				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable e, JSONObject errorResponse) {
				Log.i(" ====================", "107");
				mProgressDag.dismiss();
				mNodes.get(position).setIsclose("0");
				notifyDataSetChanged();
				networkError(IConstants.ERROR_NETWORK);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwa) {
				Log.i(" ====================", "113"+"-----------"+responseString);
				mProgressDag.dismiss();
				mNodes.get(position).setIsclose("0");
				notifyDataSetChanged();
				networkError(IConstants.ERROR_NETWORK);
			}
		});
	}
	/**
	 * Empty error text from DataParse means the request was accepted, and the node stays "1". Any
	 * other text puts it back to "0". A JSONException is only printed, and the node stays "1".
	 */
	private void parseFinanceItemResult(JSONObject response, Node node) {
		try {
			String msg = DataParse.parseErrorInfo(response);
			Log.i("-----251----", String.valueOf(msg));
				if (msg.equals("")) {
					Toast.makeText(mContext, "已提交申请！！", Toast.LENGTH_SHORT).show();
				} else {
					node.setIsclose("0");
					notifyDataSetChanged();
					Toast.makeText(mContext, "提取失败！", Toast.LENGTH_SHORT).show();
				}		
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	  /**
	   * Builds the dialog message from the error code through KernelManager.getErrorMsg. Because
	   * mProgressDag is dismissed here, a row must have been tapped before this is called, since
	   * that tap is what creates the dialog.
	   */
	  public void networkError(int error){
	    	AlertDialog.Builder alertBuild=new AlertDialog.Builder(mContext);
	    	alertBuild.setMessage(KernelManager.getErrorMsg(mContext, error));
	    	alertBuild.setTitle(R.string.app_name);
	    	alertBuild.setIcon(R.drawable.ic_launcher);
	    	alertBuild.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	    	alertBuild.create().show();
	    	mProgressDag.dismiss();
	    }
}
