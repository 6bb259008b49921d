/*
 * Builds a card-style product page in code and fills it from a map. A FrameLayout stacks three
 * layers: a vertical column holding the square image, a title row with a package tag, a price row
 * with the current and a struck-through original price, and a bottom row of three equal columns; a
 * thin white strip laid across the column at a fixed offset; and a square activity badge centred
 * at the top, added last so it is drawn over the rest. init has to run before initData, which only
 * writes the image, text and visibility into the views that init created.
 */
package com.zennerel.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

public class ProPageView extends FrameLayout {

    private ImageView image;
    private ComTextView tvNewPrice;
    private ComTextView tvOldPrice;
    private ComTextView txtTag;
    private ComTextView tvTitle;
    private ComTextView tvTime;
    private ComTextView tvCount;
    private ComTextView tvComment;
    private ComTextView txtIcon;
    public OnLoadingCompleteListener onLoadingCompleteListener;

    public ProPageView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setGravity(Gravity.CENTER_HORIZONTAL);
        // Full-width column with a fixed height of 330 through dip2px1, moved down by a top margin
        // of 35. The badge, with a top margin of 16 and a height of 40, therefore overlaps the top
        // of the column.
        LayoutParams llContentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                PhoneUtil.dip2px1(330));
        llContentParams.setMargins(0, PhoneUtil.dip2px1(35), 0, 0);
        addView(llContent, llContentParams);
        
        // Added to the frame and not to the column, so with its 270 top margin it lies over the
        // column at that offset instead of taking space in it.
        View line=new View(context);
        line.setBackgroundColor(android.graphics.Color.WHITE);
        LayoutParams lineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,PhoneUtil.dip2px1(5));
        lineParams.setMargins(0, PhoneUtil.dip2px1(270), 0, 0);
        addView(line,lineParams);

        // 商品图片
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片的拉伸类型 

        // Fixed square of 240 through dip2px1; as the first child it sits at the top of the
        // column.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px1(240),
                PhoneUtil.dip2px1(240));
        llContent.addView(image, imageParams);

        // 标题
        LinearLayout llTitle = new LinearLayout(context);
        llTitle.setGravity(Gravity.CENTER);
        llTitle.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams llTitleParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        llContent.addView(llTitle, llTitleParams);

        // 标题之套餐标签
        txtTag = new ComTextView(context);
        txtTag.setText("套餐");
        txtTag.setTextColor(Color.WHITE);
        txtTag.setBackgroundResource(R.drawable.bg_stroke_3);
        txtTag.setPadding(PhoneUtil.dip2px1(6), PhoneUtil.dip2px1(2), PhoneUtil.dip2px1(6), PhoneUtil.dip2px1(2));
        txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        llTitle.addView(txtTag, txtTagParams);

        // 标题
        tvTitle = new ComTextView(context);
        // One line with an ellipsis at the end, so a long name is cut short instead of wrapping
        // the title row.
        tvTitle.setSingleLine();
        tvTitle.setBackgroundColor(Color.WHITE);
        tvTitle.setPadding(PhoneUtil.dip2px1(2), PhoneUtil.dip2px1(2), PhoneUtil.dip2px1(6), PhoneUtil.dip2px1(3));
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        tvTitle.setTextColor(android.graphics.Color.parseColor("#333333"));
        LinearLayout.LayoutParams tvTitleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        llTitle.addView(tvTitle, tvTitleParams);

        // 显示价格
        LinearLayout llPrice = new LinearLayout(context);
        llPrice.setGravity(Gravity.CENTER_HORIZONTAL);
        llPrice.setBackgroundColor(Color.WHITE);
        llPrice.setPadding(0, 0, 0, PhoneUtil.dip2px1(5));
        // This call replaces the gravity set two lines above, so both prices are aligned to the
        // bottom and centred horizontally.
        llPrice.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams llPriceParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        tvNewPrice = new ComTextView(context);
        tvNewPrice.setTextColor(android.graphics.Color.parseColor("#F64C3B"));
        tvNewPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        LinearLayout.LayoutParams tvNewPriceParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        llPrice.addView(tvNewPrice, tvNewPriceParams);

        tvOldPrice = new ComTextView(context);
        // setFlags replaces all paint flags with strike-through plus anti-aliasing, which draws
        // the original price crossed out.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvOldPrice.setTextColor(android.graphics.Color.parseColor("#CCCCCC"));
        tvOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LinearLayout.LayoutParams tvOldPriceParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        tvOldPriceParams.setMargins(PhoneUtil.dip2px1(15), 0, 0, 0);
        llPrice.addView(tvOldPrice, tvOldPriceParams);

        // The order of the addView calls on llContent sets the order from top to bottom: image,
        // title row, price row, bottom row.
        llContent.addView(llPrice, llPriceParams);
        
        // 底部显示信息
        LinearLayout llBottom = new LinearLayout(context);
        llBottom.setGravity(Gravity.CENTER_HORIZONTAL);
        llBottom.setBackgroundResource(R.drawable.radius_bg_bottom_w6);
        llBottom.setPadding(0,0,0,PhoneUtil.dip2px1(7));
        LinearLayout.LayoutParams llBottomParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // A width of 0 with a weight of 1 splits the row into three equal columns. This one
        // LayoutParams instance is shared by all three, so editing it changes every column.
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                0,LayoutParams.WRAP_CONTENT,1
        );
        tvTime = new ComTextView(context);
        tvTime.setGravity(Gravity.CENTER);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        tvTime.setTextColor(android.graphics.Color.parseColor("#999999"));
        llBottom.addView(tvTime, bottomParams);
        tvCount = new ComTextView(context);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        tvCount.setTextColor(android.graphics.Color.parseColor("#999999"));
        llBottom.addView(tvCount, bottomParams);
        tvComment = new ComTextView(context);
        tvComment.setGravity(Gravity.CENTER);
        tvComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        tvComment.setTextColor(android.graphics.Color.parseColor("#999999"));
        llBottom.addView(tvComment, bottomParams);

        llContent.addView(llBottom, llBottomParams);

        // 活动 标签 之 图片
        txtIcon = new ComTextView(context);
        txtIcon.setGravity(Gravity.CENTER);
        txtIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(19));
        txtIcon.setTextColor(Color.WHITE);
        txtIcon.setBackgroundResource(R.drawable.icon_service_sale1);
        LayoutParams txtIconParams = new LayoutParams(
                PhoneUtil.dip2px1(40),
                PhoneUtil.dip2px1(40), Gravity.CENTER_HORIZONTAL
        );
        txtIconParams.setMargins(0, PhoneUtil.dip2px1(16), 0, 0);
        // Added after the column and the strip, so it is drawn above both.
        addView(txtIcon, txtIconParams);

    }

    /**
     * 设置控件属性
     */
    public void initData(Context context, Map<String, Object> map) {
        // The steps inside the try run in order and stop at the first exception, which is
        // discarded; the tag handling after the try runs either way. Values are joined with
        // strings, so a missing key shows as the text null.
        try {
            // 图片显示
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
            // The global ImageLoader is set up here with a default configuration from the given
            // context before the image is requested.
            ImageLoader.getInstance().init(config);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The display options come from MddApplication.getSquareSerOptions, with 6 passed
            // through PhoneUtil.dip2px as its second argument.
            imageLoader.displayImage(map.get("imageUrl") + "", image, MddApplication.getSquareSerOptions(context,PhoneUtil.dip2px(6)));
            // 显示现价
            tvNewPrice.setText("￥" + map.get("price"));
            // 显示原价
            if (map.get("originalPrice") != null && !"null".equals(map.get("originalPrice") + ""))
                tvOldPrice.setText("￥" + map.get("originalPrice"));
            // 套餐设置
            if ("Y".equals(map.get("isPackage") + ""))
                txtTag.setVisibility(View.VISIBLE);
            else
                txtTag.setVisibility(View.GONE);
            
            // 商品名
            tvTitle.append(" " + map.get("serviceName"));
            // 商品项目时间
            tvTime.setText("时间：" + map.get("useTime"));
            // 预约
            tvCount.setText("预约：" + map.get("purchasesTotal"));
            // 评论
            tvComment.setText("评论：" + map.get("commentTotal"));
            // Integer.parseInt throws on a missing or non-numeric id, for example the text null.
            // Because this is the last step, the catch swallows that error and the view keeps its
            // previous id.
            this.setId(Integer.parseInt(map.get("id") + ""));
        } catch (Exception e) {
        }
        // The badge is shown only when tag is present, is not the string null and is not empty;
        // otherwise it is hidden.
        if (map.get("tag")!=null&&!"null".equals(map.get("tag"))&&!"".equals(map.get("tag"))) {
            String tag = map.get("tag") + "";// 标签信息
            txtIcon.setVisibility(View.VISIBLE);
            // 四字及以上的标签分两行显示
            if (tag.length() < 4) {
                // Up to three characters stay on one line.
                txtIcon.setText(tag);
            } else {
                // Four or more characters are split after the first two: a five-character tag
                // ABCDE becomes AB, a line break, then CDE, so it fills two lines of the 40-square
                // badge.
                StringBuffer tmp = new StringBuffer();
                CharSequence bf1 = tag.subSequence(0, 2);
                CharSequence bf2 = tag.subSequence(2, tag.length());
                tmp.append(bf1);
                tmp.append("\n");
                tmp.append(bf2);
                txtIcon.setText(tmp.toString());
            }
        }else{
            txtIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Callback type for the public onLoadingCompleteListener field; the setter below replaces any
     * listener set before.
     */
    public interface OnLoadingCompleteListener {

        void onLoadingComplete();
    }

    public void setOnLoadingCompleteListener(OnLoadingCompleteListener onLoadingCompleteListener) {
        this.onLoadingCompleteListener = onLoadingCompleteListener;
    }
}
