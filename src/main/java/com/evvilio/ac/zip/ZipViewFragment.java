/*
 * Unpacks a downloaded periodical archive off the main thread and shows its pages in a flip view.
 * UnzipTask extracts the archive next to itself under the download folder, then putFileOper
 * searches the result for a mark.txt index, adding one ZipBean per indexed page to mFileList,
 * which ZipAdapter receives along with the screen size. A failed extraction shows a toast, and the
 * loading layout's refresh restarts the whole task.
 */
package com.evvilio.ac.zip;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aphidmobile.flip.FlipViewController;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.util.ZipUtils;
import com.evvilio.BitmapManager;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.ac.zip.item.ZipAdapter;
import com.evvilio.download.DownloadManager;
import com.evvilio.model.perio.PeriodicalBean;
import com.evvilio.model.perio.ZipBean;
import com.evvilio.ui.LoadingLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ZipViewFragment extends MyBaseFragment {

	private FlipViewController mFlipView;
	private int mWidth;
	private int mHeight;
	private ZipAdapter mAdapter;
	private List<ZipBean> mFileList;
	private PeriodicalBean mPerioBean;
	/**
	 * Download save path plus a separator; the bean's detail file path and the extracted folder
	 * are both resolved against it.
	 */
	private String FOLDER = DownloadManager.getInstance().getConfig().getDownloadSavePath() + File.separator;
	private LoadingLayout mLoadingLayout;
	
	public static Fragment newInstance(Bundle args) {
		Fragment fr = new ZipViewFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (getArguments() != null) {
			mPerioBean = (PeriodicalBean) getArguments().getSerializable("arg_bean");
		}
		// Screen size is taken once here and handed to each ZipAdapter built later.
		mWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		mHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		
		mFileList = new ArrayList<ZipBean>();
		View rootView = inflater.inflate(R.layout.fragment_zip_view, container, false);
		
		mLoadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
		mLoadingLayout.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {
			@Override
			public void onRefreshLoadingListener() {
				// A refresh reruns extraction from scratch, the same way unzip does on first
				// creation.
				mLoadingLayout.onLoadingStart();
				new UnzipTask().execute();
			}
		});
		
		mFlipView = (FlipViewController) rootView.findViewById(R.id.flipView);
		unzip();
		return rootView;
	}

	private void unzip() {
		mLoadingLayout.onLoadingStart();
		new UnzipTask().execute();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapManager.getInstance().clear();
	}
	
	// 在目录中查找 mark.txt，找不到则递归查找子目录
	public void putFileOper(File folder) {
		if(folder.exists() && folder.isDirectory()) {
    		File[] subFiles = folder.listFiles();
    		boolean hadMarkFlg = false;
    		for (File sfile : subFiles) {
				if(sfile.getName().equals("mark.txt")) {
					// The stream is closed however reading ends.
					try (InputStream instream = new FileInputStream(sfile)) {
						if (instream != null)  { 
							InputStreamReader inputreader = new InputStreamReader(instream); 
							BufferedReader buffreader = new BufferedReader(inputreader); 
							String line = "";
							
							//分行读取
							while (( line = buffreader.readLine()) != null) { 
								// For example a line p1.jpg_Cover yields title Cover and file
								// folder/p1.jpg; when a line has more than one underscore, only
								// the second piece becomes the title.
								String[] arr = line.split("_");
								// A blank line or one without "_" names no page and is skipped.
								if (arr.length < 2) {
									continue;
								}
								ZipBean bean = new ZipBean();
								bean.title = arr[1];
								bean.fileName = folder.getPath() + File.separator + arr[0];
								mFileList.add(bean);
							} 				
						}
					} catch (Exception e) { 
						e.printStackTrace();
					}
					// The flag is set even if reading stopped part way, so subfolders are then not
					// searched.
					hadMarkFlg = true;
				}
			}
    		// A mark.txt here shows the flip view with every page gathered so far.
    		if(hadMarkFlg) {
    			mFlipView.setVisibility(View.VISIBLE);
    			mAdapter = new ZipAdapter(getActivity(), mFileList, mWidth, mHeight);
            	mFlipView.setAdapter(mAdapter);
    		} else {
    			// Without one, each subfolder is searched in turn and appends to the same list,
    			// and every subfolder holding a mark.txt builds a fresh adapter over it.
    			for (File sFile : subFiles) {
    				if(sFile.isDirectory()) {
    					putFileOper(sFile);
    				}
				}
    		}
    	}
	}
	
	class UnzipTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String fileUrl = mPerioBean.getDetailFileUrl();
			// Drops the last extension, so a path like books/issue.zip is extracted into
			// books/issue under the same folder.
			String folderUrl = fileUrl.substring(0, fileUrl.lastIndexOf("."));
			try {
				ZipUtils.unzip(FOLDER+fileUrl, FOLDER+folderUrl);
			} catch (IOException e) {
				e.printStackTrace();
				// A null result tells onPostExecute that extraction failed.
				folderUrl = null;
			} 
			return folderUrl;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A screen left while unzipping has nothing left to show the pages in.
			if (getActivity() == null) {
				return;
			}
			mLoadingLayout.onLoadingSuccess();
			if(Utils.isEmpty(result)) {
				MessageUtil.showShortToast(getActivity(), "打开文件失败!");
			} else {
				File folder = new File(FOLDER + result);
		    	// Clearing first keeps pages from an earlier run out of the list when refresh
		    	// reruns the task.
		    	mFileList.clear();
		        putFileOper(folder);
			}
		}
	}

}
