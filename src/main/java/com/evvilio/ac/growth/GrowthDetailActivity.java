/*
 * Shows one growth record in a hosted GrowthDetailFragment and drives the right title button. The
 * caller passes the record, child id and class id as extras, and createFragment forwards those
 * same extras to the fragment. When mUserInfo is set, the button opens a chat with the record's
 * issuing teacher. Otherwise the button appears only if mTeacherInfo's id equals the issuer id,
 * and it opens a popup whose first row edits the record and whose other rows ask to delete it. A
 * confirmed delete posts to the server; on success it broadcasts the record id and closes the
 * screen.
 */
package com.evvilio.ac.growth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.ac.ChatActivity;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.BasicDataModel;
import com.evvilio.model.growth.GrowthDetailBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class GrowthDetailActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "growth_detail_fragment";

	/**
	 * The keys must match those read in onCreate and, through createFragment, in
	 * GrowthDetailFragment. The class id travels under arg_id, not under a class-specific key.
	 */
	public static final void startAc(Context context, GrowthDetailBean bean, Integer childId, Integer classId) {
		Intent intent = new Intent(context, GrowthDetailActivity.class);
		intent.putExtra("arg_bean", bean);
		intent.putExtra("arg_child_id", childId);
		intent.putExtra("arg_id", classId);
		context.startActivity(intent);
	}
	private GrowthDetailBean mDetailBean;
	private Integer mChildId;
	private Integer mClassId;
	/**
	 * Keeps mDetailBean current when an edit screen broadcasts the edited record, so later edit,
	 * delete and chat actions use the new values. The fragment registers its own receiver to
	 * redraw.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evvilio.action.EditGrowthAction")) {
				mDetailBean = (GrowthDetailBean) intent.getSerializableExtra("arg_bean");
			}
		}
	};

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDetailBean = (GrowthDetailBean)getIntent().getSerializableExtra("arg_bean");
		mChildId=getIntent().getIntExtra("arg_child_id",0);
		mClassId=getIntent().getIntExtra("arg_id",0);
		// Ids are compared through toString, so the button shows only when both ids print the
		// same, e.g. 12 and 12. With no match the button keeps the visibility the layout gives it.
		if (mUserInfo != null) {
            mRightTextView.setText(getString(R.string.concat_teacher));
            mRightTextView.setVisibility(View.VISIBLE);
        }else{
        	if(mTeacherInfo.getId().toString().equals(mDetailBean.getIssueTId().toString())){
        		mRightTextView.setText(getString(R.string.oper));
                mRightTextView.setVisibility(View.VISIBLE);
        	}
        }
		
		

		// 注册编辑成长记录的广播
		IntentFilter filter = new IntentFilter("com.evvilio.action.EditGrowthAction");
		// Unregistered in onDestroy, so this pair must stay balanced across the two callbacks.
		registerReceiver(mReceiver, filter);

	}

	private ProgressDialog mDialog;

	/**
	 * Result handler for the delete request. Both paths dismiss mDialog, which doDelOper creates
	 * if needed and shows before sending. Only a BasicDataModel with code 1 counts as success; any
	 * other entity, or an exception, shows the failure toast.
	 */
	private JsonCallback mDelCallback = new JsonCallback() {

		@Override
		public void callback(Object entity) {
			mDialog.dismiss();
			if (entity instanceof BasicDataModel) {
				BasicDataModel model = (BasicDataModel) entity;
				if (model.code == 1) {
					MessageUtil.showShortToast(GrowthDetailActivity.this, "删除成功!");
					// Tells listening screens which record id was removed before this activity
					// finishes.
					Intent intent = new Intent("com.evvilio.action.DelGrowthAction");
					intent.putExtra("arg_id", mDetailBean.getId());
					sendBroadcast(intent);
					finish();
					return;
				}
			}

			MessageUtil.showShortToast(GrowthDetailActivity.this, "删除失败");
		}

		@Override
		public void onHasAnyException(Throwable e) {
			mDialog.dismiss();
			MessageUtil.showShortToast(GrowthDetailActivity.this, "删除失败");
		}
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);

	}

	private ListView mOperListView;
	protected PopupWindow mOperPopupWindow;

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	/**
	 * Builds the popup once and reuses it. A tap while it is showing closes it instead of
	 * reopening it. The click listener and a fresh AddAdapter are attached on each opening.
	 */
	private void showAddPopupWindow(View v) {
		if (mOperPopupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.oper_popup_window, null);
			mOperListView = (ListView) view.findViewById(R.id.common_listview);
			mOperPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (mOperPopupWindow.isShowing()) {
			mOperPopupWindow.dismiss();
		} else {
			mOperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Relies on the order of R.array.operArr: position 0 edits, and every other
					// row leads to the delete confirmation.
					if (position == 0) {
						EditGrowthActivity.startAc(GrowthDetailActivity.this, mClassId, mChildId, mDetailBean);
					} else {
						showDelDialog();
					}
					mOperPopupWindow.dismiss();
				}

			});
			mOperListView.setAdapter(new AddAdapter(this));
			mOperPopupWindow.setFocusable(true);
			mOperPopupWindow.setOutsideTouchable(true);
			// An empty BitmapDrawable background together with outside-touchable lets a tap
			// outside the popup dismiss it.
			mOperPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mOperPopupWindow.showAsDropDown(v);
		}
	}

	protected int getArrResId() {
        return R.array.operArr;
    }

	class AddAdapter extends BaseAdapter {
		private Context mContext;
		private String[] mArr;
		
		public AddAdapter(Context context) {
			mContext=context;
			mArr = getResources().getStringArray(getArrResId());
		}

		@Override
		public int getCount() {
			return mArr.length;
		}

		@Override
		public Object getItem(int position) {
			return mArr[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.option_item, null);
			}

			TextView textView = (TextView) convertView;
			textView.setText(mArr[position]);
			return convertView;
		}

	}

    @Override
    protected void onRightClick(View v) {
        if (mUserInfo != null) {
            String name = mDetailBean.getIssueTName();
            // Appends 老师 unless the name already ends with 老师 or 教师, so either suffix is never
            // doubled.
            if (!(name.endsWith("老师") || name.endsWith("教师"))) {
                name = name + "老师";
            }
            // The chat peer id is the issuer id prefixed with t_; e.g. issuer 12 becomes t_12.
            ChatActivity.startAc(this,  "t_"+mDetailBean.getIssueTId(), mDetailBean.getIssueTAvatar(), name);
        }else{
        	showAddPopupWindow(v);
        }
    }

    @Override
    public Fragment createFragment() {
        return GrowthDetailFragment.newInstance(getIntent().getExtras());
    }
    
    private void showDelDialog() {
		new AlertDialog.Builder(this).setTitle("删除提示").setMessage("您确定要删除当前记录")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDelOper();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}
    
	/**
	 * Reuses one ProgressDialog across attempts and sets the callback's result type before
	 * building the request. The POST carries the teacher id, the record id and the class id.
	 */
	private void doDelOper(){
		if (mDialog == null) {
			mDialog = new ProgressDialog(this);
		}

		mDialog.setTitle("删除记录");
		mDialog.setMessage("删除记录提交中...");
		mDialog.show();
		
		mDelCallback.setBackType(BasicDataModel.class);

		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getDelGrowthUri());
		builder.addPostParam("tid", mTeacherInfo.getId());
		builder.addPostParam("id", mDetailBean.getId());
		builder.addPostParam("classId", mClassId);

		builder.setType(0).
				setCallback(mDelCallback).
				executeOnExecutor(getApplicationContext(), ApplicationUtil.getExecutor(this));
	}
}
