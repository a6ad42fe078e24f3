/*
 * Lets the user pick local JPEG images from the device's media store, or take a new photo with the
 * camera, and returns the chosen paths to the caller; a new pick is added only while fewer than
 * three are selected. onCreate restores or receives the selection, then init builds the grid
 * adapter over two shared lists, selected paths and all shown paths, starts a background media
 * query and draws a thumbnail strip of the selection. Grid taps, strip taps and camera results
 * keep selectPhotoList, hashMap and the strip in step, adding in place or removing through
 * removePath. The confirm button sends the list back with result code 1.
 */
package com.lannelor.ekto.view.like;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynLocalImageLoader;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.FileUtils;
import com.lannelor.ekto.view.adapter.SelectPhotoBaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 系统相册图片列表
 */
@SuppressLint("ResourceAsColor")
public class SystemPhotoListActivity extends FinalActivity {

	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;
	@ViewInject(click = "getByCamera", id = R.id.ekto_title_right_img)
	ImageView ekto_title_right_img;
	@ViewInject(click = "btnTitleBack", id = R.id.ekto_title_back_button)
	ImageView ekto_title_back_button;
	@ViewInject(id = R.id.ekto_images_select_gv)
	GridView ekto_images_select_gv;
	@ViewInject(click = "btnTitleConfirm", id = R.id.ok_button)
	Button okButton;
	@ViewInject(id = R.id.selected_image_layout)
	LinearLayout selected_image_layout;
	@ViewInject(id = R.id.scrollview)
	HorizontalScrollView scrollview;

