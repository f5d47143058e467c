/*
 * Fixed lookup table, filled once when the class loads, that maps keys 1 to 6 to three preset
 * sentences each about a child's day: mood, sleep, lunch, interest in class, play with friends and
 * exercise. Each list runs roughly from the most positive phrase to the least. A key outside 1 to
 * 6 gets null from the map.
 */
package com.evvilio.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZyParamMap {
	public static Map<Integer, List<String>> zyTypeMap = new HashMap<Integer, List<String>>();
	static {
		List<String> list1 = new ArrayList<String>();
		list1.add("今天我的心情很好！");
		list1.add("今天我的心情还可以！");
		list1.add("今天我的心情一般啦！");
		zyTypeMap.put(1, list1);
		
		List<String> list2 = new ArrayList<String>();
		list2.add("今天睡的好香哦！");
		list2.add("今天老师陪着我，很快睡着了！");
		list2.add("今天我有点睡不着！");
		zyTypeMap.put(2, list2);
		
		List<String> list3 = new ArrayList<String>();
		list3.add("今天我自己吃完午餐的！");
		list3.add("今天老师喂我吃饭的！");
		list3.add("今天我没有吃完饭，下次努力！");
		zyTypeMap.put(3, list3);
		
		List<String> list4 = new ArrayList<String>();
		list4.add("今天我很感兴趣喔，还发言啦！");
		list4.add("今天我认真听了！");
		list4.add("今天我不敢兴趣喔！");
		zyTypeMap.put(4, list4);
		
		List<String> list5 = new ArrayList<String>();
		list5.add("今天和朋友一块玩出新花样啦！");
		list5.add("今天和朋友一起玩得真开心！");
		list5.add("今天我一个人游戏也不错啦！");
		zyTypeMap.put(5, list5);
		
		List<String> list6 = new ArrayList<String>();
		list6.add("今天我运动得真快乐！");
		list6.add("今天我运动有点累喔！");
		list6.add("今天我运动得不开心！");
		zyTypeMap.put(6, list6);
	}
}
