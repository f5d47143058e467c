/*
 * Growth-history screen for one of the user's children, with two fragments. createFragment builds
 * a ChildGrowthIndexFragment and buildFragment builds a ChildGrowthMonthFragment, both from the
 * same intent extras. The child list from the intent is kept in mChildList, and the first child's
 * name is the starting title. When there is more than one child, tapping the title opens a popup
 * list; picking a child sets the title, stores the index in mSel and passes the child to both
 * fragments. The right button opens or closes the sliding menu, and changeMonth toggles the menu
 * and then forwards the month to the index fragment.
 */
package com.evvilio.ac.growth;

import android.content.Context;
import android.content.Intent;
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

import com.evvilio.CustomZoomAnimation;
import com.evvilio.R;
import com.evvilio.model.growth.ChildInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 成长历程
 */
public class ChildGrowthIndexActivity extends CustomZoomAnimation {
    private static final String FRAGMENT_TAG = "child_growth_index_fragment";
    /**
     * Read once in onCreate and shared by the popup adapter and its click handler, which index it
     * by list position.
     */
    private List<ChildInfoBean> mChildList;
    protected ListView mOptionListView;
    protected PopupWindow mOptionPopupWindow;
    /**
     * Position of the chosen child, used by the adapter to mark the selected row; it starts at the
     * first child.
     */
    private int mSel = 0;

    /**
     * The list must be non-empty, because the first child's name becomes the title. It must also
     * be Serializable, such as an ArrayList, or the cast fails.
     */
    public static void startAc(Context context, List<ChildInfoBean> childList) {
        Intent intent = new Intent(context, ChildGrowthIndexActivity.class);
        intent.putExtra("arg_list", (Serializable) childList);
        intent.putExtra("arg_had_right_menu", true);
        intent.putExtra("arg_title_text", childList.get(0).childName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightTextAndRes(getString(R.string.month), R.drawable.xia_gou);
        // Unchecked cast back to the list type that startAc stored.
        mChildList = (List<ChildInfoBean>) getIntent().getSerializableExtra("arg_list");
        // With a single child, the title gets no dropdown arrow and no click handler.
        if (mChildList.size() > 1) {
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xia_gou, 0);
            mTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(v);
                }
            });
        }
    }

    @Override
    protected void onRightClick(View v) {
        // A tap closes the sliding menu if it is shown and opens it otherwise.
        if (getSlidingMenu().isShown()) {
            getSlidingMenu().toggle();
        } else {
            getSlidingMenu().showMenu();
        }
    }

    /**
     * 显示孩子选择列表
     */
    private void showPopupWindow(View v) {
        // The popup and its list are built on first use and then reused.
        if (mOptionPopupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popup_window, null);
            mOptionListView = (ListView) view.findViewById(R.id.common_listview);
            mOptionPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Tapping the title while the popup is showing closes it instead of reopening it.
        if (mOptionPopupWindow.isShowing()) {
            mOptionPopupWindow.dismiss();
        } else {
            // The listener and a new adapter are set on each opening, so the list reflects the
            // current mSel.
            mOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    final ChildInfoBean bean = mChildList.get(position);
                    if (mOptionPopupWindow != null) {
                        mOptionPopupWindow.dismiss();
                    }
                    setCenterTitle(bean.childName);
                    // mSel is updated before refresh so the next opening marks this child.
                    mSel = position;
                    refresh(bean);
                }
            });
            mOptionListView.setAdapter(new OptionAdapter(this));
            // Focusable, outside-touchable and a background drawable together let a touch outside
            // the popup close it.
            mOptionPopupWindow.setFocusable(true);
            mOptionPopupWindow.setOutsideTouchable(true);
            mOptionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mOptionPopupWindow.showAsDropDown(v);
        }
    }

    private void refresh(ChildInfoBean bean) {
        // Either fragment may be absent, so each is type-checked before it is told about the new
        // child.
        if (mFrag != null && mFrag instanceof ChildGrowthMonthFragment) {
            ChildGrowthMonthFragment fr = (ChildGrowthMonthFragment) mFrag;
            fr.changeChild(bean);
        }
        if (mFragment != null && mFragment instanceof ChildGrowthIndexFragment) {
            ChildGrowthIndexFragment fr = (ChildGrowthIndexFragment) mFragment;
            fr.changeChild(bean);
        }
    }

    public void changeMonth(String monthVal) {
        getSlidingMenu().toggle();
        if(mFragment != null && mFragment instanceof ChildGrowthIndexFragment) {
            ChildGrowthIndexFragment fr = (ChildGrowthIndexFragment) mFragment;
            fr.changeMonth(monthVal);
        }
    }

    class OptionAdapter extends BaseAdapter {

        private Context mContext;

        public OptionAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mChildList == null ? 0 : mChildList.size();
        }

        @Override
        public Object getItem(int position) {
            return mChildList == null ? null : mChildList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies on position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.option_item, null);
            }
            // The option_item layout's root must be a TextView, or this cast fails.
            TextView textView = (TextView) convertView;
            ChildInfoBean bean = mChildList.get(position);
            textView.setText(bean.childName);
            // The selected row gets the hover background and a check mark; other rows have both
            // reset, since rows are recycled.
            if (mSel == position) {
                textView.setBackgroundResource(R.drawable.tk_item_hover);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gou, 0);
            } else {
                textView.setBackgroundResource(R.drawable.tk_item);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return convertView;
        }
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Fragment createFragment() {
        return ChildGrowthIndexFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected Fragment buildFragment() {
        return ChildGrowthMonthFragment.newInstance(getIntent().getExtras());
    }
}