	/**
	 * Paths chosen so far, in pick order; handed to the adapter in init and put in the result
	 * intent on confirm.
	 */
	private ArrayList<String> selectPhotoList = new ArrayList<String>();
	/**
	 * Every path the grid shows, newest first; refilled by refreshData, with camera shots inserted
	 * at index 0.
	 */
	private ArrayList<String> systemPhotoList = new ArrayList<String>();
	/**
	 * Maps each selected path to its thumbnail in the strip; a key here is how removePath and the
	 * tap handler tell a selected path from an unselected one.
	 */
	private HashMap<String, ImageView> hashMap = new HashMap<>();
	private SelectPhotoBaseAdapter selectPhotoBaseAdapter = null;
	/**
	 * Target file of the last camera capture; saved in onSaveInstanceState so onActivityResult can
	 * still find it if the screen was recreated while the camera ran.
	 */
	private String filePath;
	private AsynLocalImageLoader asynLocalImageLoader;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Common.IMAGE_RESULT_CODE_CAMERA:
				String photoPath = msg.obj.toString();
				systemPhotoList.add(0, photoPath);
				selectPhotoBaseAdapter.notifyDataSetChanged();
				// The new photo is selected only while fewer than three are selected, the same
				// limit as a tap; otherwise only the toast shows.
				if (selectPhotoList.size() < 3) {
					selectPhotoList.add(photoPath);
					// The strip is cleared and rebuilt from the whole list because initSelect adds
					// a view for every selected path and would otherwise duplicate the existing
					// ones.
					selected_image_layout.removeAllViews();
					initSelect();
				} else {
					Toast.makeText(SystemPhotoListActivity.this, getResources().getString(R.string.tab_image_only_choose9), Toast.LENGTH_LONG).show();
				}
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemphoto);
		// Replaces the empty list with the caller's list, or, when the screen is recreated, with
		// the selection and camera path saved in onSaveInstanceState. Without the extra the empty
		// list stays.
		if (savedInstanceState != null) {
			selectPhotoList = savedInstanceState.getStringArrayList("selectPhotoList");
			filePath = savedInstanceState.getString("filePath");
		} else if (getIntent().getStringArrayListExtra("photoPathList") != null) {
			selectPhotoList = getIntent().getStringArrayListExtra("photoPathList");
		}
		ekto_images_select_gv.bringChildToFront(null);
		init();
		initAdapterListener();
	}

	/**
	 * refreshData only starts the query; the grid fills when it finishes, while the strip is drawn
	 * at once from the current selection.
	 */
	private void init() {
		ekto_title_back_button.setVisibility(View.VISIBLE);
		ekto_title_text_tv.setText(getResources().getString(R.string.tab_image_system_photo));
		ekto_title_right_img.setVisibility(View.VISIBLE);
		ekto_title_right_img.setImageResource(R.drawable.title_xiangji);
		selectPhotoBaseAdapter = new SelectPhotoBaseAdapter(this, selectPhotoList, systemPhotoList);
		ekto_images_select_gv.setAdapter(selectPhotoBaseAdapter);
		refreshData();
		initSelect();
	}

	@SuppressLint("ResourceAsColor")
	private void initSelect() {
		if (selectPhotoList != null) {
			for (final String path : selectPhotoList) {
				ImageView imageView = (ImageView) LayoutInflater.from(SystemPhotoListActivity.this).inflate(R.layout.item_photo_choose_lv, selected_image_layout,
						false);
				selected_image_layout.addView(imageView);
				hashMap.put(path, imageView);
				if (asynLocalImageLoader == null) {
					asynLocalImageLoader = new AsynLocalImageLoader();
				}
				imageView.setTag(path);
				asynLocalImageLoader.loadLocalBitmap(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removePath(path);
						selectPhotoBaseAdapter.notifyDataSetChanged();
					}
				});
			}
			// Example: with two paths selected the button reads a space, 2 and the confirm label.
			okButton.setText(" " + selectPhotoList.size() + getResources().getString(R.string.tab_image_9determine));
		}
	}

	private void initAdapterListener() {
		// 点了哪个则添加到已选,并判断已选数量是否已达上限，是则不能再选择
		selectPhotoBaseAdapter.setOnItemClickListener(new SelectPhotoBaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final ToggleButton toggleButton, int position, final String path, boolean isChecked) {
				if (toggleButton != null) {
					if (selectPhotoList.size() >= 3) {
						toggleButton.setChecked(false);
						if (!removePath(path)) {
							Toast.makeText(SystemPhotoListActivity.this, getResources().getString(R.string.tab_image_only_choose9), Toast.LENGTH_LONG).show();
						}
					} else {
						if (isChecked) {
							// Keeps a path from being added twice if the toggle reports checked
							// for a path already in the strip.
							if (!hashMap.containsKey(path)) {
								ImageView imageView = (ImageView) LayoutInflater.from(SystemPhotoListActivity.this).inflate(R.layout.item_photo_choose_lv, selected_image_layout,
										false);
								selected_image_layout.addView(imageView);
								imageView.setTag(path);
								// Waits 100 ms so the strip has measured the new thumbnail, then
								// scrolls to its end. Example: a strip 900 px wide in a 600 px
								// scroll view gives off 300 and scrolls to x 300; when the strip
								// fits, off is zero or less and nothing scrolls.
								imageView.postDelayed(new Runnable() {
									@Override
									public void run() {
										int off = selected_image_layout.getMeasuredWidth() - scrollview.getWidth();
										if (off > 0) {
											scrollview.smoothScrollTo(off, 0);
										}
									}
								}, 100L);
								hashMap.put(path, imageView);
								selectPhotoList.add(path);
								if (asynLocalImageLoader == null) {
									asynLocalImageLoader = new AsynLocalImageLoader();
								}
								asynLocalImageLoader.loadLocalBitmap(imageView);
								// A strip tap unchecks the grid toggle as well as removing the
								// path.
								imageView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										toggleButton.setChecked(false);
										removePath(path);
									}
								});
								okButton.setText(selectPhotoList.size() + getResources().getString(R.string.tab_image_9determine));
							}
						} else {
							removePath(path);
						}
					}
				}
			}
		});
	}

	public void getByCamera(View v) {
		// A random UUID name under the camera cache folder gives each shot its own file; the
		// camera app writes the full-size photo there, and the result returns to onActivityResult
		// under the same request code.
		filePath = FileUtils.FileCaCheCameraFolder + File.separator + UUID.randomUUID().toString() + ".jpeg";
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(getImageByCamera, Common.IMAGE_RESULT_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Common.IMAGE_RESULT_CODE_CAMERA:
			// The result code is not checked; an existing file at filePath is taken as a finished
			// shot, and a capture that leaves no file adds nothing.
			if (new File(filePath).exists()) {
				handler.post(compressedImgCamera);
			}
			break;
		}
	}

	/**
	 * Posted to handler, so it runs on the UI thread: it loads the photo at a size chosen by
	 * FileUtils, writes it back over the same file, then sends the path to handleMessage. The
	 * bitmap is recycled only after saving has used it.
	 */
	Runnable compressedImgCamera = new Runnable() {
		@Override
		public void run() {
			Bitmap bmp = FileUtils.getNativeImageForAppointSize(filePath);
			FileUtils.saveCompressBitmapToSD(filePath, bmp);
			Message msg = new Message();
			msg.what = Common.IMAGE_RESULT_CODE_CAMERA;
			msg.obj = filePath;
			handler.sendMessage(msg);
			if (bmp != null) {
				bmp.recycle();
			}
		}
	};

	public void btnTitleBack(View v) {
		finish();
	}

	public void btnTitleConfirm(View v) {
		Intent resultIntent = new Intent();
		resultIntent.putStringArrayListExtra("selectPhotoList", selectPhotoList);
		// The caller reads the list under the key selectPhotoList with result code 1; the back
		// button finishes without setting a result.
		setResult(1, resultIntent);
		finish();
	}

	// 不仅从hashMap中移除，并且把在selectPhotoList中的元素移除
	private boolean removePath(String path) {
		boolean flag = false;
		// Returns true only when the path was selected, which lets the tap handler tell a deselect
		// from a refused add; an unknown path changes nothing.
		if (hashMap.containsKey(path)) {
			selected_image_layout.removeView(hashMap.get(path));
			hashMap.remove(path);
			removeOneData(selectPhotoList, path);
			flag = true;
			okButton.setText(selectPhotoList.size() + getResources().getString(R.string.tab_image_9determine));
		}
		return flag;
	}

	private void removeOneData(ArrayList<String> arrayList, String s) {
		// Removes only the first equal entry, so a duplicated path would stay once; a null element
		// would throw on equals.
		for (int i = 0; i < arrayList.size(); i++) {
			if (arrayList.get(i).equals(s)) {
				arrayList.remove(i);
				return;
			}
		}
	}

	/**
	 * ----------------------------------------------------- 获取最新的系统图片 -------------------------------------------------------
	 */
	// 获取最新的系统图片
	private void refreshData() {
		// The background query reads a copy, so taps on the UI thread may change the selection
		// meanwhile.
		final ArrayList<String> selected = new ArrayList<String>(selectPhotoList);
		new AsyncTask<Void, Void, ArrayList<String>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ArrayList<String> doInBackground(Void... params) {
				ArrayList<String> tmpList = new ArrayList<String>();
				tmpList = getAllImages();
				// Selected paths the query did not return are put in front so they still show in
				// the grid. Example: a query giving A, B with selected C then D yields D, C, A, B,
				// since each goes to index 0.
				if (selected.size() > 0) {
					for (String select_path : selected) {
						if (!tmpList.contains(select_path)) {
							tmpList.add(0, select_path);
						}
					}
				}
				return tmpList;
			}

			@Override
			protected void onPostExecute(ArrayList<String> tmpList) {
				// Skips the update once the activity is finishing, as the task may complete after
				// the user has left.
				if (SystemPhotoListActivity.this != null && !SystemPhotoListActivity.this.isFinishing()) {
					systemPhotoList.clear();
					systemPhotoList.addAll(tmpList);
					selectPhotoBaseAdapter.notifyDataSetChanged();
				}
			}

		}.execute();
	}

	// 去读sd卡读所有图片并存放到ArrayList里
	private ArrayList<String> getAllImages() {
		// Queries only image/jpeg rows on external storage, most recently modified first, keeping
		// the file path column; a null cursor gives an empty list.
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();
		String[] projection = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.Media.SIZE };
		String selection = MediaStore.Images.Media.MIME_TYPE + "=?";
		String[] selectionArgs = { "image/jpeg" };
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
		Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
		ArrayList<String> alllist = new ArrayList<String>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				alllist.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
			}
			cursor.close();
		}
		return alllist;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the two values onCreate reads back when the screen is recreated.
		outState.putStringArrayList("selectPhotoList", selectPhotoList);
		outState.putString("filePath", filePath);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports page start and stop to the Baidu statistics SDK, paired with the call in
		// onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
