/*
 * Backs a grid of local image paths in which the user checks photos to attach. Selection is not
 * kept in the adapter: checking adds an ImgList entry tagged "pic" to the shared static
 * AppContext.imageLists and unchecking removes it, so every screen reading that list sees the
 * choice. Once that list holds maxCount entries, further checks are undone with a toast. When rows
 * are bound, only the path of the list's first entry shows as checked. Images load from the file
 * path through ImageLoaderUtils.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ImgList;
import com.example.jinjiangshucheng.forum.ui.custom.MyImageView;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class ChildAdapter extends BaseAdapter{
	private Context context;
	private int maxCount;
	private List<String> list;
	protected LayoutInflater mInflater;
	private HashMap<Integer, Boolean> mSelectMap;
	private Point mPoint = new Point(0, 0);
	/**
	 * Snapshot of the shared list's URIs at construction. Checking a path found here does not add
	 * it again, and unchecking removes it from here too.
	 */
	private List<String> saveImagePath = new ArrayList<String>();
	private boolean binding;

	public ChildAdapter(Context context, List<String> list, GridView mGridView, 
			HashMap<Integer, Boolean> mSelectMap, int amaxcount) {
		this.list = list;
		this.context = context;
		this.mSelectMap = mSelectMap;
		
		mInflater = LayoutInflater.from(context);
		// Copies URIs only. Entries added to the shared list later are not added here, so the
		// duplicate check below only knows paths selected before this adapter was built.
		for(int j = 0; j < AppContext.imageLists.size(); j++)
		{
			saveImagePath.add(AppContext.imageLists.get(j).getImgUri());
		}
		this.maxCount = amaxcount;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final String path = list.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gallery_grid_child,
					null);
			
			holder = new ViewHolder();
			holder.mImageView = (MyImageView) convertView
					.findViewById(R.id.child_image);
			holder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.child_checkbox);

			/**
			 * 监听图片的宽度
			 */
			holder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {

				@Override
				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/** 监听CheckBox并根据原来的状态来设置新的状态 **/
		holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
						if (binding) return;
						int largestSize = maxCount;
						if (isChecked) {
							// At the limit the check is reverted unless this path is the first
							// selected entry. E.g. with maxCount 1 and A already chosen, checking
							// B unchecks it and shows the toast. That setChecked(false) re-enters
							// this listener with isChecked false and runs the removal branch for
							// B.
							if(AppContext.imageLists.size() >= largestSize)
							{
								if(AppContext.imageLists.get(0).getImgUri().equals(list.get(position)))
								{
									holder.mCheckBox.setChecked(true);
								}else
								{
									holder.mCheckBox.setChecked(false);
									Forum_T.show(context, "最多只能选择一张图片哦!", Toast.LENGTH_SHORT);
								}
							}else if(!saveImagePath.contains(path))
							{
								ImgList il = new ImgList();
								il.setImgUri(path);
								il.setTag("pic");
								AppContext.imageLists.add(il);
							}
					   } else if(AppContext.imageLists.size() > 0){
					    	
					    		for(int i = 0; i < AppContext.imageLists.size(); i++)
					    		{
					    			// Drops only the first entry whose URI is "emptypath" before
					    			// removing this path.
					    			if(AppContext.imageLists.get(i).getImgUri().equals("emptypath"))
					    			{
					    				AppContext.imageLists.remove(i);
					    				break;
					    			}
					    		}
					    	
					        for(int i = 0; i < AppContext.imageLists.size(); i++)
						    	{
					        	if(AppContext.imageLists.get(i).getImgUri().equals(list.get(position)))
					        	{
					        		AppContext.imageLists.remove(i);
					        		// Stepping back keeps the index on the element that shifted
					        		// into the removed slot, so adjacent duplicates are all
					        		// removed.
					        		i--;
					        	}
						    	}
					        for(int i = 0; i < saveImagePath.size(); i++)
					        {
					        	if(saveImagePath.get(i).equals(list.get(position)))
					        	{
					        		saveImagePath.remove(i);
					        		i--;
					        	}
					        }
					     }
					}
				});
		binding = true;
		{
			// Only the first entry of the shared list shows as checked. The listener is already
			// attached here; the binding flag keeps it from acting on state changes made during
			// binding.
			if(AppContext.imageLists.size() > 0 && path.equals(AppContext.imageLists.get(0).getImgUri()))
			{
				holder.mCheckBox.setChecked(true);
			}else
			{
				holder.mCheckBox.setChecked(false);
			}
		}
		binding = false;

		ImageLoaderUtils.setImageBackGround(ImageLoaderUtils.getImageLoader(), "file:///" + path, holder.mImageView, ImageLoaderUtils.getLocalImageOptions());
		
		return convertView;
	}

	public static class ViewHolder {
		public MyImageView mImageView;
		public CheckBox mCheckBox;
	}

	/**
	 * Returns the keys mapped to true in the map passed to the constructor, in HashMap iteration
	 * order, which is not sorted.
	 */
	public List<Integer> getSelectItems() {
		List<Integer> list = new ArrayList<Integer>();
		for (Iterator<Map.Entry<Integer, Boolean>> it = mSelectMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, Boolean> entry = it.next();
			if (entry.getValue()) {
				list.add(entry.getKey());
			}
		}
		return list;
	}
}
