/*
 * Shows a grid of theme images and reports the one tapped. Theme entries come from a stored
 * string, and each theme's id is the MD5 of its entry. That id both marks the current choice and
 * is what gets passed on. With no current theme id, a tap starts AddGrowthActivity with the picked
 * id; otherwise the id is broadcast under SelThemesAction. Either way the screen then closes.
 */
package com.evvilio.ac.growth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.Md5Util;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.db.Store;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class SelThemesFragment extends MyBaseFragment {
    public static Fragment newInstance(Bundle args) {
        SelThemesFragment fr = new SelThemesFragment();
        fr.setArguments(args);
        return fr;
    }

    private String[] mThemesArr;
    private GridView mGridView;
    private ImageFetcher mImageFetcher;
    private String mThemesId;
    private Integer mClassId;
    private Integer mChildId;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.fragment_themes, container, false);
    	mImageFetcher = ApplicationUtil.getImageFetcher(getActivity());
        if (getArguments() != null) {
            mThemesId = getArguments().getString("arg_themes_id");
            mClassId = getArguments().getInt("arg_id");
            mChildId=getArguments().getInt("arg_child_id");
        }
        // The stored themes_url value is split on a literal |, which is escaped because split
        // takes a regex; e.g. a value a|b gives two cells.
        mThemesArr=Store.getVal(getActivity(), "themes_url").split("\\|");
    	mGridView=(GridView)rootView.findViewById(R.id.gridView);
    	mGridView.setAdapter(new GridAdapter());
    	mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Utils.isEmpty(mThemesId)) {
					// The picked theme id is the last argument, passed along with the class and
					// child ids from the arguments.
					AddGrowthActivity.startAc(getActivity(), mClassId, mChildId, "",Md5Util.md5(mThemesArr[position]));
				} else {
					Intent intent = new Intent("com.evvilio.action.SelThemesAction");
					intent.putExtra("arg_themes_id",  Md5Util.md5(mThemesArr[position]));
					getActivity().sendBroadcast(intent);
				}
				
				getActivity().finish();
			}
		});
        return rootView;
    }
    
	
	class GridAdapter extends BaseAdapter {
		

		@Override
		public int getCount() {
			// A null array yields an empty grid.
			return (mThemesArr == null) ? 0 : mThemesArr.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.themes_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				holder.selView = (ImageView) convertView.findViewById(R.id.selView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The id is recomputed for each cell and matched against mThemesId ignoring case, so
			// upper- or lower-case hex both select. The matching cell gets the check mark and
			// highlight background. Every other cell is reset to white, because recycled cells
			// would otherwise keep their old state.
			String themesMd5Val=Md5Util.md5(mThemesArr[position]);
			
			mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(mThemesArr[position]), holder.imageView);
			
			if (themesMd5Val.toLowerCase().equals(mThemesId.toLowerCase())) {
				holder.selView.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.drawable.themes_sel_bg);
			} else {
				holder.selView.setVisibility(View.GONE);
				convertView.setBackgroundResource(android.R.color.white);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			ImageView selView;
		}

	}
}
