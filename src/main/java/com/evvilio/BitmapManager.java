package com.evvilio;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BitmapManager {
    private HashMap<String, SoftReference<Bitmap>> mBitmapMap;
    private static BitmapManager mInstance;
    private List<String> keyList;
    private BitmapManager() {
        mBitmapMap = new HashMap<String, SoftReference<Bitmap>>();
        keyList = new ArrayList<String>();
    }

    public static synchronized BitmapManager getInstance() {
        if (mInstance == null)
            mInstance = new BitmapManager();
        return mInstance;
    }

    public void put(String url, Bitmap bitmap) {
        mBitmapMap.put(url, new SoftReference<Bitmap>(bitmap));
        keyList.remove(url);
        keyList.add(url);
        if (keyList.size() > 5) { // 最多缓存5张
            if (mBitmapMap.get(keyList.get(0)) != null && mBitmapMap
                    .get(keyList.get(0)).get() != null) {
                Bitmap b = mBitmapMap.get(keyList.get(0)).get();
            }
            mBitmapMap.remove(keyList.get(0));
            keyList.remove(0);
        }
    }

    public Bitmap get(String url) {
        return mBitmapMap.get(url) == null ? null : mBitmapMap.get(url).get();
    }

    public void clear() {
        for (String str : mBitmapMap.keySet()) {
            Bitmap b = mBitmapMap.get(str).get();
        }
        mBitmapMap.clear();
    }
}
