/*
 * Unpacks a downloaded book archive on a background task and shows its JPEG pages in a flip view.
 * The archive is named after the MD5 of the stored "book_url" value, and the task unzips it into a
 * folder of the same name under BOOK_PATH. onPostExecute then walks that folder through
 * putFileOper to build the page list and adapter. The loading layout frames each attempt, and its
 * refresh listener reruns the same task.
 */
package com.evvilio.ac.book;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import com.evvilio.db.Store;
import com.evvilio.model.perio.ZipBean;
import com.evvilio.ui.LoadingLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.caltavik.framework.util.Md5Util;

public class BookFragment extends MyBaseFragment {

    /**
     * Built once when the class loads, from the external storage root plus xyh/book with a
     * trailing separator, so file names can be appended to it directly.
     */
    private static String BOOK_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "xyh" + File.separator + "book" + File.separator;

    private FlipViewController mFlipView;
    private LoadingLayout mLoadingLayout;
    private List<ZipBean> mFileList;
    private ZipAdapter mAdapter;

    private int mWidth;
    private int mHeight;

    public static Fragment newInstance() {
        return new BookFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen size is captured before any task starts because putFileOper passes it to the
        // page adapter.
        mWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mFileList = new ArrayList<ZipBean>();

        View rootView = inflater.inflate(R.layout.fragment_zip_view, container, false);
        mLoadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        mLoadingLayout.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {
            @Override
            public void onRefreshLoadingListener() {
                mLoadingLayout.onLoadingStart();
                new UnzipTask().execute();
            }
        });

        mFlipView = (FlipViewController) rootView.findViewById(R.id.flipView);
        // Runs only after mLoadingLayout and mFlipView are found, since the task's result handler
        // uses both.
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
        // Clears the shared BitmapManager cache when the fragment is destroyed.
        BitmapManager.getInstance().clear();
    }

    class UnzipTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Example: if the stored URL hashes to h, the archive is BOOK_PATH + h.zip and it is
            // extracted into BOOK_PATH + h. A failed unzip returns null so that the result handler
            // can report it.
            String fileUrl = Md5Util.md5(Store.getVal(getActivity(), "book_url")) + ".zip";
            String folderUrl = fileUrl.substring(0, fileUrl.lastIndexOf("."));
            try {
                ZipUtils.unzip(BOOK_PATH + fileUrl, BOOK_PATH + folderUrl);
            } catch (IOException e) {
                e.printStackTrace();
                folderUrl = null;
            }

            return folderUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The loading indicator ends on both outcomes. A null or empty folder name shows an
            // "open file failed" toast instead of pages.
            mLoadingLayout.onLoadingSuccess();
            if (Utils.isEmpty(result)) {
                MessageUtil.showShortToast(getActivity(), "打开文件失败!");
            } else {
                File folder = new File(BOOK_PATH + result);
                // Pages from an earlier run are dropped before the folder walk refills the shared
                // list.
                mFileList.clear();
                putFileOper(folder);
            }
        }
    }

    public void putFileOper(File folder) {
        if (!folder.exists() || !folder.isDirectory()) {
            return;
        }

        // Only the number of .jpg files is used. Pages are then looked up by number, from 1.jpg to
        // N.jpg, so for three JPEGs the list holds 1.jpg, 2.jpg and 3.jpg.
        int picCnt = 0;
        File[] subFiles = folder.listFiles();
        boolean flg = false;
        for (File sfile : subFiles) {
            if (sfile.getName().endsWith(".jpg")) {
                picCnt++;
            }
        }

        for (int picIndex = 1; picIndex <= picCnt; picIndex++) {
            ZipBean bean = new ZipBean();
            bean.fileName = folder.getPath() + File.separator + picIndex + ".jpg";
            File file = new File(bean.fileName);
            if (!file.exists() || !file.isFile()) {
                // When the plain name is missing, the zero-padded name (01.jpg for page 1) is used
                // without checking that it exists.
                bean.fileName = folder.getPath() + File.separator + "0" + picIndex + ".jpg";
            }
            mFileList.add(bean);
        }
        if (mFileList.size() > 0) {
            flg = true;
        }

        // mFileList is shared by every recursive call. Once it is non-empty, every later call,
        // including calls for later sibling folders, rebuilds the adapter over the whole list and
        // stops descending.
        if (flg) {
            mFlipView.setVisibility(View.VISIBLE);
            mAdapter = new ZipAdapter(getActivity(), mFileList, mWidth, mHeight);
            mFlipView.setAdapter(mAdapter);
        } else {
            // While no pages have been found, subdirectories are searched depth-first in listFiles
            // order.
            for (File sFile : subFiles) {
                if (sFile.isDirectory()) {
                    putFileOper(sFile);
                }
            }
        }
    }

}
