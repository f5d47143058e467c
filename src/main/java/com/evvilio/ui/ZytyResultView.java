/*
 * A compound view that shows one result entry: an icon and label chosen by the bean's type, then
 * either three toggle icons or one line of text. setResult stores the bean and the flag, and
 * refresh picks the mode. When the flag is false, it looks up text in ZyParamMap.zyTypeMap by
 * type. When the flag is true, setIcon marks the icon matching the result type. Clicks write the
 * new result type straight into the same bean and redraw the icons, so the caller sees the edit
 * through its own reference.
 */
package com.evvilio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvilio.R;
import com.evvilio.model.zyty.ResultBean;

import java.util.List;

/**
 * 自由探索结果显示
 * 
 */
public class ZytyResultView extends LinearLayout implements View.OnClickListener {
	private boolean mTeacherFlg;// 是否老师布置
	private ResultBean mResultBean;
	private ImageView mItemImgView;
	private TextView mItemTxtView;
	private ImageView mResultView1;
	private ImageView mResultView2;
	private ImageView mResultView3;
	private TextView mContentView;
	/**
	 * Indexed by type minus one, so types 1 to 6 map to entries 0 to 5; mIconArr uses the same
	 * indexing.
	 */
	private int[] mTypeArr;
	private int[] mIconArr;

	public ZytyResultView(Context context) {
		super(context);
	}

	public ZytyResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Placeholder bean until setResult replaces it.
		mResultBean = new ResultBean();
		mTypeArr = new int[]{R.string.zyty_type_1,R.string.zyty_type_2,R.string.zyty_type_3,R.string.zyty_type_4,
				R.string.zyty_type_5,R.string.zyty_type_6};
		mIconArr = new int[]{R.drawable.zyty_type_1,R.drawable.zyty_type_2,R.drawable.zyty_type_3,R.drawable.zyty_type_4,
				R.drawable.zyty_type_5,R.drawable.zyty_type_6};
		setOrientation(LinearLayout.VERTICAL);
		// Inflates the item layout as children of this vertical layout, so the findViewById calls
		// below resolve against it.
		inflate(context, R.layout.fragment_add_zyty_item, this);
		mItemImgView = (ImageView)findViewById(R.id.itemImgView);
		mItemTxtView = (TextView)findViewById(R.id.itemTxtView);
		mResultView1 = (ImageView)findViewById(R.id.resultView1);
		mResultView2 = (ImageView)findViewById(R.id.resultView2);
		mResultView3 = (ImageView)findViewById(R.id.resultView3);
		mContentView = (TextView)findViewById(R.id.contentView);
	}

	public void setResult(ResultBean resultBean, boolean teacherFlg) {
		this.mResultBean = resultBean;
		this.mTeacherFlg = teacherFlg;
		refresh();
	}

	private void refresh() {
		// Type 3 reads index 2 of both arrays.
		mItemImgView.setImageResource(mIconArr[mResultBean.getType() - 1]);
		mItemTxtView.setText(mTypeArr[mResultBean.getType() - 1]);
		// Listeners are only attached here, so a bean whose edit flag is false leaves the three
		// icons inert.
		if(mResultBean.isEditFlg()){
			mResultView1.setOnClickListener(this);
			mResultView2.setOnClickListener(this);
			mResultView3.setOnClickListener(this);
		}
		if(!mTeacherFlg){
			mResultView1.setVisibility(View.GONE);
			mResultView2.setVisibility(View.GONE);
			mResultView3.setVisibility(View.GONE);
			mContentView.setVisibility(View.VISIBLE);
			if(ZyParamMap.zyTypeMap.containsKey(mResultBean.getType())){
				List<String> list = ZyParamMap.zyTypeMap.get(mResultBean.getType());
				// Text is shown only when resultType is at most the list size. With three entries,
				// resultType 2 reads list.get(1), 0 gives the not-recorded message, and 4 falls
				// through to the unknown-information text.
				if(list.size() >= mResultBean.getResultType()){
					mContentView.setText(mResultBean.getResultType() - 1>= 0 ? list.get(mResultBean.getResultType() - 1):"老师还没有纪录此项");
					return;
				}
			}
			mContentView.setText("未知信息");
		}else{
			setIcon();
		}
	}
	
	/**
	 * Exactly one icon shows its down image when resultType is 1, 2 or 3; with 0, all three stay
	 * up.
	 */
	private void setIcon(){
		int resultType = mResultBean.getResultType();
		if(resultType != 1){
			mResultView1.setImageResource(R.drawable.icon_type_up_1);
		}else{
			mResultView1.setImageResource(R.drawable.icon_type_down_1);
		}
		if(resultType != 2){
			mResultView2.setImageResource(R.drawable.icon_type_up_2);
		}else{
			mResultView2.setImageResource(R.drawable.icon_type_down_2);
		}
		if(resultType != 3){
			mResultView3.setImageResource(R.drawable.icon_type_up_3);
		}else{
			mResultView3.setImageResource(R.drawable.icon_type_down_3);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the selected icon clears resultType to 0, and tapping another selects it. For
		// example, from 2, tapping view 2 gives 0, and tapping view 1 gives 1.
		if(v.getId() == R.id.resultView1){// 点1
			if(mResultBean.getResultType() == 1){
				mResultBean.setResultType(0);
			}else{
				mResultBean.setResultType(1);
			}
			setIcon();
		}else if(v.getId() == R.id.resultView2){// 点2
			if(mResultBean.getResultType() == 2){
				mResultBean.setResultType(0);
			}else{
				mResultBean.setResultType(2);
			}
			setIcon();
		}else if(v.getId() == R.id.resultView3){// 点3
			if(mResultBean.getResultType() == 3){
				mResultBean.setResultType(0);
			}else{
				mResultBean.setResultType(3);
			}
			setIcon();
		}
	}
}
