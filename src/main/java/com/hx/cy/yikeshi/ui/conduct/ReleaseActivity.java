/*
 * A form screen for publishing a post with a title, body text, two optional tags and one to six
 * photos, all sent as one multipart POST. initViews reads the verification flag and login values
 * from PreferenceStore. Tapping the grid's extra cell opens ImagePickerPopup, which offers the
 * camera or the gallery. onActivityResult compresses each returned image and appends its path to
 * both imagePaths and the static PhotoActivity.photoPaths, keeping the two lists in the same
 * order, and refreshImageGrid rebuilds the grid after every change. submit validates the fields
 * and sends them with SubmitCallback, and onDestroy empties the shared lists, deletes the image
 * files and cancels pending requests.
 */
package com.hx.cy.yikeshi.ui.conduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.camera.PhotoActivity;
import com.hx.cy.yikeshi.cu.camera.ImageUtils;
import com.hx.cy.yikeshi.cu.dynamic.FileUtils;
import com.app.yikeshi.tools.AppUtils;
import com.app.yikeshi.tools.Entirety;
import com.hx.cy.yikeshi.view.LoadingDialog;
import app.adapter.PublishedGridAdapter;
import app.callback.SelectionListener;
import app.config.ApiEndpoints;
import http.HttpClient;
import app.prefs.PreferenceStore;
import http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the submit button and the grid cells, and is passed to
 * PublishedGridAdapter as its SelectionListener.
 */
public class ReleaseActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SelectionListener {
	
	private PreferenceStore prefs;
	private GridView imageGrid;
	private TextView titleView;
	private TextView tagView1, tagView2;
	private LoadingDialog loadingDialog;
	private Uri photoUri;
	private Entirety app;
	private EditText contentEdit, titleEdit;
	private String memberId, token;
	private Button submitButton;
	/**
	 * The pixel size of R.dimen.dp. Each grid column is density × 9.4 pixels wide, truncated to an
	 * int.
	 */
	private float density;
	/**
	 * Guards against repeat taps: submit sets it to false when sending. It is package-visible, and
	 * this class never sets it back to true.
	 */
	boolean canSubmit = true;
	static final int REQUEST_PICK = 1;
	HorizontalScrollView horizontalScroll;
	private ScrollView scrollView;
	private static final int REQUEST_CAMERA = 4;
	/**
	 * The file the camera was told to write. onActivityResult reads it both on success and on
	 * cancel.
	 */
	private String photoPath;
	/**
	 * Paths of the compressed images, as Strings. Index i is grid cell i and is uploaded as
	 * img(i+1).
	 */
	public List imagePaths = new ArrayList();
	private PublishedGridAdapter imageAdapter;
	/**
	 * While this is false, submit shows the R.string.checking message instead of sending.
	 */
	private boolean verified = false;

	/**
	 * The cases fall through on purpose: a count of n adds imgn down to img1, so 3 adds img3, img2
	 * and img1 from indexes 2, 1 and 0. A count outside 1 to 6 adds no files, and the list must
	 * hold at least count paths.
	 */
	private void addImageParams(RequestParams params, int count) {
		if (params != null) {
			switch (count) {
			case 6:
				params.putFile("img6", new File((String) imagePaths.get(5)));
			case 5:
				params.putFile("img5", new File((String) imagePaths.get(4)));
			case 4:
				params.putFile("img4", new File((String) imagePaths.get(3)));
			case 3:
				params.putFile("img3", new File((String) imagePaths.get(2)));
			case 2:
				params.putFile("img2", new File((String) imagePaths.get(1)));
			case 1:
				params.putFile("img1", new File((String) imagePaths.get(0)));
				// 全部添加
			}
		}
	}

	private void submit() {

		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		String tag1 = tagView1.getText().toString();
		String tag2 = tagView2.getText().toString();

		// The checks run in a fixed order and only the first failure is shown: verification,
		// title, content, at least one image. A request already in flight makes further taps do
		// nothing, with no message.
		if (verified) {
			if (title != null && title.length() > 0) {
				if (content != null && content.length() > 0) {
					if (imagePaths.size() > 0) {
						if (canSubmit) {
							canSubmit = false;
							LoadingDialog.showLoading();
							RequestParams params = new RequestParams();
							// num carries the image count, which matches the imgN file parts added
							// below.
							params.put("num", imagePaths.size());
							params.put("title", title);
							params.put("content", content);
							params.put("token", token);
							params.put("member_id",
									memberId);
							addImageParams(params, imagePaths.size());
							// 标签
							if (tag1.length() >= 1 && tag1 != null) {
								// A tag is only sent when its text is non-empty, so an empty tag
								// is left out rather than sent blank.
								params.put("tag_content1", tag1);
							}
							if (tag2.length() >= 1 && tag1 != null) {
								params.put("tag_content2", tag2);
							}

							// shouldCache(false) keeps the response out of the request cache.
							// SubmitCallback receives this activity to handle the result.
							new HttpClient.Builder().setMethod(Request.Method.POST).shouldCache(false)
									.url(ApiEndpoints.addCommentUrl).params(params)
									.callback(new SubmitCallback(this)).send();
						}
					} else {
						AppUtils.showToast(this, "图片不可为空");
					}
				} else {
					AppUtils.showToast(this, "标签不可以为空");
				}
			} else {
				AppUtils.showToast(this, "标题不可以为空");
			}
		} else {
			AppUtils.showToast(this, getString(R.string.checking));
		}
	}

