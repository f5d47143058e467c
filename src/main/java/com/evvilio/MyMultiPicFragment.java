/*
 * Abstract fragment that collects pictures in a grid and uploads them before a subclass sends the
 * result. The pictures live in the shared static list Bimp.bmp. Bimp is reset when the view is
 * created and again when the fragment is destroyed. The camera result, the viewer return, the
 * selection broadcast and setHostPic each change or re-read that list, then refresh the adapter
 * and recompute the grid height. picOper starts a chain in which uploadFile and lastContorl call
 * each other once per picture, building a |-separated URL string that finally reaches doSendOper.
 */
package com.evvilio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.easemob.chat.ac.ImageGridActivity;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.ac.multipic.PhotoActivity;
import com.evvilio.ac.multipic.PicFolderActivity;
import com.evvilio.ac.multipic.PicGridAdapter;
import com.evvilio.ac.picture.DateCallback;
import com.evvilio.ac.picture.UploadPicTask;
import com.evvilio.util.Bimp;
import com.evvilio.util.PicBean;

import java.io.File;
import java.util.Calendar;

/**
 * 多图片添加抽象类
 */
public abstract class MyMultiPicFragment extends MyBaseFragment implements DateCallback {
	
	protected GridView mGridView;
	
	/**
	 * Request codes matched in onActivityResult: TAKE_PICTURE is used by photo, and VIEW_PICTURE
	 * by the grid's viewer launch.
	 */
	private static final int TAKE_PICTURE = 0;
	
	private static final int VIEW_PICTURE = 1;
	
	protected PicGridAdapter mAdapter;
	
	/**
	 * Registered in onActivityCreated and unregistered in onDestroy. The null check covers a
	 * broadcast that arrives before findViews has built the adapter.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evvilio.action.SelPic")) { // 收到选图广播后更新界面
				if (mAdapter != null) {
					mAdapter.update();
					autoSetHeight();
				}
			}
		}
	};
	
	/**
	 * Target file given to the camera by photo and read when TAKE_PICTURE returns; it holds only
	 * the most recent capture.
	 */
	private String mFilePath = "";
	
	protected String mVideoPath;
	
