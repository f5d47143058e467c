/*
 * Keeps a saved parent or teacher session fresh by re-posting the stored mobile and password to
 * the login endpoints every ten minutes. onStart posts Handler message 1 (user) at once and
 * message 2 (teacher) two seconds later. Each handler step sends one request and reschedules
 * itself only while the matching bean is still in Store. Both requests share one JsonCallback
 * whose back type is set just before each send. On an accepted code it saves the returned profile
 * and menus; when the menu string contains "13" it logs into the chat SDK, loads contacts, groups
 * and blacklist, and broadcasts a chat-login action; codes -1, -2 and -3 clear stored data.
 */
package com.evvilio.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.db.UserDao;
import com.easemob.chat.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.Md5Util;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseApplication;
import com.evvilio.R;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.techer.TeacherBean;
import com.evvilio.model.techer.TeacherModel;
import com.evvilio.model.user.UserBean;
import com.evvilio.model.user.UserClassBean;
import com.evvilio.model.user.UserModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：首先登陆服务
 */
public class FirstComeService extends Service {
	/**
	 * Set to the service itself in onCreate and used for every Store call, including those in the
	 * callback.
	 */
	private Context mContext;
	/**
	 * 10*60*1000 = 600000 ms, the delay between refreshes of each role.
	 */
	private static final int REFRESH_TIME = 10*60*1000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    public static void startService(Context context) { 
        Intent intent = new Intent(context, FirstComeService.class);
        context.startService(intent);
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
        // Responses are parsed with dates in yyyy-MM-dd form; this must be set before onStart
        // sends the first request.
        mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// A new start replaces the refresh chains already scheduled.
		mHander.removeMessages(1);
		mHander.removeMessages(2);
		mHander.sendEmptyMessage(1);
		// The user refresh runs immediately and the teacher refresh two seconds later.
		mHander.sendEmptyMessageDelayed(2, 2000);
	}