	/**
	 * Deletes the file behind each stored path but leaves the list itself unchanged. onDestroy
	 * relies on calling this before clearing imagePaths.
	 */
	final void deleteTempImages() {
		if (imagePaths.size() > 0) {
			for (int i = 0; i < imagePaths.size(); i++) {
				File file = new File((String) imagePaths.get(i));
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}

	public void initViews() {
		
		loadingDialog = new LoadingDialog(this);
		
		prefs = new PreferenceStore(this);
		app = (Entirety) getApplication();

		String rz = prefs.getString("rz");
		// A stored value of "102" is replaced by the application's verified value. Only "1" marks
		// the user as verified.
		if (rz.equals("102")) {
			rz = app.getVerified();
		}
		// 是否认证通过
		if (rz.equals("1")) {
			verified = true;
		}
		// refreshImageGrid below uses this value to size the grid's columns.
		density = getResources().getDimension(R.dimen.dp);

		titleView = (TextView) findViewById(R.id.title_title);
		titleView.setText(getString(R.string.public_sen));

		submitButton = (Button) findViewById(R.id.public_ok);

		tagView1 = (TextView) findViewById(R.id.public_lable1);
		tagView2 = (TextView) findViewById(R.id.public_lable2);

		titleEdit = (EditText) findViewById(R.id.public_title);
		contentEdit = (EditText) findViewById(R.id.comment_content);

		horizontalScroll = (HorizontalScrollView) findViewById(R.id.selectimg_horizontalScrollView);

		imageGrid = (GridView) findViewById(R.id.noScrollgridview);

		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// refreshImageGrid uses density, imageGrid and horizontalScroll, so it must run after all
		// three are set.
		refreshImageGrid();

		scrollView = (ScrollView) findViewById(R.id.activity_selectimg_scrollView);
		scrollView.setVerticalScrollBarEnabled(false);

		submitButton.setOnClickListener(this);

		// onStart reads these two values again on every start.
		memberId = prefs.getString("hid");
		token = prefs.getString("token");
	}

	@Override
	public void onSelected(int position) {
	}

	public void refreshImageGrid() {
		// A new adapter is built on every refresh, rather than notifying the existing one.
		imageAdapter = new PublishedGridAdapter(this, imagePaths, this);

		// With fewer than six images, an extra cell is added for picking more. At six or more
		// there is no extra cell, so onItemClick's add check never matches.
		int gridSize = 0;
		if (imagePaths.size() < 6) {
			gridSize = imagePaths.size() + 1;
		} else {
			gridSize = imagePaths.size();
		}

		ViewGroup.LayoutParams params = imageGrid.getLayoutParams();
		// The width is the truncated column width times the cell count. For example, a 94 px
		// column with 3 images gives 4 cells and 376 px, so the grid stays one row inside the
		// horizontal scroller.
		params.width = (int) (density * 9.4f) * gridSize;

		imageGrid.setLayoutParams(params);
		imageGrid.setColumnWidth((int) (density * 9.4f));
		imageGrid.setStretchMode(GridView.NO_STRETCH);
		imageGrid.setNumColumns(gridSize);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(this);

		ViewTreeObserver observer = horizontalScroll.getViewTreeObserver();
		// Each refresh registers one more PreDrawListener, given the new grid width.
		observer.addOnPreDrawListener(new PreDrawListener(this, params.width));

	}

	/**
	 * position indexes both lists alike, which holds only while they stay in step. An index
	 * missing from PhotoActivity.photoPaths throws before imagePaths is touched. The image file is
	 * not deleted here.
	 */
	@Override
	public void onDeselected(int position) {
		PhotoActivity.photoPaths.remove(position);
		if (imagePaths.size() > 0) {
			imagePaths.remove(position);
		}
		refreshImageGrid();
	}

	public void openCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photoFile = null;
			String state = Environment.getExternalStorageState();

			// Every capture uses the same file name. The old file is deleted first, so the file
			// read in onActivityResult comes from this capture.
			String fileName = "cy.jpg";

			String dirPath = Environment.getExternalStorageDirectory().getPath()
					+ "/YiKeShi/c/";
			// If external storage is not mounted, photoFile stays null and no camera is started,
			// with no message shown.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File tempFile = new File(dirPath);
				if (!tempFile.exists()) {
					tempFile.mkdirs();
				}
				photoFile = new File(dirPath + fileName);
				if (photoFile.exists()) {
					photoFile.delete();
				}
			}
			if (photoFile != null) {
				photoUri = Uri.fromFile(photoFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				// photoPath has to be set before launching, because onActivityResult reads it.
				photoPath = dirPath + fileName;
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resets only the image list and the two edit fields. PhotoActivity.photoPaths, the tag views
	 * and the image files stay as they are.
	 */
	public void clearForm() {
		imagePaths.clear();
		titleEdit.setText("");
		contentEdit.setText("");
		imagePaths.clear();
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 回调结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every cancelled request, whatever its request code, ends here with a toast.
		if (resultCode == RESULT_CANCELED) {

			Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
			// Nothing was attached for this request: only a cancelled camera's own file goes.
			if (requestCode == REQUEST_CAMERA && photoPath != null) {
				File file = new File(photoPath);
				if(file.exists())file.delete();

			}
		} else {
			switch (requestCode) {

			case REQUEST_PICK:// 相册
				// Gallery picks are accepted only while fewer than six images are held; a seventh
				// is dropped with no message.
				if (imagePaths.size() < 6) {
					if (resultCode == RESULT_OK) {
						if (data != null) {
							Uri pickedUri = data.getData();
							if (pickedUri != null) {
								// A URI that FileUtils cannot map to a path is ignored.
								String path = FileUtils.getPathFromUri(this,
										pickedUri);

								if (path != null) {
									String compressedPath = AppUtils
											.compressImage(path);

									// Both lists get the compressed path in the same order, so
									// grid positions and PhotoActivity indexes agree.
									PhotoActivity.photoPaths.add(compressedPath);
									imagePaths.add(compressedPath);
									refreshImageGrid();
								}
							}
						}
					}
				}
				break;

			case REQUEST_CAMERA:// 拍照获取
				if (resultCode == RESULT_OK) {
					if (photoPath != null) {
						String compressedPath = AppUtils.compressImage(photoPath);
						// A null result from compressImage adds nothing.
						if (compressedPath != null) {
							PhotoActivity.photoPaths.add(compressedPath);
							imagePaths.add(compressedPath);
							refreshImageGrid();
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any view other than rg_back submits. In this class, only submitButton is given this
		// listener.
		int id = v.getId();
		if (id == R.id.rg_back) {
			finish();
		} else {
			submit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// These lists are static and outlive the activity unless they are emptied here.
		ImageUtils.clear(ImageUtils.bitmapCache);
		ImageUtils.clear(ImageUtils.pathCache);
		PhotoActivity.photoPaths.clear();
		// This must run before imagePaths.clear(), because it deletes only the files it finds in
		// that list.
		deleteTempImages();
		imagePaths.clear();
		// A new HttpClient is used to cancel outstanding requests, and is then released.
		HttpClient hc = new HttpClient();
		hc.cancelAll();
		hc.release();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Hides the soft keyboard of the focused view before acting on the tap.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// A position equal to the image count is the trailing add cell from refreshImageGrid. Any
		// lower position is an existing image, opened in PhotoActivity with its index under the
		// extra "ID".
		if (position == imagePaths.size()) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				new ImagePickerPopup(this, imageGrid);
			} else {
				AppUtils.showToast(this, "sdcard已拔出，不能选择照片");
			}
		} else {
			Intent intent = new Intent(this, PhotoActivity.class);
			intent.putExtra("ID", position);
			startActivity(intent);
		}
	}

	/**
	 * 弹出菜单供选择是使用照相机还是图片
	 */
	public class ImagePickerPopup extends PopupWindow {
		/**
		 * The window shows itself at the bottom of parent as soon as it is constructed, so callers
		 * only need to create it. Each button's listener holds both the popup and the activity.
		 */
		public ImagePickerPopup(Context context, View parent) {
			// 从布局文件获取底部菜单视图
			View contentView = View.inflate(context,
					R.layout.item_popupwindows, null);

			contentView.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));

			LinearLayout layout = (LinearLayout) contentView
					.findViewById(R.id.ll_popup);

			// 设置宽高
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// 背景透明
			this.setBackgroundDrawable(new BitmapDrawable());

			// Being focusable and outside-touchable, together with the background set above, lets
			// a tap outside or the back key close the popup.
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			// 设置视图
			this.setContentView(contentView);
			// 弹出窗口
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// 刷新状态
			this.update();

			Button cameraButton = (Button) contentView
					.findViewById(R.id.item_popupwindows_camera);
			Button photoButton = (Button) contentView
					.findViewById(R.id.item_popupwindows_Photo);
			Button cancelButton = (Button) contentView
					.findViewById(R.id.item_popupwindows_cancel);

			// 添加事件监听
			cameraButton
					.setOnClickListener(new CameraClickListener(this, ReleaseActivity.this));
			photoButton
					.setOnClickListener(new PhotoClickListener(this, ReleaseActivity.this));
			cancelButton
					.setOnClickListener(new CancelClickListener(this, ReleaseActivity.this));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onCreate runs before onStart, so prefs is normally already set. memberId and token are
		// read again on each start, so values changed elsewhere are used by the next submit.
		if (prefs == null) {
			prefs = new PreferenceStore(this);
		}
		memberId = prefs.getString("hid");
		token = prefs.getString("token");
	}
}
