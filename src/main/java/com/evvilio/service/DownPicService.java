/*
 * Downloads remote images, theme resources and a book archive to fixed folders on external storage
 * when the service is started with the DOWN_COMM action. onStart reads the URLs saved in Store. It
 * runs a DownPicTask at once for each picture, and posts Handler messages that later launch
 * DownThemesTask or DownBookTask. Every task creates its folder if needed, names the target by the
 * MD5 of its URL, skips the download when that target already exists, and fetches through the
 * shared downFile helper. A broadcast follows the icon task and each successful book task.
 */
package com.evvilio.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.caltavik.framework.util.Utils;
import com.evvilio.R;
import com.evvilio.db.Store;
import com.evvilio.util.UrlConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import com.caltavik.framework.util.Md5Util;

/**
 * 类描述：活动广告，图标等需要下载的资源
 */
public class DownPicService extends Service {

    /**
     * onStart acts only on intents carrying this action; downService sets it on the start intent.
     */
    public static final String DOWN_COMM = "ACTION.DOWN_COMM";
    /**
     * Shared by the ad picture and the notification icon; the path is built once, at class load,
     * from the external storage root.
     */
    public static String FOLDER_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "xyh" + File.separator + "ad";
    public static String THEMES_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "xyh" + File.separator + "themes";
    public static String BOOK_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "xyh" + File.separator + "book";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // A null intent or null action throws inside this try and is only printed, so such a start
        // downloads nothing.
        try {
            if (intent.getAction().equals(DOWN_COMM)) {

                // 下载广告
                String guochangPicUrl = Store.getVal(this, "guochang_pic");
                if (!Utils.isEmpty(guochangPicUrl)) {
                    new DownPicTask().execute(guochangPicUrl, FOLDER_PATH);
                }

                // 消息通知图标下载
                String iconUrl = Store.getVal(this, "icon_url");
                if (!Utils.isEmpty(iconUrl)) {
                    // Type 1 makes onPostExecute send the icon broadcast once this task finishes.
                    new DownPicTask(1).execute(iconUrl, FOLDER_PATH);
                }

                // 下载个人中心资源
                String themesUrl = Store.getVal(this, "themes_url");
                if (!Utils.isEmpty(themesUrl)) {
                    // split takes a regex, so the pipe is escaped; a value like "a|b" yields two
                    // messages, each later starting its own DownThemesTask.
                    String[] paths = themesUrl.split("\\|");
                    for (String path : paths) {
                        // Every theme message gets the same one-second delay, so they all fire
                        // together rather than one after another.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(1, path), 1000);
                    }
                }
                
                // 下载内部书籍
                String bookUrl = Store.getVal(this, "book_url");
                if (!Utils.isEmpty(bookUrl)) {
                    // The book download waits five seconds, after the theme messages have fired.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(2, bookUrl), 5000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // 延时下载个人中心资源和书籍
            if (msg.what == 1) {
                String path = (String) msg.obj;
                new DownThemesTask().execute(path, THEMES_PATH);
            }else if(msg.what == 2){
                String path = (String) msg.obj;
                new DownBookTask().execute(path, BOOK_PATH);
            }
        }
    };


    /**
     * Streams the response body into filePath in 8 KB chunks, replacing any existing content;
     * exceptions reach the caller's catch, and the finally block closes both streams even when
     * opening or writing the file fails.
     */
    private void downFile(String urlString, File filePath) throws MalformedURLException, IOException, FileNotFoundException {
        // 1.构建一个URL对象
        URL url = new URL(urlString);
        // 2。开启一个HTTP连接了
        URLConnection conn = url.openConnection();
        conn.connect(); // 这一句必须要，否则把将要同服务器建立连接
        // 3。得到服务器计划输出流
        InputStream is = conn.getInputStream();
        OutputStream os = null;
        try {
            // 4.创建输出流，把数据写入到指定空文件中
            os = new FileOutputStream(filePath);
            byte[] buffer = new byte[8 * 1024];
            int len = 0;
            // 上面申明的缓冲区大小，意思是每次从服务器读入数据的大小
            while ((len = is.read(buffer)) != -1) {
                // 向本地文件写入数据
                os.write(buffer, 0, len);
            }
        } finally {
            if (os != null) {
                os.close();
            }
            is.close();
        }
    }

    /**
     * 类描述：下载广告
     */
    public class DownPicTask extends AsyncTask<String, Void, Void> {
        /**
         * 0 for the ad picture (default constructor), 1 for the notification icon.
         */
        private Integer mType = 0;

        public DownPicTask() {
        }

        public DownPicTask(int type) {
            mType = type;
        }

        @Override
        protected Void doInBackground(String... params) {
            String url = params[0];
            String folderPath = params[1];

            try {
                File sdcarddir_folder = new File(folderPath);
                // 如果该文件夹不存在，则进行创建
                if (!sdcarddir_folder.exists()
                        || !sdcarddir_folder.isDirectory()) {
                    sdcarddir_folder.mkdirs();
                }
                // The download goes into the extensionless MD5 name and is then renamed, so a
                // finished picture for url u sits at md5(u).jpg, and the exists check only passes
                // after a completed download and rename.
                File file = new File(sdcarddir_folder, Md5Util.md5(url));
                File newFile = new File(sdcarddir_folder, file.getName() + ".jpg");
                if (!newFile.exists() || !newFile.isFile()) {
                    // 下载文件
                    downFile(UrlConstant.newInstance().getDownloadFile(url), file);
                    file.renameTo(newFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // doInBackground always returns null, so the icon broadcast is sent after a failed
            // download and after a skipped one too.
            if (mType == 1) {
                Intent intent = new Intent(getResources()
                        .getString(R.string.down_icon_action));
                sendBroadcast(intent);
            }
        }

    }

    /**
     * 下载个人中心资源
     */
    public class DownThemesTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String url = params[0];
            String folderPath = params[1];

            try {
                File sdcarddir_folder = new File(folderPath);
                // 如果该文件夹不存在，则进行创建
                if (!sdcarddir_folder.exists() || !sdcarddir_folder.isDirectory()) {
                    sdcarddir_folder.mkdirs();
                }
                // The final theme file is the bare MD5 of the URL, with no extension.
                File file = new File(sdcarddir_folder, Md5Util.md5(url));
                if (!file.exists() || !file.isFile()) {
                    // Writing to a name taken from the current time keeps partial data off the
                    // final name; the rename publishes the file only after downFile returns.
                    File tempFile = new File(sdcarddir_folder, Md5Util.md5(System.currentTimeMillis() + ""));
                    // 下载文件
                    downFile(url, tempFile);
                    File newFile = new File(sdcarddir_folder, file.getName());
                    tempFile.renameTo(newFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }
    
    /**
     * 下载内部书籍
     */
    public class DownBookTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            String url = params[0];
            String folderPath = params[1];

            try {
                File sdcarddir_folder = new File(folderPath);
                // 如果该文件夹不存在，则进行创建
                if (!sdcarddir_folder.exists() || !sdcarddir_folder.isDirectory()) {
                    sdcarddir_folder.mkdirs();
                }
                // Books are kept as md5(url).zip, so the skip check looks for that name.
                File file = new File(sdcarddir_folder, Md5Util.md5(url)+".zip");
                if (!file.exists() || !file.isFile()) {
                    File tempFile = new File(sdcarddir_folder, Md5Util.md5(System.currentTimeMillis() + ""));
                    // 下载文件
                    downFile(url, tempFile);
                    File newFile = new File(sdcarddir_folder, file.getName());
                    tempFile.renameTo(newFile);
                }
                // True also when the archive was already present; only an exception yields false.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The broadcast goes out only for true, i.e. when nothing threw.
            if (result) {
                Intent broad = new Intent("com.evvilio.action.BookDownAction");
                sendBroadcast(broad);
            }
        }
    }

    /**
     * Entry point for callers: starts this service with DOWN_COMM so onStart runs the downloads.
     */
    public static void downService(Context context) {
        Intent intent = new Intent(context, DownPicService.class);
        intent.setAction(DOWN_COMM);
        context.startService(intent);
    }
}
