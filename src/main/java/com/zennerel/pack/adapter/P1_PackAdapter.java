/*
 * Shows map-backed package entries in one of two row views chosen by type: 0 gives
 * P1_PackUseItemView rows with a single-choice check, any other value gives display-only
 * P1_PackItemView rows. currentIndex records the one checked position, or -1 for none; a row's
 * check callback updates it and redraws every row so only that position stays checked.
 * notifyDataSetChanged is overridden to also close an AutoListView's refresh and load indicators.
 * The holder cast on recycled views follows the current type, so rows must have been built under
 * the same type.
 */
package com.zennerel.pack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zennerel.library.view.AutoListView;
import com.zennerel.library.view.P1_PackItemView;
import com.zennerel.library.view.P1_PackUseItemView;

import java.util.List;
import java.util.Map;

public class P1_PackAdapter extends BaseAdapter {

    /**
     * Position of the single checked row; -1 means nothing is checked.
     */
    private int currentIndex = -1;// 当前选中的ID

	private Context context;
    private List<Map<String, Object>> data;
    /**
     * 0 selects the usable rows with a check; other values select the plain rows.
     */
    private int type = 0;// 默认可用
    private ListView listview;

	public P1_PackAdapter (Context context,List<Map<String, Object>> data,ListView listview){
		this.context = context;
		this.data = data;
		this.listview = listview;
	}

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setType(int type){
		this.type = type;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return data == null ?0 : data.size();
	}

	@Override
	public void notifyDataSetChanged() {
		// When the list is an AutoListView, both its pull-refresh and load-more states are marked
		// complete before the base class redraws, so any data change also ends those indicators.
		if(listview!= null&& listview instanceof AutoListView){
			
			AutoListView lv = (AutoListView) listview;
			lv.onRefreshComplete();
			lv.onLoadComplete();
		}
		
		super.notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UseViewHolder uholder =null;
		DisViewHolder dholder = null;
		//初始化
		if(convertView == null){
			switch (type) {
			case 0:
				uholder = new UseViewHolder();
				convertView = new P1_PackUseItemView(context);
				convertView.setTag(uholder);
				break;
			default:
				dholder = new DisViewHolder();
				convertView = new P1_PackItemView(context);
				convertView.setTag(dholder);
				break;
			}

		}else{	
			switch (type) {
			case 0:
				uholder = (UseViewHolder)convertView.getTag();
				break;
			default:
				dholder = (DisViewHolder)convertView.getTag();
				break;
			}		
		
		}
		
		// Rows are filled only when the list has entries, since getView reads data.get(position).
		if(data != null && data.size() >0){
			switch (type) {
			case 0:
				uholder.useview = (P1_PackUseItemView) convertView;
				uholder.useview.initData(context, data.get(position));
                // Single choice: only the row whose position equals currentIndex is drawn checked.
                uholder.useview.setChecked(currentIndex == position); // 初始化单选框状态
                uholder.useview.setOnItemCheckListener(new P1_PackUseItemView.OnItemCheckListener() {
                    @Override
                    public void OnItemClick(View v, Boolean checked) {
                        // Example: checking row 3 sets currentIndex to 3, and the redraw unchecks
                        // any row previously at the index; unchecking it resets the index to -1.
                        if(checked){
                            currentIndex = position;
                        } else {
                            currentIndex = -1;
                        }
                        notifyDataSetChanged(); // 刷新列表中所有的这个布局view
                    }
                });
				break;
			default:
				dholder.disview = (P1_PackItemView) convertView;
				dholder.disview.initData(context, data.get(position));
				break;
			}

		
		}
		
		
		return convertView;
	}
	
	class UseViewHolder{
		P1_PackUseItemView useview;
	}
	class DisViewHolder{
		P1_PackItemView disview;
	}
	

    /**
     * Public callback slots set through the setters below for callers to read.
     */
    public OnItemCheckListener onItemCheckListener;
    public OnItemClickListener onItemClickListener;

	public void setOnItemCheckListener(OnItemCheckListener listener) {
		onItemCheckListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public interface OnItemCheckListener {
		void OnItemClick(View v, int position);
	}

	public interface OnItemClickListener {
		void OnItemClick(View v, int position);
	}
}
