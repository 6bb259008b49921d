/*
 * Lets the user pick up to five JPEG or PNG images from the device, or take a new photo, and
 * returns their paths to the caller. onCreate seeds the shared lists, builds the grid and bottom
 * strip, then scans MediaStore on a worker thread whose Handler message refreshes the grid. The
 * grid adapter, the strip adapter and doPhoto all share checkeds, where an empty string marks a
 * free slot, and pics, whose index 0 is an empty placeholder map. The finish button strips the
 * empty string and returns the list as the "imgs" extra.
 */
package com.zennerel.android.pictrue;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.android.upload.utils.PhoneInfoUtils;
import com.zennerel.android.upload.utils.PicPathUtil;
import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.HeaderGridView;
import com.zennerel.library.view.HorizontalListView;
import com.zennerel.library.view.BarView;
import com.zennerel.library.view.BarView.OnRightClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PicListActivity extends Activity {
	protected Context context;
	protected Intent intent;
	protected ActionBar actionBar;
	protected BarView barView;
	/**
	 * Image entries with "picPath" and "isChecked"; index 0 is always an empty placeholder map,
	 * re-added whenever the list is refilled, so real images start at index 1.
	 */
	protected List<Map<String,Object>> pics;
	/**
	 * One entry per folder with "parentName", "count" and a cover "picPath"; index 0 is the
	 * all-images entry that getImages inserts last.
	 */
	protected List<Map<String,Object>> files;
	/**
	 * Selected paths for the bottom strip; while fewer than five are chosen it also holds one
	 * empty string, so the real count is size minus one.
	 */
	protected List<String> checkeds;
	protected HeaderGridView gridPicView;
	protected LinearLayout layout;
	protected HorizontalListView hv;
	private TextView txtFinish;
	/**
	 * Number of photos taken on this screen; reset in onCreate and raised in doPhoto.
	 */
	public static int talCount=0;
	protected PicGridAdapter pAdapter;
	protected CheckedListViewAdapter hadapter;
	protected FileListAdapter fAdapter;
	private PopupWindow pop;
	
	private static final int SCAN_OK = 1;
	public static final int SELECT_PIC_BY_TACK_PHOTO=2;
	private ProgressDialog mProgressDialog;
	/**
	 * Folder name to its list of image maps; folders in different paths that share a last name
	 * share one entry.
	 */
	private Map<String, Object> mGruopMap;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// photoUri must survive recreation while the camera app is in front, otherwise doPhoto
		// would have no Uri to resolve.
		if(savedInstanceState!=null) photoUri=savedInstanceState.getParcelable("photoUri");
		context=getApplicationContext();
		customBarView();
		intent=getIntent();
		talCount=0;
		// Seeds the empty slot and the placeholder pic before the adapters are built, since
		// initGridView and initBottomView hand these same list objects to them.
		if(pics==null) {
			checkeds=new ArrayList<String>();
			checkeds.add("");
			pics=new ArrayList<Map<String,Object>>();
			pics.add(new HashMap<String, Object>());
		}
		// Order matters: initGroupView creates the layout that the grid and bottom bar are added
		// to, and getImages fills pics only after the grid adapter holds it.
		initGroupView();
		initGridView();
		initBottomView();
		getImages();
	}
	public void initGroupView(){
		layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(layout,params);
	}
	@SuppressLint("NewApi")
	private void customBarView() {
			actionBar = getActionBar();
			actionBar.setDisplayShowCustomEnabled(true);// 显示自定义导航栏标志
			actionBar.setDisplayShowHomeEnabled(false);// 不现实程序Logo的标识
			actionBar.setDisplayShowTitleEnabled(false);// 不显示标题.
			barView=new BarView(context);
			barView.setBackgroundResource(R.drawable.white_line_6);
			barView.initView(R.drawable.arrow_left, "",
					Color.parseColor("#F04877"),
					PhoneUtil.px2sp(36f), "",Color.parseColor("#F04877"),PhoneUtil.px2sp(30f));
			barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			barView.initText("图片上传", "全部图片");
			// The down arrow on the folder label marks the popup as closed; showPop switches it to
			// an up arrow while the popup is open.
			barView.tvOther.setCompoundDrawablesWithIntrinsicBounds(null,
					null,
					getResources().getDrawable(R.drawable.arrow_down), null);
			LinearLayout.LayoutParams tvOtherParams=(LinearLayout.LayoutParams) barView.tvOther
					.getLayoutParams();
			tvOtherParams.rightMargin=0;
			barView.iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			barView.setOnRightClickListener(new OnRightClickListener() {
				@Override
				public void onClick(View v) {
					showPop();
				}
			});
			actionBar.setCustomView(barView);
		}
	public void initGridView(){
		gridPicView=new HeaderGridView(context);
		gridPicView.setNumColumns(3);
		gridPicView.addHeaderView(new View(context));
		gridPicView.setPadding(PhoneUtil.dip2px(7f), 0, PhoneUtil.dip2px(7f), 0);
		gridPicView.setVerticalSpacing(PhoneUtil.dip2px(7f));
		gridPicView.setBackgroundColor(Color.BLACK);
		gridPicView.setHorizontalSpacing(PhoneUtil.dip2px(7f));
		gridPicView.setBackgroundColor(Color.WHITE);
		// Zero height with weight 1 lets the grid take all the space left above the fixed 60dp
		// bottom bar.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1);
		pAdapter=new PicGridAdapter(context,pics,checkeds);
		pAdapter.setColums(3);
		gridPicView.setAdapter(pAdapter);
		layout.addView(gridPicView, params);
		
		//为GridView设置点击事件监听器
		gridPicView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only position 3 starts the camera; no other tap is handled here.
				if(position == 3){

					takePhoto();
				}
			}
		});
		//给GridView的Adapter添加点击选中改变的监听器
		pAdapter.setOnChangeLintener(new PicGridAdapter.OnChangeLintener() {
			@Override
			public void onChange() {
					// Keeps the empty-slot rule: with the empty string present the count is size
					// minus one, and an entry at index 5 is dropped so the list stays at five;
					// without it, fewer than five real paths gets a new empty slot. Example: four
					// paths plus "" reads 4/5; five paths and no "" reads 5/5.
					if(checkeds.contains("")){
						txtFinish.setText("完成("+(checkeds.size()-1)+"/5)");
						if(checkeds.size()>5)
							checkeds.remove(5);
					}
					else{
						txtFinish.setText("完成("+(checkeds.size()-0)+"/5)");
						if(checkeds.size()<5)
							checkeds.add("");
					}
				hadapter.notifyDataSetChanged();
			}
		});

	}
	public void initBottomView(){
		LinearLayout bottom=new LinearLayout(context);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.top_line_e1e1e1);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(60f));
		layout.addView(bottom,params);
		hv=new HorizontalListView(context,null);
		LinearLayout.LayoutParams hvParams=new LinearLayout.LayoutParams(0,PhoneUtil.dip2px(45f),1.0f);
		hvParams.setMargins(PhoneUtil.dip2px(7f), 0, 0, 0);
		bottom.addView(hv, hvParams);
		hadapter=new CheckedListViewAdapter(context, checkeds);
		hv.setAdapter(hadapter);

		txtFinish=new TextView(context);
		txtFinish.setGravity(Gravity.CENTER);
		txtFinish.setText("完成(0/5)");
		txtFinish.setTextColor(Color.WHITE);
		txtFinish.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r40);
		txtFinish.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24f));
		LinearLayout.LayoutParams txtFinishParams=new LinearLayout.LayoutParams(
				PhoneUtil.dip2px(90f), PhoneUtil.dip2px(36f));
		txtFinishParams.setMargins(0, 0, PhoneUtil.dip2px(7), 0);
		bottom.addView(txtFinish,txtFinishParams);
		txtFinish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A size above one is needed because a lone entry is normally just the empty slot.
				if(checkeds!=null&&checkeds.size()>1){
					if(checkeds.contains("")) checkeds.remove("");
				// The result reuses the launching Intent, so the caller's own extras come back
				// alongside "imgs".
				intent.putStringArrayListExtra("imgs",(ArrayList<String>)checkeds);
				setResult(RESULT_OK,intent);
				finish();
			}else{
				CusTomToast.showToast(context, "请选择图片", 1000);
			}
			}
		});
	}
	/**
	 * Builds the folder popup on first call, then toggles it open or closed on later calls; the
	 * popup height is fixed from the folder count at that first build.
	 */
	public void showPop(){
		if(pop==null){
			ListView lvFile=new ListView(context);
			lvFile.setDivider(new ColorDrawable(0xe1e1e1e1));
			lvFile.setDividerHeight(1);
			if(files==null) files=new ArrayList<Map<String, Object>>();
			fAdapter=new FileListAdapter(context, files);
			lvFile.setAdapter(fAdapter);
			LinearLayout.LayoutParams lvFileParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			int height;
			// Fewer than five folders let the popup wrap its rows; five or more cap it at 280dp so
			// the list scrolls.
			if(files.size()<5){
				height=ViewGroup.LayoutParams.WRAP_CONTENT;
			}else{
				height=PhoneUtil.dip2px(280);
			}
			lvFile.setLayoutParams(lvFileParams);
			lvFile.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Map<String, Object> fileName = files.get(position);
					pics.clear();
					pics.add(new HashMap<String, Object>());
					// Entry 0 is the all-images item, so every folder list is merged back in;
					// other positions look up their folder by name. pics is cleared and given a
					// fresh placeholder first so index 0 stays empty.
					if(position == 0){
						Set<Entry<String,Object>> sets= mGruopMap.entrySet();
						for(Entry<String,Object> entry : sets){
							List<Map<String,Object>> maps = (List<Map<String, Object>>) entry.getValue();
							pics.addAll(maps);
						}
					}else{
						pics.addAll((Collection<? extends Map<String, Object>>) mGruopMap.get(fileName.get("parentName")+""));
					}
					pop.dismiss();
					barView.tvOther.setText(fileName.get("parentName")+"");
					pAdapter.notifyDataSetChanged();
				}
			});
			 pop=new PopupWindow(lvFile,ViewGroup.LayoutParams.MATCH_PARENT,height);
			 pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
		     pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    
		     pop.setFocusable(true); 
		        pop.setTouchable(true);
		        // Setting a background lets taps outside the popup dismiss it.
		        pop.setBackgroundDrawable(new BitmapDrawable());
		        pop.showAsDropDown(barView);
		        barView.tvOther.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						getResources().getDrawable(R.drawable.arrow_up), null);
		        // Dismissal by any route, an item tap or an outside touch, restores the down
		        // arrow.
		        pop.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						barView.tvOther.setCompoundDrawablesWithIntrinsicBounds(null,
								null,
								getResources().getDrawable(R.drawable.arrow_down), null);
					}
				});
		}else{
			if(pop.isShowing()){
				pop.dismiss();
			}else{
				barView.tvOther.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						getResources().getDrawable(R.drawable.arrow_up), null);
				pop.showAsDropDown(barView);
			}
		}
	}
	/**
	 * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，按文件夹分组
	 */
	private void getImages() {
		// Without mounted external storage the scan is skipped and the grid keeps only its
		// placeholder.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

		// The query runs off the main thread; results reach the UI only through mHandler and
		// SCAN_OK.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = context
						.getContentResolver();
				// 只查询jpg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);
				// Existing map and list are cleared rather than replaced, so a repeated scan does
				// not duplicate folders and adapters keep their references.
				if(mGruopMap == null){
					mGruopMap = new HashMap<String, Object>();
				}else{
					mGruopMap.clear();
				}
				if(files == null){
					files = new ArrayList<Map<String, Object>>();
				}else{
					files.clear();
				}
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					if(path !=null){
						File file = new File(path);
						// Rows whose file is no longer on disk are skipped, so counts cover only
						// files that exist.
						if(file!=null&&file.exists()){
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("picPath", path);
							map.put("isChecked", false);
							String parentName = file.getParentFile().getName(); 
							if(!mGruopMap.containsKey(parentName)){
								List<Map<String,Object>> chileList = new ArrayList<Map<String,Object>>(); 
								chileList.add(map);
								mGruopMap.put(parentName, chileList);
							}else{
								List<Map<String,Object>> chileList = (List<Map<String, Object>>) mGruopMap.get(parentName);
								chileList.add(map);
							}
						}
					}
				}
				// 释放资源
				mCursor.close();
				// HashMap has no set iteration order, so folder entries and the all-images
				// sequence follow the map's order, not dates. Each folder's first image becomes
				// its cover.
				Set<Entry<String,Object>> sets= mGruopMap.entrySet();
				for(Entry<String,Object> entry : sets){
					List<Map<String,Object>> maps = (List<Map<String, Object>>) entry.getValue();
					pics.addAll(maps);
					Map<String, Object> fileMap = new HashMap<String, Object>();
					fileMap.put("parentName", entry.getKey());
					fileMap.put("count", maps.size());
					fileMap.put("picPath", maps.get(0).get("picPath"));
					files.add(fileMap);
				}
				Map<String, Object> fileMap = new HashMap<String, Object>();
				fileMap.put("parentName", "全部图片");
				// The count leaves out the placeholder. Example: folders of 3 and 2 images give
				// pics size 6 and a count of 5, with pics index 1 as cover; with no images the
				// cover is null.
				fileMap.put("count", pics.size()-1);
				fileMap.put("picPath", pics.size() > 1 ? pics.get(1).get("picPath") : null);
				files.add(0, fileMap);
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();

	}
	/**
	 * Content Uri the camera writes to; saved in onSaveInstanceState and resolved to a path in
	 * doPhoto.
	 */
	private Uri photoUri;
	/**
	 * 照相选择图片文件
	 */
	private void takePhoto()
	{
		try
		{
			// Launch camera to take photo
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
			{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				ContentValues values = new ContentValues();
				// Inserting empty ContentValues creates a MediaStore row whose Uri is passed as
				// EXTRA_OUTPUT, so the camera saves the full picture there instead of returning a
				// thumbnail.
				photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
			}
			else
			{
				Toast.makeText(this, "没有sd卡", 1).show();
			}
		}
		catch (Exception e)
		{
		}
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
			// Only RESULT_OK is handled, for any request code; a cancelled capture leaves the
			// lists untouched.
			switch (resultCode){ 
			case RESULT_OK: 
					doPhoto(requestCode,data);
					break; 
					default:break; 
			} 
			super.onActivityResult(requestCode, resultCode, data); 
	} 
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case SCAN_OK : 
				//关闭进度条
				mProgressDialog.dismiss();
				pAdapter.notifyDataSetChanged();
				
				
				//工作内容完成后，刷新界面上的gridView
				
				break;
			}
		}
		
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}
	@Override
	protected void onDestroy() {
		context=null;
		super.onDestroy();
	}
	/**
	 * @功能描述 处理照相后的图片
	 *
	 */
	private void doPhoto(int requestCode, Intent data) {

			String picPath =null;
			//4.4
			if(PhoneInfoUtils.getPhoneRelease()!=null&&(PhoneInfoUtils.getPhoneRelease().startsWith("4.4")||PhoneInfoUtils.getPhoneRelease().startsWith("5."))) {
				picPath = PicPathUtil.uri2filePath(photoUri, this);

			}else{//4.3 下面
				String [] proj={MediaStore.Images.Media.DATA};
				Cursor cursor=getContentResolver().query(photoUri, proj, null, null, null);
				if(cursor!=null){

					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					// The inserted Uri names one row, so the first row gives the path.
					cursor.moveToFirst();

					picPath = cursor.getString(column_index);
					cursor.close();
				}
			}
			// Only the listed spellings pass, so mixed-case forms such as .Jpg are rejected and
			// the screen closes.
			if(picPath != null && (picPath.endsWith(".png")||
					picPath.endsWith(".PNG")||picPath.endsWith(".jpg")||picPath.endsWith(".JPG")||
					picPath.endsWith(".JPEG")||picPath.endsWith(".jpeg"))) {
				// The new photo is marked checked, put first in the strip and at pics index 1 just
				// after the placeholder. Example: with "" and one path in checkeds, the photo
				// makes size 3 and the label reads 2/5.
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("picPath",picPath);
				map.put("isChecked",true);
				checkeds.add(0,picPath);
				pics.add(1,map);
				pAdapter.notifyDataSetChanged();
				talCount++;
				if (checkeds.contains("")) {
					txtFinish.setText("完成(" + (checkeds.size() - 1) + "/5)");
				} else {
					txtFinish.setText("完成(" + (checkeds.size()) + "/5)");
				}
				hadapter.notifyDataSetChanged();
			}else{
				Toast.makeText(this,"选择图片文件不正确",Toast.LENGTH_LONG).show();
				finish();
			}
		}


}