	/**
	 * 选择视频的请求码
	 */
	public final static int REQUEST_CODE_SELECT_VIDEO = 0x17;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayoutResId(), container, false);
		// The reset runs before findViews builds the adapter, so the first update reads the state
		// after the reset.
		Bimp.reset();
		
		findViews(rootView);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.evvilio.action.SelPic");
		// Registered on the activity, so it keeps receiving until the matching unregisterReceiver
		// in onDestroy.
		getActivity().registerReceiver(this.mReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		getActivity().unregisterReceiver(mReceiver);
		Bimp.reset();
	}
	
	private void findViews(View rootView) {
		mGridView = (GridView) rootView.findViewById(R.id.noScrollgridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new PicGridAdapter(getActivity());
		mAdapter.update();

		mGridView.setAdapter(mAdapter);
		// Posted so the height is set after onCreateView has returned the view, rather than during
		// inflation.
		mGridView.post(new Runnable() {
			
			@Override
			public void run() {
				autoSetHeight();
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (getActivity() != null) {
					// A position equal to the list size is the cell after the last picture; it
					// hides the keyboard and opens the source popup. Any other position opens
					// PhotoActivity on that index. With 2 pictures, position 2 opens the popup,
					// and positions 0 and 1 open the viewer.
					if (position == Bimp.bmp.size()) {
						InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
						}
						
						// The constructor shows the popup itself, so no reference is kept.
						new PopupWindows(getActivity(), mGridView);
					} else {
						Intent intent = new Intent(getActivity(), PhotoActivity.class);
						intent.putExtra("ID", position);
						startActivityForResult(intent, VIEW_PICTURE);
					}
				}
			}
		});
	}

	/**
	 * 设置主机的图片集合
	 * 
	 * @param multiPicUrls
	 */
	public void setHostPic(String multiPicUrls) {
		
		if (!Utils.isEmpty(multiPicUrls)) {
			// The pipe is escaped because split takes a regex. "a|b" appends two beans with
			// hostUrl a and b after any pictures already listed. Empty input adds nothing but
			// still refreshes.
			String[] picArr = multiPicUrls.split("\\|");
			for (int i = 0; i < picArr.length; i++) {
				PicBean picBean = new PicBean();
				picBean.hostUrl = picArr[i];
				Bimp.bmp.add(picBean);
			}
		}
		
		mAdapter.update();
		autoSetHeight();
		
	}

	/**
	 * 内容布局Id
	 * 
	 * @return
	 */
	public abstract int getLayoutResId();
	
	/**
	 * Used only while no picture is chosen. The video button is wired only when this returns the
	 * video popup layout.
	 */
	public int getPopupLayout() {
		return R.layout.fragment_item_popupwindows;
	}

	/**
	 * 视频事件
	 */
	private void videoOper() {
		Intent intent = new Intent(getActivity(), ImageGridActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
	}
	
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Captures go into an xyh folder under external storage, created when absent.
		File folder = new File(Environment.getExternalStorageDirectory() + "/xyh/");
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
		}
		
		// A millisecond timestamp gives each capture its own file name.
		File file = new File(folder, String.valueOf(System.currentTimeMillis()) + ".jpg");
		mFilePath = file.getPath();
		// EXTRA_OUTPUT makes the camera write the image to this file, so the result intent's data
		// is never read.
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 上传本地文件
	 * 
	 * @param index
	 *            索引号
	 * @param urls
	 *            文本链接
	 * @param picBean
	 *            bean
	 */
	public void uploadFile(final int index, final StringBuffer urls, final PicBean picBean) {
		
		// The progress text is 1-based: index 0 reads as picture 1.
		show("上传图片", "正在处理第" + (index + 1) + "张图片");
		String hostPicUrl = picBean.hostUrl;
		// A bean with a hostUrl is appended without uploading. A bean with neither hostUrl nor
		// uploadFilePath is skipped. Otherwise the file is uploaded and the returned URL is
		// appended. The separator is added only when urls already has text, so u1 then u2 gives
		// "u1|u2".
		if (!Utils.isEmpty(hostPicUrl)) {
			if (!Utils.isEmpty(urls.toString())) {
				urls.append("|");
			}
			
			urls.append(hostPicUrl);
			lastContorl(index, urls);
		} else {
			if (Utils.isEmpty(picBean.uploadFilePath)) {
				lastContorl(index, urls);
			} else {
				// The chain continues only from handlePic, so uploads run one after another, never
				// in parallel.
				UploadPicTask.getInstance().uploadPic(getActivity(), picBean.uploadFilePath,
						new UploadPicTask.IUploadPicCallback() {
							
							@Override
							public void handlePic(String picUrl) {
								if (!Utils.isEmpty(urls.toString())) {
									urls.append("|");
								}
								// Drops the bitmap reference once the picture has a server URL.
								picBean.bitmap = null;
								urls.append(picUrl);
								
								lastContorl(index, urls);
							}
							
							@Override
							public void handleError(int type) {
								
								// On failure the chain stops here: later pictures are not tried
								// and doSendOper is not called.
								MessageUtil.showShortToast(getActivity(), "上传图片失败");
								hidden();
							}
						});
			}
			
		}
		
	}

	/**
	 * 最后控制
	 * 
	 * @param index
	 *            索引号
	 * 
	 * @param urls
	 *            文本链接
	 * 
	 */
	private void lastContorl(int index, final StringBuffer urls) {
		// Ends the chain at the last index by sending the joined URLs; otherwise it moves on to
		// the next bean. With 3 pictures, indexes 0 and 1 continue and index 2 sends.
		if (index == Bimp.bmp.size() - 1) {
			doSendOper(urls.toString());
		} else {
			uploadFile(index + 1, urls, Bimp.bmp.get(index + 1));
		}
	}

	/**
	 * 图片提交操作
	 */
	public void picOper() {
		// With no pictures the send goes straight through with an empty string.
		if (Bimp.bmp.size() > 0) {
			uploadFile(0, new StringBuffer(), Bimp.bmp.get(0));
		} else {
			doSendOper("");
		}
		
	}

	/**
	 * 执行发送操作
	 * 
	 * @param picUrls
	 *            图片链接，多个链接中间用|分开
	 */
	public abstract void doSendOper(String picUrls);
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE: // 拍照
				// 回调的方法
				if (Bimp.bmp.size() < PicGridAdapter.MAX && resultCode == Activity.RESULT_OK) {
					PicBean picBean = new PicBean();
					picBean.localUrl = mFilePath;
					Bimp.bmp.add(picBean);

					if (mAdapter != null) {
						mAdapter.update();
						autoSetHeight();
					}
					
				}
				break;
			case VIEW_PICTURE: // 查看照片
				// Refreshes regardless of result code, re-reading whatever Bimp.bmp now holds.
				if (mAdapter != null) {
					mAdapter.update();
					autoSetHeight();
				}
				break;

			case REQUEST_CODE_SELECT_VIDEO: // 视频返回
				// Backing out of the picker brings no video, and possibly no intent.
				if (resultCode == Activity.RESULT_OK && data != null) {
					String path = data.getStringExtra("path");
					// Duration and size default to 0 when the result omits them.
					int dur = data.getIntExtra("dur", 0);
					int size = data.getIntExtra("size", 0);
					videoCallback(path, dur, size);
				}
				break;
		}
	}

	/**
	 * 视频相关的回调
	 * 
	 * @param path
	 *            视频所在路径
	 * @param dur
	 *            视频时长
	 * @param size
	 */
	public void videoCallback(String path, int dur, int size) {
		
	}
	
	/**
	 * Full-screen popup anchored to the bottom, offering camera, album and cancel; constructing it
	 * also shows it.
	 */
	public class PopupWindows extends PopupWindow {
		
		public PopupWindows(Context mContext, View parent) {
			
			View view;
			int layoutId;
			// Once any picture is chosen the default layout is used, so the subclass layout and
			// any video button appear only while the list is empty.
			if (Bimp.bmp.size() > 0) {
				view = View.inflate(mContext, R.layout.fragment_item_popupwindows, null);
				layoutId = R.layout.fragment_item_popupwindows;
			} else {
				view = View.inflate(mContext, getPopupLayout(), null);
				layoutId = getPopupLayout();
			}
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set so touches outside the content and the back key dismiss
			// the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			
			Button cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button photoButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			cameraButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			photoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Started without a request code, so onActivityResult receives nothing from
					// it.
					Intent intent = new Intent(getActivity(), PicFolderActivity.class);
					startActivity(intent);
					dismiss();
				}
			});
			
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			// The video button is looked up only for the video layout.
			if (layoutId == R.layout.fragment_item_video_popupwindows) {
				Button videoButton = (Button) view.findViewById(R.id.item_popupwindows_video);
				videoButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						videoOper();
						dismiss();
					}
				});
			}
		}
		
	}

	/**
	 * 计算gridview的高度
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void autoSetHeight() {
		// Sums the measured height of items 0, 3, 6 and so on, one per three-item row, then adds
		// one vertical spacing per row. With 7 items it measures items 0, 3 and 6, and finalRow is
		// 7/3 + 1 = 3.
		if (mAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < mAdapter.getCount(); i += 3) {
				// 获取gridview的每一个item的view
				View listItem = mAdapter.getView(i, null, mGridView);
				// A spec of 0 is UNSPECIFIED in both directions, so each item reports its natural
				// size.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 每行只取一个子项，累加每行的高度
			}

			int finalRow = mAdapter.getCount() / 3 + (mAdapter.getCount() % 3 != 0 ? 1 : 0);

			ViewGroup.LayoutParams params = mGridView.getLayoutParams();
			params.height = totalHeight + (mGridView.getVerticalSpacing() * finalRow);
			// params.height最后得到整个GridView完整显示需要的高度
			mGridView.setLayoutParams(params);
		}
		
	}
	
	/**
	 * 显示时间
	 * 
	 * @param date
	 *            时间
	 */
	public void showDate(String date) {
		
		try {
			Calendar calendar = Calendar.getInstance();
			// The incoming yyyy-MM-dd text preselects the picker. Any exception here is printed,
			// and no dialog appears.
			calendar.setTime(Utils.getDateByStr(date, "yyyy-MM-dd"));
			int year = calendar.get(Calendar.YEAR);
			int monthOfYear = calendar.get(Calendar.MONTH);
			int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePicker = new DatePickerDialog(this.getActivity(), new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					String info = "" + year + "-";
					// The picker's month is 0-based, and both month and day are zero-padded: month
					// 2, day 5 gives yyyy-03-05, which goes to dateCallback.
					monthOfYear = monthOfYear + 1;
					if (monthOfYear < 10) {
						info += "0" + monthOfYear + "-";
					} else {
						info += monthOfYear + "-";
					}
					
					if (dayOfMonth < 10) {
						info += "0" + dayOfMonth;
					} else {
						info += dayOfMonth;
					}
					
					dateCallback(info);
				}
			}, year, monthOfYear, dayOfMonth);
			datePicker.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empty by default; subclasses override it to receive the picked date.
	 */
	@Override
	public void dateCallback(String date) {
		
	}
}
