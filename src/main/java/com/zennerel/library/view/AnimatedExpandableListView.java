/*
 * A thin ExpandableListView whose expand and collapse calls pass straight through to the platform
 * methods, plus an adapter base that routes the list's child queries to two abstract methods.
 * Subclasses fill in getRealChildView and getRealChildrenCount, and the final overrides keep them
 * from replacing getChildView and getChildrenCount directly.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可展开的列表：由列表自己决定何时展开、收起某一组（如帮助中心点标题展开答案）。
 * 适配器继承 AnimatedExpandableListAdapter，实现 getRealChildView / getRealChildrenCount。
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 展开第 groupPos 组 */
    public boolean expandGroupWithAnimation(int groupPos) {
        // Returns expandGroup's result, which is false when the group was already expanded.
        return expandGroup(groupPos);
    }

    /** 收起第 groupPos 组 */
    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            // Every child view the list asks for comes from getRealChildView with the same
            // arguments, so reusing convertView is left to the subclass.
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
