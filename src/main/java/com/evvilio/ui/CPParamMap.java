/*
 * Holds two process-wide static maps. One is a fixed table of teaching-goal categories mapped to
 * their goal descriptions, filled once by the static initializer. The other is an in-memory bitmap
 * cache keyed by URL. The cache is reached through the instance methods of a lazily created
 * singleton, but both maps are static fields, so every caller shares the same data. Only
 * getInstance is synchronized; the HashMap reads and writes have no locking of their own.
 */
package com.evvilio.ui;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CPParamMap {
    private static CPParamMap mInstance;

    //章节教学目标描述组
    public static Map<String, List<String>> mThreeTypeMap = new HashMap<String, List<String>>();

    //已经下载的图片Map集合
    public static Map<String, Bitmap> mPicMap = new HashMap<String, Bitmap>();

    private CPParamMap() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static CPParamMap getInstance() {
        if (mInstance == null) {
            mInstance = new CPParamMap();
        }
        return mInstance;
    }

    /**
     * Returns null when the url was never put, or when clear has run since it was put.
     */
    public Bitmap getBitmap(String url) {
        Bitmap ret = null;
        if (mPicMap.containsKey(url)) {
            ret = mPicMap.get(url);
        }
        return ret;
    }

    /**
     * A second put with the same url replaces the earlier bitmap.
     */
    public void putBitmap(String url, Bitmap bitmap) {
        mPicMap.put(url, bitmap);
    }

    /**
     * Empties the shared cache; getBitmap then returns null for every url until putBitmap runs
     * again.
     */
    public void clear() {
        Iterator<String> it = mPicMap.keySet().iterator();
        while (it.hasNext()) {
            Bitmap bitmap = mPicMap.get(it.next());
        }
        mPicMap.clear();
    }

    static {
        // Runs once when the class loads, filling eleven category keys, each mapped to a list of
        // two to four goals. HashMap keeps no insertion order, so code that walks the map gets the
        // categories in an unspecified order. The lists are mutable ArrayLists shared by every
        // caller.
        List<String> itemList1 = new ArrayList<String>();
        itemList1.add("具有健康的体态");
        itemList1.add("情绪安定愉快");
        itemList1.add("具有一定的适应能力");
        mThreeTypeMap.put("身心状态", itemList1);

        List<String> itemList2 = new ArrayList<String>();
        itemList2.add("具有一定的平衡能力,动作协调,灵敏");
        itemList2.add("具有一定的力量和耐力");
        itemList2.add("手的动作灵活协调");
        mThreeTypeMap.put("动作发展", itemList2);

        List<String> itemList3 = new ArrayList<String>();
        itemList3.add("具有良好的生活与卫生习惯");
        itemList3.add("具有基本的生活自理能力");
        itemList3.add("具有基本的安全知识和自我保护能力");
        mThreeTypeMap.put("习惯能力", itemList3);

        List<String> itemList4 = new ArrayList<String>();
        itemList4.add("认真听并能懂常用语言");
        itemList4.add("愿意讲话并能清楚地表达");
        itemList4.add("具有文明地语言习惯");
        mThreeTypeMap.put("倾听表达", itemList4);

        List<String> itemList5 = new ArrayList<String>();
        itemList5.add("喜欢听故事,看图书");
        itemList5.add("具有初步地阅读理解能力");
        itemList5.add("具有书面表达的愿望和初步技能");
        mThreeTypeMap.put("阅读书写", itemList5);

        List<String> itemList6 = new ArrayList<String>();
        itemList6.add("愿意与人交往");
        itemList6.add("能与同伴友好相处");
        itemList6.add("具有自尊、自信、自主的表现");
        itemList6.add("关心尊重他人");
        mThreeTypeMap.put("人际交往", itemList6);

        List<String> itemList7 = new ArrayList<String>();
        itemList7.add("喜欢并适应群体生活");
        itemList7.add("遵守基本的行为规范");
        itemList7.add("具有初步的归属感");
        mThreeTypeMap.put("社会适应", itemList7);


        List<String> itemList8 = new ArrayList<String>();
        itemList8.add("亲近自然,喜欢探究");
        itemList8.add("具有初步的探究能力");
        itemList8.add("在探究中认识周围事物和现象");
        mThreeTypeMap.put("科学探究", itemList8);


        List<String> itemList9 = new ArrayList<String>();
        itemList9.add("初步感知生活中数学的有用和有趣");
        itemList9.add("感知和理解数、量及数量关系");
        itemList9.add("感知形状与空间关系");
        mThreeTypeMap.put("数学认知", itemList9);


        List<String> itemList10 = new ArrayList<String>();
        itemList10.add("喜欢自然界与生活中美的事物");
        itemList10.add("喜欢欣赏多种多样的艺术形式和作品");
        mThreeTypeMap.put("感受欣赏", itemList10);


        List<String> itemList11 = new ArrayList<String>();
        itemList11.add("喜欢进行艺术活动并大胆表现");
        itemList11.add("具有初步的艺术表现和创造能力");
        mThreeTypeMap.put("表现创造", itemList11);
    }
}