	@SuppressLint("HandlerLeak")
    private Handler mHander = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// what 1 drives the user chain and what 2 the teacher chain; each step schedules the
			// next itself.
			if(msg.what == 1){
				// 每10分钟刷新一次用户资源
				autoUserLogin();
			}else if(msg.what == 2){
				// 每10分钟刷新一次老师资源
				autoTeacherLogin();
			}
		};
	};
	
	/**
	 * 用户自动登录，更新资源信息
	 */
	private void autoUserLogin() {
		try {
			UserBean uBean = (UserBean)Store.getObject(mContext, "user_info");
			// With no saved user, nothing is sent and nothing is rescheduled, so this chain stops
			// until onStart runs again.
			if(uBean!=null){
				HttpTaskBuilder builder = new XyhHttpTaskBuilder(
				        UrlConstant.newInstance().getUserLoginUri());
		        // The back type lives on the shared callback, and the teacher step changes it too,
		        // so it is set right before this send.
		        mCallback.setBackType(UserModel.class);
		        builder.addPostParam("mobile", uBean.getMobile());
		        builder.addPostParam("passw", uBean.getPassw());
		        builder.setType(0).setCallback(mCallback).executeOnExecutor(getApplicationContext(),
		        		ApplicationUtil.getExecutor(this));
		        
		        // Rescheduled as soon as the request is handed off, not when it completes, so
		        // refreshes keep their ten-minute rhythm whatever the result.
		        mHander.sendEmptyMessageDelayed(1, REFRESH_TIME);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 老师自动登录，更新资源信息
	 */
	private void autoTeacherLogin() {
		try {
			TeacherBean tBean = (TeacherBean)Store.getObject(mContext, "teacher_info");
			// Same rule as the user chain: no saved teacher means no request and no further
			// message 2.
			if(tBean!=null){
				HttpTaskBuilder builder = new XyhHttpTaskBuilder(
				        UrlConstant.newInstance().getTeacherLoginUri());
		        mCallback.setBackType(TeacherModel.class);
		        builder.addPostParam("mobile", tBean.getMobile());
		        builder.addPostParam("passw", tBean.getPassw());
		        builder.setType(0).setCallback(mCallback).executeOnExecutor(getApplicationContext(),
		        		ApplicationUtil.getExecutor(this));
		        
		        mHander.sendEmptyMessageDelayed(2, REFRESH_TIME);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shared by all chat logins of this service instance and only incremented, so at most two
	 * retries occur over its lifetime.
	 */
	private int errorCnt = 0;
	
    /**
     * Receives both user and teacher responses and branches on the runtime type of the result.
     */
    JsonCallback mCallback = new JsonCallback() {

        @Override
        public void callback(Object result) {
        	try {
				if (result instanceof UserModel) {
				    UserModel userModel = (UserModel) result;
				    // Every code except -1, -2 and -3 counts as accepted; those three wipe the
				    // user info and all other stored values instead.
				    if (userModel.code != -1 && userModel.code !=-2 && userModel.code !=-3) {
				        Store.saveUserInfo(mContext, userModel.result.userinfo,
				                        userModel.result.classlist,
				                        userModel.result.schoolName,
				                        userModel.result.iconUrl,
				                        userModel.result.guochangPic,
				                        userModel.result.themesUrl,
				                        userModel.result.issueDynamicFlg, 
				                        userModel.result.leftMenuList,
					    				  userModel.result.rightMenuList,
				                        userModel.result.bookUrl);
				        
				        // 登录环信，以孩子的家长作为昵称
				        if(!Utils.isEmpty(userModel.result.menuinfo) && userModel.result.menuinfo.indexOf("13") != -1){
				        	List<UserClassBean> children = userModel.result.classlist;
				        	String nickName = userModel.result.userinfo.getName();
				        	// With children named A and B the nick becomes "A,B的家长"; with a null
				        	// or empty class list the user's own name is kept.
				        	if(children!=null&&children.size()>0){
				        		int i = 0;
				        		StringBuffer sb = new StringBuffer();
				        		for (UserClassBean item : children) {
				        			if(i>0){
				        				sb.append(",");
				        			}
				        			sb.append(item.getChildName());
									i++;
								}
				        		sb.append("的家长");
				        		nickName = sb.toString();
				        	}
				        	// Chat ids get a "u_" prefix for users and "t_" for teachers.
				        	chatLogin("u_" + userModel.result.userinfo.getId(), userModel.result.userinfo.getPassw(), nickName,
				        			userModel.result.userinfo.getAvatar());
				        }
				    }else{
				    	Store.clearUserInfo(mContext);
				    	Store.clearAll(mContext);
				    }
				}else if (result instanceof TeacherModel) {
				    TeacherModel model = (TeacherModel) result;
				    if (model.code != -1 && model.code !=-2 && model.code !=-3) {

				        Store.saveTeacherInfo(mContext, model.result.teacherinfo,
				                        model.result.classlist,
				                        model.result.schoolName,
				                        model.result.iconUrl,
				                        model.result.guochangPic,
				                        model.result.themesUrl, 
				                        model.result.videoFlg,
				                        model.result.leftMenuList,
					    				  model.result.rightMenuList,
				                        model.result.bookUrl);
				        // Only the teacher branch also stores menuinfo under MENU_INFO.
				        Store.saveVal(mContext, Store.MENU_INFO, model.result.menuinfo);
				        
				        // 登录环信，以老师作为昵称
				        if(!Utils.isEmpty(model.result.menuinfo) && model.result.menuinfo.indexOf("13") != -1){
				        	String nickName = model.result.teacherinfo.getName();
				        	// A name like "Zhang" becomes "Zhang老师"; a name already containing 教师
				        	// or 老师 is left as is.
				        	if(nickName.indexOf("教师")==-1&&nickName.indexOf("老师")==-1){
				        		nickName += "老师";
				        	}
				        	chatLogin("t_" + model.result.teacherinfo.getId(), model.result.teacherinfo.getPassw(), nickName,
				        			model.result.teacherinfo.getAvatar());
			        	}
				    }else{
				    	Store.clearTeacherInfo(mContext);
				    	Store.clearAll(mContext);
				    }
				}
        	} catch (Exception e) {
				e.printStackTrace();
			}
        }
        @Override
		public void onHasAnyException(Throwable exception) {
		}
        
        // The password is MD5-hashed before it goes to the chat SDK, and that same hash is kept on
        // the application.
        private void chatLogin(final String username, final String passw, final String nickName, final String avatar){
        	EMChatManager.getInstance().login(username, Md5Util.md5(passw), new EMCallBack() {// 回调
                @Override
                public void onSuccess() {
                    System.out.println("chat login onSuccess ");
                    MyBaseApplication.getInstance().setUserName(username);
        	        MyBaseApplication.getInstance().setPassword(Md5Util.md5(passw));
        	        MyBaseApplication.getInstance().setAvatar(avatar);
                    
                    try {
                        // 加载所有本地会话
                        EMChatManager.getInstance().loadAllConversations();
                        // If contacts or groups fail to load, the application logs out and
                        // returns, so the nick update and the broadcast are skipped.
                        processContactsAndGroups();
                    } catch (Exception e) {
                        e.printStackTrace();
                        //取好友或者群聊失败，不让进入主页面
                        MyBaseApplication.getInstance().logout(null);
                        return;
                    }
                    // 更新当前用户的nickname 此方法的作用是在ios离线推送时能够显示用户nick
                    boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                            nickName);
                    if (!updatenick) {
                        Log.e("LoginActivity", "update current user nick fail");
                    }
                    
                    // 通知聊天登录成功
                    Intent broad = new Intent("com.evvilio.action.ChatLoginAction");
                    sendBroadcast(broad);
                    
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, final String message) {
                    System.out.println("onError " + message + " -- "+code);
                    // 失败后最多重试两次
                    if(errorCnt<2){
                        errorCnt++;
                        try {
                            Thread.sleep(5000);
                            chatLogin(username, passw, nickName, avatar);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        	
        }
    };

    /**
     * Builds the contact map from the server's usernames plus two fixed entries, keeps it in
     * application memory and the local database, then fetches and saves the blacklist and the
     * group list; any SDK exception goes to chatLogin's catch.
     */
    @Deprecated
    private void processContactsAndGroups() throws EaseMobException {
        // demo中简单的处理成每次登陆都去获取好友username，开发者自己根据情况而定
        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
        EMLog.d("roster", "contacts size: " + usernames.size());
        Map<String, User> userlist = new HashMap<String, User>();
        for (String username : usernames) {
            User user = new User();
            user.setUsername(username);
            setUserHearder(username, user);
            userlist.put(username, user);
        }
        
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);
        
        // These fixed keys sit in the same map as real contacts, so a contact with either username
        // would be overwritten.
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);
        
        // 存入内存
        MyBaseApplication.getInstance().setContactList(userlist);
        System.out.println("----------------"+userlist.values().toString());
        // 存入db
        UserDao dao = new UserDao(FirstComeService.this);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
        
        //获取黑名单列表
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        //保存黑名单
        EMContactManager.getInstance().saveBlackList(blackList);
        
        //获取群聊列表(群聊里只有groupid和groupname的简单信息),sdk会把群组存入到内存和db中
        EMGroupManager.getInstance().getGroupsFromServer();
    }
    
    /**
     * set header
     * 
     * @param username
     * @param user
     */
    protected void setUserHearder(String username, User user) {
        // Picks the index letter from the nick, or from the username when no nick is set, which is
        // the case for contacts built above.
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        // "item_new_friends" gets an empty header; "123abc" gets "#"; otherwise the first
        // character's first pinyin letter is upper-cased, and anything outside a–z after
        // lower-casing falls back to "#".
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }
}
