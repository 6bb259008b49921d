/*
 * Builds a white vertical form row: a title line, a thin divider, and a tappable content line with
 * a right arrow. The content line's height follows its line count through a text watcher. Taps on
 * it go to the nested listener, with the whole item as the source. changContentView switches the
 * content between a grey placeholder and an avatar-plus-name row by moving the same text view
 * between this layout and a lazily built horizontal container. Both constructors run init first,
 * which creates the child views that every other method uses.
 */
package com.zennerel.appoion.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppoiTabItemView extends LinearLayout
{
    /**
     * Created in init. Its setter only swaps the reference without changing the view tree, so
     * later calls act on whatever object was set.
     */
    protected ComTextView txtTitle;
    protected ComTextView txtContent;
    /**
     * Stays null until changContentView is first called with tag 0. After that it is reused and
     * only attached or detached.
     */
    protected LinearLayout llValue;
    protected ImageView btcImg;
    protected ImageLoader instance;
    /**
     * Uses the nested interface declared at the bottom of this class, not View.OnClickListener.
     * Both setOnClickListener and setOnContentClickListener write this field, so the later call
     * wins.
     */
    public OnClickListener onClickListener;
    public AppoiTabItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ComTextView getTxtTitle()
    {
        return txtTitle;
    }

    public void setTxtTitle(ComTextView txtTitle)
    {
        this.txtTitle = txtTitle;
    }

    public ComTextView getTxtContent()
    {
        return txtContent;
    }

    public void setTxtContent(ComTextView txtContent)
    {
        this.txtContent = txtContent;
    }

    public LinearLayout getLlValue()
    {
        return llValue;
    }

    public void setLlValue(LinearLayout llValue)
    {
        this.llValue = llValue;
    }

    public ImageView getBtcImg()
    {
        return btcImg;
    }

    public void setBtcImg(ImageView btcImg)
    {
        this.btcImg = btcImg;
    }

    public ImageLoader getInstance()
    {
        return instance;
    }

    public void setInstance(ImageLoader instance)
    {
        this.instance = instance;
    }

    public OnClickListener getOnClickListener()
    {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
    }

    public AppoiTabItemView(Context context)
    {
        super(context);
        init(context, null);
    }

    /**
     * Children are added at explicit indexes 0, 1 and 2, so the order is title, divider, content.
     * changContentView relies on this order when it appends its row back at the end.
     */
    public void init(Context context,AttributeSet attrs)
    {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        txtTitle=new ComTextView(context);
        txtTitle.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
        txtTitle.setGravity(Gravity.CENTER_VERTICAL);
        txtTitle.setTextColor(Color.parseColor("#333333"));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LayoutParams txtTitleParams=new LayoutParams(
                LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(30));
        txtTitleParams.setMargins(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(12),0);
        addView(txtTitle,0,txtTitleParams);
        View line=new View(context);
        line.setBackgroundColor(Color.parseColor("#E1E1E1"));
        LayoutParams lineParams=new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(PhoneUtil.dip2px(14), 0, PhoneUtil.dip2px(12), 0);
        // A 1-pixel-high line. It is set in raw pixels rather than through dip2px, so it stays one
        // pixel on every density.
        addView(line,1,lineParams);

        txtContent=new ComTextView(context);
        txtContent.setGravity(Gravity.CENTER_VERTICAL);
        txtContent.setTextColor(Color.parseColor("#999999"));
        txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        // Puts a right-arrow drawable at the end of the content line to show that it can be
        // tapped.
        txtContent.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right),
                null);
        LayoutParams txtContentParams=new LayoutParams(
                LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
        txtContentParams.setMargins(PhoneUtil.dip2px(14),0,PhoneUtil.dip2px(12),0);
        txtContent.setLayoutParams(txtContentParams);

        addView(txtContent,2);

        // grow the content row with the number of text lines
        txtContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    LayoutParams params=(LayoutParams)txtContent.getLayoutParams();
                    // Height is 36dp plus 12dp per line. One line gives 48dp, matching the initial
                    // height. Two lines give 60dp. A line count of 0, which TextView returns
                    // before layout, gives 36dp. Any exception is ignored and leaves the previous
                    // height.
                    params.height=PhoneUtil.dip2px(36+txtContent.getLineCount()*12);
                    txtContent.setLayoutParams(params);
                }
                catch(Exception e)
                {

                }

            }
        });
        // Fully qualified because inside this class the short name OnClickListener resolves to the
        // nested interface.
        txtContent.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View v)
            {
                // Taps are dropped while no listener is set.
                if(onClickListener!=null)
                {
                    // Passes the whole item rather than the text view, so one handler can tell
                    // apart several items.
                    onClickListener.onClick(AppoiTabItemView.this);
                }

            }
        });

    }
    public void initView(String title,String content)
    {

        txtTitle.setText(title);
        txtContent.setText(content);
    }
    public void setTitleIcon(int res)
    {
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(res), null, null,
                null);
    }
    public void setContentColor(int color)
    {
        txtContent.setTextColor(color);
    }
    public void setContent(String content)
    {
        txtContent.setText(content);
    }


    /**
     * A tag of 0 shows an avatar loaded from img next to name plus a fixed suffix in dark text.
     * Any other tag restores the grey placeholder text. Repeated calls with the same tag only
     * re-set the text, color and image.
     */
    public void changContentView(Context context,String name,String img,int tag)
    {
        if(tag==0)
        {
            if(llValue==null)
            {
                // The container keeps LinearLayout's default horizontal orientation, so the avatar
                // sits to the left of the text.
                llValue=new LinearLayout(context);
                llValue.setGravity(Gravity.CENTER_VERTICAL);
                LayoutParams llValueParams=new LayoutParams(
                        LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(60));
                llValue.setLayoutParams(llValueParams);
                addView(llValue);
                btcImg=new ImageView(context);
                btcImg.setImageResource(R.drawable.icon_local_avatar);
                LayoutParams btcImgParams=new LayoutParams(
                        PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
                btcImgParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(8), 0);
                llValue.addView(btcImg,btcImgParams);

                // An Android view can have only one parent, and addView throws if the child is
                // still attached elsewhere. The text view is therefore detached from this layout
                // first.
                if(txtContent.getParent()==this)
                {
                    removeView(txtContent);
                }
                llValue.addView(txtContent);
            }

            // Covers a later tag 0 call after a non-zero tag moved the text view back under this
            // layout.
            if(txtContent.getParent()!=llValue)
            {
                if(txtContent.getParent()==this)
                {
                    removeView(txtContent);
                }
                llValue.addView(txtContent);
            }
            // Re-adding appends the row at the end, which is index 2 again because the content
            // view was moved out of this layout.
            if(llValue!=null&&llValue.getParent()!=this)
            {
                addView(llValue);
            }
            if(instance==null)
            {
                // The image loader singleton is fetched once and then cached in the field.
                instance=ImageLoader.getInstance();
            }
            // Displays img in the avatar view using the application's options, with 20dp passed as
            // their size argument.
            instance.displayImage(img,btcImg, MddApplication.getBtcOptions(context,PhoneUtil.dip2px(20)));
            txtContent.setText(name+"  美容老师");
            txtContent.setTextColor(Color.parseColor("#333333"));

        }
        else
        {

            if(llValue!=null&&llValue.getParent()==this)
            {
                removeView(llValue);
            }
            txtContent.setText("请选择美容师美容老师");
            txtContent.setTextColor(Color.parseColor("#999999"));
            // After the container is detached, the text view is moved back under this layout so
            // that it appears directly below the divider.
            if(txtContent.getParent()!=null)
            {
                if(txtContent.getParent()==llValue)
                {
                    llValue.removeView(txtContent);
                }
                if(txtContent.getParent()!=this)
                {
                    addView(txtContent);
                }
            }
            else
            {
                addView(txtContent);
            }

        }
    }

    public void setOnContentClickListener(OnClickListener listener)
    {
        this.onClickListener=listener;
    }
    /**
     * Declared separately from View.OnClickListener, so callers must implement this type to
     * receive content taps.
     */
    public interface OnClickListener
    {
        void onClick(View v);
    }
}
