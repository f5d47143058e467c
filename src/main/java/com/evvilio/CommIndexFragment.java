package com.evvilio;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.AsyncImageView;
import com.evvilio.ac.anno.AnnoListActivity;
import com.evvilio.ac.news.NewsActivity;
import com.evvilio.ac.perio.PerioListActivity;
import com.evvilio.ac.recipes.RecipesListActivity;
import com.evvilio.ac.school.MySchoolActivity;
import com.evvilio.db.Store;
import com.evvilio.model.school.MenuInfoBean;
import com.evvilio.service.DownPicService;
import com.evvilio.util.UrlConstant;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.caltavik.framework.util.Md5Util;

public abstract class CommIndexFragment extends MyBaseFragment implements View.OnClickListener,View.OnTouchListener{
	protected String mVisitMenuInfo;
	protected Map<Integer,TextView> mNotViewMap = new HashMap<Integer,TextView>();
	protected Map<String,Boolean> mVisitMenuMap = new HashMap<String,Boolean>();
	protected LinearLayout mLeftParentView,mRightParentView;
	protected TextView mSchoolNameView;
	protected ImageView mSchoolImageView;
	private List<MenuInfoBean> mLeftMenuList,mRightMenuList;
	
	private static float start=1.0f,end=0.95f;
	
