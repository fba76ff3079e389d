/*
 * Drives the shop owner's "mine" screen. When the view is created it binds the rows, shows the
 * staff row only when the shop's isas flag permits it, and builds the avatar popup. Each resume
 * requests fresh shop info, fills the name, short name and address from the shop info held by
 * KernelManager, and chooses the avatar from the local cache, a download or the default image.
 * Changing the avatar is a chain of activity results: pick or capture, then the system crop
 * action, then a background upload whose parsed reply triggers a second POST on the UI thread.
 * Fields such as photoUri, bitmap and mAssess carry data from one step to the next, so the earlier
 * step must set them before the later one reads them.
 */
package com.drarotor.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import drarotor.headimg.FileImageUpload;
import drarotor.headimg.Userhead;
import drarotor.utils.BitmapUtil;

import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.activitys.fragment_activitys.Fragment_Setting;
import com.drarotor.common.BaseFragment;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.DataParse;
import com.drarotor.kernel.KernelException;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_me extends BaseFragment implements OnClickListener {
	private RelativeLayout mAddStaff;//我的员工
	private RelativeLayout mCall;//客服中心--CALL_CENTER
	private RelativeLayout mUserFeed;//意见反馈
	private RelativeLayout mbankcard;//银行卡
	private TextView Title;//标签
	private TextView user_id;
	private TextView user_address;
	private TextView phone;//用户名
	private EditText assess;
	private LinearLayout img;//个人信息
	private LinearLayout headSet;//头像上传相关
	private ImageView mHeadSet;
    private AlertDialog tempDialog; //弹出框
    private AsyncHttpClient mHttpClient; // 异步请求
	private PopupWindow mPopupWindow;// 头像
	private ProgressDialog mProgressDag;
	private ImageView mDefaultImg;
	public static final String KEY_PHOTO_PATH = "photo_path";
	/**
	 * The request codes SELECT_PIC_REQUEST_CODE, TAKE_PIC_REQUEST_CODE and PHOTO_REQUEST_CUT are
	 * how onActivityResult tells the three results apart, so their values must stay distinct.
	 */
	public static final int SELECT_PIC_REQUEST_CODE = 1;
	public static final int TAKE_PIC_REQUEST_CODE = 2;
	public static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Set by the camera button and read when the TAKE_PIC_REQUEST_CODE result arrives in a later
	 * callback, which is why it is a field and not a local.
	 */
	private Uri photoUri;
	/**
	 * Initialized when the fragment is constructed, so KernelManager's context must already exist
	 * before this fragment is created.
	 */
	SharedPreferences preferenceEditor = KernelManager._GetObject().getContext().getSharedPreferences("com.chexun_shop.local_shop_info", Context.MODE_PRIVATE);
	String path;
	private String path1;
	 /**
	  * Holds the most recent image. The crop result overwrites it, and uploadHead then writes it
	  * to disk.
	  */
	 Bitmap bitmap;
	private String mPhone;
	private String mPhoneName;
	private String picPath;
	private String uploadInfo;
	private String mAssess;
	private String info;
	private String isas;
	@Override
	@SuppressLint("InflateParams") 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.me_info, null);
		
		// Read once when the view is created, so a permission change is not reflected until the
		// view is rebuilt.
		isas=KernelManager._GetObject().getShopInfo().cxshopIsas;
		Title=(TextView) rootView.findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.mine);
		mPhone=KernelManager._GetObject().getShopInfo().cxshoptelphone;
		//我的员工
		mAddStaff=(RelativeLayout) rootView.findViewById(R.id.add_staff);
		/*isas字段为空或为1时没有权限*/
		if(isas!=null&&!isas.equals("")&&!isas.equals("1")){
			mAddStaff.setVisibility(View.VISIBLE);
			mAddStaff.setOnClickListener(this);
		}else{
			//没权限，不显示add staff 
			mAddStaff.setVisibility(View.GONE);
		}
		//客服中心
		mCall=(RelativeLayout) rootView.findViewById(R.id.call_center);
		mCall.setOnClickListener(this);
		//意见反馈
		mUserFeed=(RelativeLayout) rootView.findViewById(R.id.USER_FEEDBACK);
		mUserFeed.setOnClickListener(this);
		//银行卡
		mbankcard=(RelativeLayout) rootView.findViewById(R.id.ID_RLT_SCORE);
		mbankcard.setOnClickListener(this);
		//版本更新
		mUserFeed=(RelativeLayout) rootView.findViewById(R.id.ID_LAYOUT_EDITION);
		mUserFeed.setOnClickListener(this);
		//设置
		TextView textView=(TextView) rootView.findViewById(R.id.RIGHT_TITLE);
		textView.setOnClickListener(this);
		phone=(TextView) rootView.findViewById(R.id.me_phone);
		user_id=(TextView) rootView.findViewById(R.id.user_id);
		user_address=(TextView) rootView.findViewById(R.id.user_address);
		mProgressDag=new ProgressDialog(getActivity());
		mProgressDag.setMessage(getString(R.string.loading));
        mHttpClient = new AsyncHttpClient(); // 异步请求的
        //点击跳转
    	img=(LinearLayout) rootView.findViewById(R.id.layout_img);
    	img.setOnClickListener(this);
		//头像
    	headSet=(LinearLayout) rootView.findViewById(R.id.Layout_headSet);
    	headSet.setOnClickListener(this);
    	mHeadSet=(ImageView) rootView.findViewById(R.id.head_img_set);
    	mDefaultImg=(ImageView) rootView.findViewById(R.id.me_img);
    	// The popup is built once here and is only shown later from onClick.
    	changePhoto();
		return rootView;
	}
	/**
	* 头像编辑
	* */
	private void changePhoto() {
		View v=getActivity().getLayoutInflater().inflate(R.layout.personset_head, null);
		// The popup fills the screen, and a touch outside it can dismiss it.
		mPopupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setOutsideTouchable(true);
		Button mCamera=(Button) v.findViewById(R.id.btn_camera);
		Button mSelectPhone=(Button) v.findViewById(R.id.btn_selectphone);
		Button mCancel=(Button) v.findViewById(R.id.btn_cancel);
		mCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera output goes to a new MediaStore entry on external storage, so capture
				// is only offered while that storage is mounted.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					ContentValues values = new ContentValues();
					// Inserting an empty row gives the camera a Uri to write the photo into. That
					// same Uri is cropped once the capture result comes back.
					photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(intent, TAKE_PIC_REQUEST_CODE);
				}else{
					Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
				}
				mPopupWindow.dismiss();
			}
		});
		mSelectPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*"); //选择图片
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setAction(Intent.ACTION_GET_CONTENT);

                // From KitKat on the intent is started directly. On older versions it is wrapped
                // in a chooser. In both cases the action has already been replaced by
                // ACTION_GET_CONTENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                	startActivityForResult(intent, SELECT_PIC_REQUEST_CODE);
                } else {
                	startActivityForResult(Intent.createChooser(intent, "选择图片"),SELECT_PIC_REQUEST_CODE);
                }
				mPopupWindow.dismiss();
			}
		});
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("onResume", "onResume");
		//向服务器请求店铺信息
        HttpPost(KernelManager._GetObject().getShopInfo().cxshopId);
        //电话号码保护设置
        if(mPhone!=null && (!mPhone.equals(""))){
        // Keeps the first three characters and everything from index 7 on. For example,
        // "12345678901" becomes "123***8901".
        mPhoneName=mPhone.substring(0, 3)+"***"+mPhone.substring(7, mPhone.length());
        } else {mPhoneName=null;}
		if(KernelManager._GetObject().getShopInfo()!=null){
		// The short name and the address are shown only when the name, short name and address are
		// all non-null. Otherwise both views are cleared and a toast asks the user to complete the
		// information.
		if(KernelManager._GetObject().getShopInfo().cxshopName!=null&&KernelManager._GetObject().getShopInfo().cxshopsimple!=null&&KernelManager._GetObject().getShopInfo().cxshopAddress!=null) {	
		user_id.setText(KernelManager._GetObject().getShopInfo().cxshopsimple);
		user_address.setText(KernelManager._GetObject().getShopInfo().cxshopAddress);
		// The shop name is shown unless it is empty or the literal text "null". In that case the
		// masked phone is shown instead.
		if(KernelManager._GetObject().getShopInfo().cxshopName!=null && (!KernelManager._GetObject().getShopInfo().cxshopName.equals("")) && !KernelManager._GetObject().getShopInfo().cxshopName.equals("null")){
    	phone.setText(KernelManager._GetObject().getShopInfo().cxshopName);
		}else{
		phone.setText(mPhoneName);}
		}
		else{
		user_id.setText("");
		user_address.setText("");
		Toast.makeText(getActivity(), "您的信息不完整！请填写您的信息！", Toast.LENGTH_SHORT).show();
		}
		
		}
		// A head image saved locally under this shop id takes priority over the server image.
		if(Userhead.gethead(KernelManager._GetObject().getShopInfo().cxshopId+"")!=null){
			  mHeadSet.setVisibility(View.VISIBLE);
			  mDefaultImg.setVisibility(View.GONE);
			  mHeadSet.setImageBitmap(Userhead.gethead(KernelManager._GetObject().getShopInfo().cxshopId+""));
			  Log.i("255图片", Userhead.gethead(KernelManager._GetObject().getShopInfo().cxshopId+"")+"");
		}else if(KernelManager._GetObject().getShopInfo().cxshopImg.equals("null")&&KernelManager._GetObject().getShopInfo().cxshopImg.equals("")&&KernelManager._GetObject().getShopInfo().cxshopImg.isEmpty()){
			  if(KernelManager._GetObject().getShopInfo().cxshopImg.equals("null")||KernelManager._GetObject().getShopInfo().cxshopImg.equals("")||KernelManager._GetObject().getShopInfo().cxshopImg.isEmpty()){
				 Log.i("---265me---", KernelManager._GetObject().getShopInfo().cxshopImg);
				 mHeadSet.setVisibility(View.GONE);
				 mDefaultImg.setVisibility(View.VISIBLE);
			}
		}else{
			Log.i("---261me---", KernelManager._GetObject().getShopInfo().cxshopImg);
			mHeadSet.setVisibility(View.VISIBLE);
			mDefaultImg.setVisibility(View.GONE);
			if(KernelManager._GetObject().getShopInfo().cxshopImg.endsWith(".jpg")||KernelManager._GetObject().getShopInfo().cxshopImg.endsWith(".png")&&KernelManager._GetObject().getShopInfo().cxshopImg.startsWith("http://")){
				new DownSmallPic(mHeadSet).execute(KernelManager._GetObject().getShopInfo().cxshopImg);
			}else{
				mHeadSet.setVisibility(View.GONE);
				 mDefaultImg.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * post请求获取店铺信息
	 * **/
	private void HttpPost(int cxshopId) {
		// Sends the shop id parameters built by DataPackage. On success DataParse fills the shared
		// shop info object in place, and a parse error is only printed.
		mHttpClient.post(getActivity(), "https://shop-api.example/mntserver/mindex.php?", DataPackage.getShopInfoParam(cxshopId),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							DataParse.UserInfoJson(response, KernelManager._GetObject().getShopInfo());
						} catch (KernelException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// The two onFailure overloads cover JSON error bodies and plain-text error
						// bodies. Both report a network error.
						networkError(IConstants.ERROR_NETWORK);
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						networkError(IConstants.ERROR_NETWORK);
						Log.i("------196-----", "100");
					}
				});
	}
	@Override
	public void onClick(View view) {
		// The version row has no case in the switch, so it is handled here, where a forced update
		// check runs.
		if (view.getId() == R.id.ID_LAYOUT_EDITION) {
			UmengUpdateAgent.forceUpdate(getActivity());
		}
		switch (view.getId()) {
		case R.id.Layout_headSet:
			// The popup is shown only when it is not already visible, so a second tap does not
			// show it again.
			if(mPopupWindow!=null&&!mPopupWindow.isShowing()){
				mPopupWindow.showAtLocation(headSet, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.RIGHT_TITLE:
			//设置
			Intent intent=new Intent(getActivity(),Fragment_Setting.class);
			startActivity(intent);
			break;
		case R.id.layout_img:
			//个人信息
			Intent intent1=new Intent(getActivity(),MeInfoActivity.class);
			startActivity(intent1);
			break;
		case R.id.ID_RLT_SCORE:
			//银行卡
			  AlertDialog.Builder alertDialogs = new AlertDialog.Builder(getActivity());
			  // The dialog is created first and receives its content later through setView with
			  // zero padding.
			  tempDialog = alertDialogs.create();
			  View alertDialogView = View.inflate(getActivity(), R.layout.dialog_comment, null);
			  assess=(EditText) alertDialogView.findViewById(R.id.EDIT_ASSESS);
			  alertDialogView.findViewById(R.id.dialog_verify_go).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					assess.setFocusable(true);  
					assess.setFocusableInTouchMode(true);  
					assess.requestFocus();  
					assess.requestFocusFromTouch();
					// The entered password is trimmed. An empty value stops with a toast; any
					// other value closes the dialog and starts verification.
					mAssess=assess.getText().toString().trim();
					if(mAssess.isEmpty()){
						Toast.makeText(getActivity(), "密码不能为空！", Toast.LENGTH_SHORT).show();
						return;
					}else{
								tempDialog.cancel();	
								HttpPostAssess();
					}
				}
			});
			tempDialog.setView(alertDialogView, 0, 0, 0, 0);
			tempDialog.show();
			break;
		case R.id.add_staff:
			//我的员工
			Intent intent2=new Intent(getActivity(),FragmentAddStaffActivity.class);
			startActivity(intent2);
			break;
		case R.id.call_center:
			//客服中心
			final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
			alertDialog.show();
			alertDialog.getWindow().setContentView(R.layout.dialog_phone);
			alertDialog.getWindow().findViewById(R.id.dialog_verify_cancle).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
				}
			});
	        alertDialog.getWindow().findViewById(R.id.dialog_verify_go).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
		            startActivity(intent);
				}
			});
			
			break;
		case R.id.USER_FEEDBACK:
			//意见反馈
			Intent fedBack=new Intent(getActivity(),UserFeedBackActivity.class);
			startActivity(fedBack);
			break;
		}
	}
	/**
	 * 审核密码的验证
	 * */
	private void HttpPostAssess() {
		mProgressDag.show();
		// Only the MD5 digest of the entered password is sent, together with the phone number read
		// when the view was created.
		String  passwd= KernelManager.getStringMD5(mAssess);
		Log.i("mPhone+++413", mPhone);
		mHttpClient.post(getActivity(), "https://shop-api.example/mntserver/mindex.php?",
				DataPackage.getLoginfo(mPhone, passwd),
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The progress dialog shown at the start of this method is dismissed on
						// every outcome.
						mProgressDag.dismiss();
						parseLoginResult(response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						Log.i("response++++ 420", errorResponse+"");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						Log.i("response++++ 420", responseString+"");
					}
				});
	}
	private void parseLoginResult(JSONObject json) {
		Log.i("json +++440", json + "");
		try {
			// A state of 1 shows the server's info text and opens the bank card screen. Any other
			// state only shows the info text. A missing key lands in the catch, and nothing is
			// shown.
			int error = json.getInt("state");
			if (1 == error) {
				String info = json.getString("info");
				Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
				  Intent intent = new Intent(getActivity(), Fragment_bankcard.class); 
				  startActivity(intent);
			}else {
				String ret = json.getString("info");
				Toast.makeText(getActivity(), ret, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	* 处理选图、拍照和裁剪的返回结果
 	* */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For a picked image, the file path is looked up through the DATA column only to check its
		// extension. Only ".jpg" or ".png" files go on to cropping, so a ".gif" stops here without
		// a message.
		if(requestCode==SELECT_PIC_REQUEST_CODE){
			if(data!=null){
			Uri uri = data.getData();
			Log.i("---207img---", uri+"");
	        if (uri == null) {
	            Toast.makeText(getActivity(), "选择图片文件出错", Toast.LENGTH_LONG).show();
	            return;
	        }
	        String[] pojo = { MediaStore.Images.Media.DATA };
	        // managedQuery ties the cursor's lifetime to the activity.
	        Cursor cursor = getActivity().managedQuery(uri, pojo, null, null, null);
	        if (cursor != null) {
	        	ContentResolver cr = getActivity().getContentResolver();
	            int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            path = cursor.getString(colunm_index);
	            if ( path != null && ( path .endsWith ( ".jpg"  ) || path .endsWith ( ".png"  ))) {
		             picPath = path ;
		             Log.i("---229---", picPath);
		             try {
						// The bitmap decoded here is replaced by the crop result before anything
						// is uploaded.
						bitmap  =  BitmapFactory .decodeStream(cr .openInputStream(uri ));
						crop(uri);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
	             }
	        }
			}
		} else if (requestCode  == TAKE_PIC_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Crops the photo that the camera wrote into the Uri created by the camera button.
			crop(photoUri);
			Log.i("---244----", photoUri+"");
		}else if(requestCode==PHOTO_REQUEST_CUT){
			if(data!=null){
			// Because the crop was started with return-data true, the cropped image comes back
			// inline under the "data" extra.
			bitmap = (Bitmap) data.getParcelableExtra("data");
			Log.i("---265----", bitmap+"");
			uploadHead();
		}}
		// The base class is called after the request codes handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/** 裁切图片调用 */ 
	private void crop(Uri uri) { 
		// 指定裁剪区域的宽高比例和输出大小
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		// Requests a square 1:1 crop, scaled to 250×250 JPEG and returned in the result intent
		// rather than written to a file.
		intent.setDataAndType(uri, "image/*"); 
		intent.putExtra("crop", "true"); 
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250); 
		intent.putExtra("outputY", 250); 
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); 
		intent.putExtra("return-data", true); 
		startActivityForResult(intent, PHOTO_REQUEST_CUT); 
	}
	/**
	 *保存并上传头像
	 * **/
	private void uploadHead() {
		Log.i("bmp", "bmp="+mHeadSet);
		 Userhead.savehead(bitmap, KernelManager._GetObject().getShopInfo().cxshopId+"");
		// The upload is attempted only when Userhead.savehead reports that saving the bitmap for
		// this shop id succeeded.
		if(Userhead.savehead(bitmap, KernelManager._GetObject().getShopInfo().cxshopId+"")){
		//上传头像
		 path1 ="/sdcard/zhaochefushop/head/"+KernelManager._GetObject().getShopInfo().cxshopId+".jpg";
		 Log.i("-----450----", path1);
		 // uploadFile returns its reply directly, so it runs on a separate thread to keep the UI
		 // thread free.
		 new Thread(new Runnable() {
			@Override
			public void run() {
				FileImageUpload userIcon=new FileImageUpload(getActivity(), new File(path1), "https://shop-api.example/mntserver/recvimg.php?",IConstants.ZCF_MSG_IMAGE);
				info=userIcon.uploadFile();
				Log.i("上传图片返回数据", info+"");
				// A null reply ends the flow: the reply is not parsed and no second request is
				// made.
				if(info!=null){
				uploadInfo=DataParse.parseUpload(info);
				Log.i("xinxizhuangtai", uploadInfo);
				// HttpPostHead shows dialogs and updates views, so it is posted back to the UI
				// thread through mHeadSet.
				mHeadSet.post(new Runnable() {
					@Override
					public void run() {
						HttpPostHead();//上传图片地址到服务器
					}
				});
				}
			}
		}).start();
		}
	}
	/**
	 *修改更新头像
	 * **/
	private void HttpPostHead() {
		// The server is sent the path built here, wrapped in parameters by DataPackage.getImage.
		String path2 ="/sdcard/zhaochefu/head/"+KernelManager._GetObject().getShopInfo().cxshopId+".jpg";
		mHttpClient.post(getActivity(), "https://shop-api.example/mntserver/mindex.php?",DataPackage.getImage(path2),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						mProgressDag.dismiss();
						parseCoverResult(response);
						Log.i("------450info-----", "------450info-----");
						// After the server accepts the change, the bitmap is saved again and the
						// view is reloaded from the local cache.
						if(Userhead.savehead(bitmap, KernelManager._GetObject().getShopInfo().cxshopId+"")){
							mHeadSet.setImageBitmap(Userhead.gethead(KernelManager._GetObject().getShopInfo().cxshopId+""));
						}
					}
					// Shows the message extracted by DataParse.parseObject in a dialog with a
					// single OK button that closes it.
					private void parseCoverResult(JSONObject response) {
						String info=DataParse.parseObject(response);
						Log.i("-----169Change----", info);
						AlertDialog.Builder alertBuild=new AlertDialog.Builder(getActivity());
						alertBuild.setMessage(info);
						alertBuild.setTitle(R.string.app_name);
						alertBuild.setIcon(R.drawable.ic_launcher);
						alertBuild.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
									}
								});
						AlertDialog Dialog = alertBuild.create();
						Dialog.show();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						Log.i("------191Change-----", "------191Change-----");
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						Log.i("------199Change-----", responseString);
					}
				});
	}
	
	/**
	 * Shared by every request path. It shows the mapped error message and dismisses the progress
	 * dialog, which is harmless when the dialog is not showing.
	 */
	private void networkError(int error) {
		Toast.makeText(getActivity(), KernelManager.getErrorMsg(getActivity(), error),
				Toast.LENGTH_SHORT).show();
		mProgressDag.dismiss();
	}
	
	/**
	 * 下载网络图片
	 * */
           public class DownSmallPic extends AsyncTask<String, Integer, Bitmap>{
	        private ImageView iv;
			public DownSmallPic(ImageView iv){
				this.iv=iv;
				System.out.println(iv+"第二次得到");
			}
        	@Override
			protected Bitmap doInBackground(String... params) {
        		Bitmap bitmap=null;
				try {
					// Only the first address passed to execute is used.
					bitmap = BitmapUtil.returnBitMap(params[0]);
					System.out.println(bitmap+"又一次得到");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			} 
        	@Override
			protected void onPostExecute(Bitmap result) {
        		System.out.println(result+"------得到结果");
        		// A null result hides the fragment's own mHeadSet and shows the default image,
        		// whichever ImageView was passed in. A bitmap is set on the ImageView passed in.
        		if(result==null){
        			mHeadSet.setVisibility(View.GONE);
        			mDefaultImg.setVisibility(View.VISIBLE);
        		}else{
        			iv.setImageBitmap(result);
        		}
        	}
		}
		
}
