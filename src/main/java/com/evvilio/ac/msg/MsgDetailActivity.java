/*
 * Hosts the chat fragment and starts it in one of two modes. Type 1 carries a user id and a child
 * id, and type 2 carries a target teacher id. The intent extras are passed on unchanged as the
 * fragment's arguments, so these key strings must match the ones MsgDetailFragment reads.
 */
package com.evvilio.ac.msg;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class MsgDetailActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG="msg_detail_fragment";
	public static void startAc(Context context,Integer tid,Integer uid,Integer cid,String title,String avatar){
		Intent intent=new Intent(context,MsgDetailActivity.class);
		intent.putExtra("arg_tid", tid);
		intent.putExtra("arg_uid", uid);
		intent.putExtra("arg_child_id", cid);
		intent.putExtra("arg_title_text", title);
		intent.putExtra("arg_pic_url", avatar);
		// Type 1 makes the fragment send uid and cid in its requests.
		intent.putExtra("arg_type", 1);
		context.startActivity(intent);
	}
	public static void startAc(Context context,Integer tid,Integer targetTId,String title,String avatar){
		Intent intent=new Intent(context,MsgDetailActivity.class);
		intent.putExtra("arg_tid", tid);
		intent.putExtra("arg_target_tid", targetTId);
		intent.putExtra("arg_title_text", title);
		intent.putExtra("arg_pic_url", avatar);
		// Type 2 makes the fragment send targetTid instead of uid and cid.
		intent.putExtra("arg_type", 2);
		context.startActivity(intent);
	}
	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}
	@Override
	public Fragment createFragment() {
		// The launching intent's extras become the fragment's arguments directly.
		return MsgDetailFragment.newInstance(getIntent().getExtras());
	}
}