	private BroadcastReceiver mBookDownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.evvilio.action.BookDownAction")) {
				if(mNotViewMap.containsKey(20)){
					mLeftParentView.removeAllViews();
					mRightParentView.removeAllViews();
					addSubView(mLeftMenuList, mLeftParentView,true);
					addSubView(mRightMenuList, mRightParentView,true);
				}
			}
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		IntentFilter filter = new IntentFilter(
				"com.evvilio.action.BookDownAction");
		getActivity().registerReceiver(mBookDownReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBookDownReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_new_index, container, false);
		mNotViewMap.clear();
		mVisitMenuInfo = Store.getVal(getActivity(), "visit_menu_info");
		if(!Utils.isEmpty(mVisitMenuInfo)){
			String[] visitArr = mVisitMenuInfo.split("\\|");
			for (String visitMenuId : visitArr) {
				mVisitMenuMap.put(visitMenuId,true);
			}
		}
		findViews(rootView);
		setIcon();
		mSchoolNameView = (TextView) rootView.findViewById(R.id.schoolNameView);
		if(!Utils.isEmpty(Store.getVal(getActivity(),"school_name"))){
			mSchoolNameView.setText(Store.getVal(getActivity(),"school_name"));
		}
		View.OnClickListener schoolListener = new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MySchoolActivity.class));
			}
		};
		mSchoolNameView.setOnClickListener(schoolListener);
		mSchoolImageView.setOnClickListener(schoolListener);
        return rootView;
	}

	private void findViews(View rootView) {
		mSchoolImageView = (ImageView) rootView.findViewById(R.id.schoolImageView);
		mLeftParentView = (LinearLayout) rootView.findViewById(R.id.leftParentView);
		mRightParentView = (LinearLayout) rootView.findViewById(R.id.rightParentView);
		try {
			mLeftMenuList = (List<MenuInfoBean>) Store.getObject(getActivity(), "left_menu_list");
			mRightMenuList = (List<MenuInfoBean>) Store.getObject(getActivity(), "right_menu_list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mLeftMenuList!=null&&mRightMenuList!=null){
			addSubView(mLeftMenuList, mLeftParentView,false);
			addSubView(mRightMenuList, mRightParentView,false);
		}
		rootView.findViewById(R.id.settingView).setOnClickListener(this);
	}
	private int getResIdByStr(String str){
		return getResources().getIdentifier(str, "drawable", getActivity().getPackageName());
	}
	public void noAuth(){
		MessageUtil.showShortToast(getActivity(), "您没有权限访问当前内容");
	}
	public void addSubView(List<MenuInfoBean> list,LinearLayout parentView,boolean bookDownloaded) {
		for (MenuInfoBean menuBean : list) {
			View subView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_item, null);
			subView.setTag(menuBean);
			AsyncImageView iconView = (AsyncImageView) subView
					.findViewById(R.id.iconView);
			TextView menuNotView = (TextView) subView
					.findViewById(R.id.notView);
			mNotViewMap.put(menuBean.getMenuId(), menuNotView);
			TextView menuTextView = (TextView) subView
					.findViewById(R.id.textView);
			String iconName = "menu_icon_" + menuBean.getMenuId();
			int resid = getResIdByStr(iconName);
			if(resid>0){
				iconView.setImageResource(resid);
			}else{
				iconView.setUrl(UrlConstant.newInstance().getMenuIconUrl(iconName),true);
			}
			menuTextView.setText(menuBean.getMenuStr());
			subView.setBackgroundColor(Color.parseColor("#"+menuBean.getMenuColor()));
			subView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
					menuBean.getWeight()));
            subView.setOnTouchListener(this);
			if(menuBean.getMenuId()==20&&!bookDownloaded){
				subView.setVisibility(View.GONE);
			}
			parentView.addView(subView);
			View view = new View(getActivity());
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 8));
			parentView.addView(view);
		}
	}
	private void setIcon(){
		mSchoolImageView.post(new Runnable() {
			@Override
			public void run() {
				String iconUrl = Store.getVal(getActivity(),"icon_url");
				if(!Utils.isEmpty(iconUrl)){
					File file = new File(DownPicService.FOLDER_PATH,Md5Util.md5(iconUrl) + ".jpg");
					if (file.exists() && file.isFile()) {
						Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
						mSchoolImageView.setImageBitmap(bitmap);
					}
				}
			}
		});
	}
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				notOper();
			}else if (msg.what == 2) {
				setIcon();
			}
		}

		private void notOper() {
			for(Integer key : mNotViewMap.keySet()){
				mNotViewMap.get(key).setVisibility(View.INVISIBLE);
			}
			Integer dynamicNotNum = Integer.parseInt(Store.gets(getActivity(),"dynamic_not_num", "0"));
			Integer annoNotNum = Integer.parseInt(Store.gets(getActivity(),"anno_not_num", "0"));
			Integer recipesNotNum = Integer.parseInt(Store.gets(getActivity(),"receipes_not_num", "0"));
			Integer singNotNum = Integer.parseInt(Store.gets(getActivity(),"sing_not_num", "0"));
			Integer perioNotNum = Integer.parseInt(Store.gets(getActivity(),"perio_not_num", "0"));
			Integer schoolDynamicNotNum = Integer.parseInt(Store.gets(getActivity(),"school_dynamic_not_num", "0"));
			Integer growthNotNum = Integer.parseInt(Store.gets(getActivity(),"growth_not_num", "0"));
			if(dynamicNotNum>0&&mNotViewMap.containsKey(1)){
				mNotViewMap.get(1).setVisibility(View.VISIBLE);
				String str = dynamicNotNum + "";
				if(dynamicNotNum>=100){
					str = "N";
				}
				mNotViewMap.get(1).setText(str);
			}
			if(recipesNotNum>0&&mNotViewMap.containsKey(2)){
				mNotViewMap.get(2).setVisibility(View.VISIBLE);
				String str = recipesNotNum + "";
				if(recipesNotNum>=100){
					str = "N";
				}
				mNotViewMap.get(2).setText(str);
			}
			if(annoNotNum>0&&mNotViewMap.containsKey(7)){
				mNotViewMap.get(7).setVisibility(View.VISIBLE);
				String str = annoNotNum + "";
				if(annoNotNum>=100){
					str = "N";
				}
				mNotViewMap.get(7).setText(str);
			}
			if(singNotNum>0&&mNotViewMap.containsKey(4)){
				mNotViewMap.get(4).setVisibility(View.VISIBLE);
				String str = singNotNum + "";
				if(singNotNum>=100){
					str = "N";
				}
				mNotViewMap.get(4).setText(str);
			}
			if(perioNotNum>0&&mNotViewMap.containsKey(11)){
				mNotViewMap.get(11).setVisibility(View.VISIBLE);
				String str = perioNotNum + "";
				if(perioNotNum>=100){
					str = "N";
				}
				mNotViewMap.get(11).setText(str);
			}
			if(schoolDynamicNotNum>0&&mNotViewMap.containsKey(12)){
				mNotViewMap.get(12).setVisibility(View.VISIBLE);
				String str = schoolDynamicNotNum + "";
				if(schoolDynamicNotNum>=100){
					str = "N";
				}
				mNotViewMap.get(12).setText(str);
			}
			if(growthNotNum>0&&mNotViewMap.containsKey(15)){
				mNotViewMap.get(15).setVisibility(View.VISIBLE);
				String str = growthNotNum + "";
				if(growthNotNum>=100){
					str = "N";
				}
				mNotViewMap.get(15).setText(str);
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setAnim(v,start,end);
			break;
		case MotionEvent.ACTION_UP:
			setAnim(v,end,start);
			gotoIntent(v);
			break;
		case MotionEvent.ACTION_CANCEL:
			setAnim(v,end,start);
			break;
		default:
			break;
		}
		return true;
	}
	public abstract void gotoIntent(View v);
    /**
     * 按钮动画效果
     */
    public void setAnim(View v,float from,float to) {
        Animation scaleAnimation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(200);// 设置动画持续时间
        scaleAnimation.setFillAfter(true);
        v.startAnimation(scaleAnimation);
        v.invalidate();
    }
    
    public void updateUnreadMsgCount(int cnt){
        if (mNotViewMap.containsKey(13)) {
            TextView msgNotView = mNotViewMap.get(13);
            if(cnt<=0){
            	msgNotView.setVisibility(View.GONE);
            }else{
            	msgNotView.setVisibility(View.VISIBLE);
            	if(cnt>99){
            		msgNotView.setText("N");
            	}else{
            		msgNotView.setText(""+cnt);
            	}
            }
        }
    }
    public Intent gotoReceipes(){
		Intent intent = new Intent(getActivity(), RecipesListActivity.class);
		Store.clearNum(getActivity(), "receipes_not_num");
		return intent;
	}
	public Intent gotoAnno(){
		Intent intent = new Intent(getActivity(), AnnoListActivity.class);
		Store.clearNum(getActivity(), "anno_not_num");
		return intent;
	}
	public Intent gotoPerio(){
		Intent intent = new Intent(getActivity(), PerioListActivity.class);
		Store.clearNum(getActivity(), "perio_not_num");
		return intent;
	}
	public Intent gotoNews(){
		String ac = getString(R.string.my_school_action);
		Intent intent;
		if(Utils.isEmpty(ac)){
			intent = new Intent(getActivity(), NewsActivity.class);
		}else {
			intent = new Intent(getActivity(), MySchoolActivity.class);
		}
		return intent;

	}
}
