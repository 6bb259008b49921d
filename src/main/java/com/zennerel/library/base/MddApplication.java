/*
 * Sets up process-wide state when the app starts and hands out shared image-loading settings.
 * onCreate stores the context and instance, reads screen density and size, starts the map SDK,
 * configures the global ImageLoader and builds three fixed DisplayImageOptions. It then posts a
 * message so push setup runs two seconds later on the handler. The getXxxOptions methods build
 * further DisplayImageOptions on first use and keep them in static fields, so every caller shares
 * one object per kind. Activities registered through addActivity are held in a static list that
 * exit walks to finish them all.
 */
package com.zennerel.library.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.zennerel.android.wxpay.Constants;
import com.zennerel.library.R;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MddApplication extends Application
{
    /**
     * Built from the platform data directory; on a device where that directory is /data the result
     * is /data/data/mdd/.
     */
    public static final String CACHEDIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/mdd/";
    public static DisplayImageOptions options;
    public static DisplayImageOptions optionRounde;
    public static DisplayImageOptions lOptions;
    public static DisplayImageOptions btcOptions;
    public static DisplayImageOptions parOptions;
    public static DisplayImageOptions squareSerOptions;
    public static DisplayImageOptions serOptions;
    public static DisplayImageOptions rectSerOptions;
    /**
     * Private, unlike the other option fields, so getSquareSerOptions1 is its only access point.
     */
    private static DisplayImageOptions squareSerOptions1;

    public static String mRegsitphoneCache;
    public static String mForgotphoneCache;
    public static long mRegsitSendTime;
    public static long mForgotSendTime;
    /**
     * Set in onCreate to the Application itself, so it lives as long as the process and does not
     * hold any Activity.
     */
    public static Context context;

    /**
     * 圆角结果
     */
    private static int round = 0;
    /**
     * Same role as round, but for getParOptions.
     */
    private static int roundPar = 0;
    /**
     * Static, so it outlives any single Activity; addActivity appends without checking for
     * duplicates, and no code here removes entries.
     */
    private static ArrayList<Activity> list = new ArrayList<Activity>();
    public static boolean flag = false;
    public static boolean changable = false;
    public static boolean reeBox = false;
    private static MddApplication instance;
    /**
     * One static map shared by every caller, so values put by one screen stay visible to the next
     * until overwritten.
     */
    public static Map<String, Object> payParams = new HashMap<String, Object>();// 支付参数
    /**
     * Display density from onCreate; for example 2.0 means one dp equals two pixels. It stays 0
     * until onCreate runs.
     */
    public static float scale = 0;
    public static int width = 0;
    public static int height = 0;

    //传送意图
    public static String intent = "";
    // 预约信息
    public static AppoiCondition appoiCondition;
    public static boolean isBeOrder = false;

    public static ArrayList<Activity> getActivitys()
    {
        return list;
    }

    /**
     * onCreate assigns instance to the running application, so from then on this returns the
     * process's Application object.
     */
    public static MddApplication getInstance()
    {
        if (instance == null)
        {
            instance = new MddApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity)
    {
        list.add(activity);
    }

    /**
     * Finishes activities in list order; an exception stops the loop at the failing activity, and
     * the rest are left running.
     */
    public void exit()
    {
        try
        {
            for (Activity activity : list)
            {
                activity.finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Only asks the VM to collect garbage; the VM may ignore the request.
        System.gc();
    }

	@Override
	public void onCreate()
    {
		super.onCreate();
        // Assigned before any other step so that the later calls in this method can use context
        // and instance.
        context = this;
        instance = this;

		AccConstant.getUserId(context);

        Constants.refresh();// 刷新微信支付参数
        L.disableLogging();// 关闭日志打印
        // 初始化参数
        scale = getResources().getDisplayMetrics().density;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Raw display size in pixels, read once at startup, so later rotations do not update width
        // and height.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        /**
         * 初始化百度地图SDK
         */
        SDKInitializer.initialize(getApplicationContext());

		// Must run before any displayImage call, because ImageLoader refuses to work until init
		// has been called.
		initImageLoader(getApplicationContext());

		// Default options: one placeholder for both loading and failure, cached in memory and on
		// disk, and downsampled by a power of two to fit the target view.
		options = new DisplayImageOptions.Builder()
        .showImageOnFail(R.drawable.icon_empty)
        .showImageOnLoading(R.drawable.icon_empty)
		.resetViewBeforeLoading(true)
        .cacheInMemory(true)  // default false
        .cacheOnDisk(true)// default false
        .considerExifParams(false)// default false
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .bitmapConfig(Bitmap.Config.ALPHA_8)
        .displayer(new SimpleBitmapDisplayer())
        .handler(new Handler())// default
        .build();

        // Waits 1000 ms before each load and skips the memory cache, so every display decodes
        // again from the disk cache.
        optionRounde = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(40)))
                .handler(new Handler()).build();// default

        // Caches nothing, so each display downloads the image again; a failed load shows the
        // camera drawable.
        lOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageOnFail(R.drawable.camera)
                .showImageOnLoading(R.drawable.icon_empty)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())// default
                .build();// default

        // The two-second delay lets onCreate return before push setup runs. handleMessage ignores
        // msg.what, so the 1 only marks the message.
        handler.sendEmptyMessageDelayed(1, 2000);
	}

    /**
     * 延迟初始化推送
     *
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            JPushInterface.init(MddApplication.this);// 初始推送功能
        }
    };

	/**
	 * 初始化ImageLonder
	 */
	public static void initImageLoader(Context context)
    {
		// ImageLoader's own cache-directory choice, used for the unlimited disk cache below.
		File cacheDir = StorageUtils.getCacheDirectory(context);

		// Decoded images kept in memory are limited to 480x800.
		// denyCacheImageMultipleSizesInMemory keeps one size per URI, and the LRU cache holds 10 *
		// 1024 * 1024 = 10,485,760 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
        .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
        .diskCacheExtraOptions(480, 800, null)
        .threadPoolSize(3) // default
        .threadPriority(Thread.NORM_PRIORITY - 1) // default
        .tasksProcessingOrder(QueueProcessingType.FIFO) // default
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
        .memoryCacheSize(10 * 1024 * 1024)
        .memoryCacheSizePercentage(13) // default
        .diskCache(new UnlimitedDiscCache(cacheDir))
        .diskCacheSize(1024 * 1024 * 1024)
        .diskCacheFileCount(100)
        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // default
        .imageDownloader(new BaseImageDownloader(context)) // default
        .imageDecoder(new BaseImageDecoder(false)) // default
        .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // default
        .writeDebugLogs()
        .build();

		// ImageLoader keeps the first configuration it is given, so calling this or
		// initImageLoader1 again after onCreate does not replace it.
		ImageLoader.getInstance().init(config);
	}

    /**
     * 初始化ImageLonder
     */
    public static void initImageLoader1(Context context)
    {
        // Uses the library's default configuration instead of the tuned one in initImageLoader.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(context);
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 键盘不显示
     * @param acitivity
     *                  当前Activity
     */
    public static void hideSoftInput(Activity acitivity)
    {
        // Takes the decor view's window token, so the keyboard is hidden for the whole activity
        // window whatever view has focus.
        InputMethodManager imm = (InputMethodManager) acitivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(acitivity.getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 关闭软键盘
    }

    /**
     * 获取圆角结果
     * @param context
     *               上下文
     * @param px
     *                  圆角度数 
     * @return
     */
    public static DisplayImageOptions getBtcOptions(Context context, int px)
    {
        // Rebuilds when px differs from round. Because round stays 0, a call with px = 8 builds a
        // new object every time, while px = 0 reuses the first one.
        if (btcOptions == null || px != round)
        {
            btcOptions = null;
            btcOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.icon_local_avatar)
                    .showImageOnFail(R.drawable.icon_local_avatar)
                    .showImageOnLoading(R.drawable.icon_local_avatar)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_4444)
                    .displayer(new SimpleBitmapDisplayer())
                    .displayer(new RoundedBitmapDisplayer(px))
                    .handler(new Handler())// default
                    .build();// default
        }
        return btcOptions;
    }

    /**
     * 获取圆角结果
     * @param context
     *               上下文
     * @param px
     *                  圆角度数
     * @return
     */
    public static DisplayImageOptions getParOptions(Context context, int px)
    {
        // Same rebuild rule as getBtcOptions, compared against roundPar instead of round.
        if (parOptions == null || px != roundPar)
        {
            parOptions = null;
            parOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.icon_empty_parlor_list)
                    .showImageOnFail(R.drawable.icon_empty_parlor_list)
                    .showImageOnLoading(R.drawable.icon_empty_parlor_list)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .displayer(new RoundedBitmapDisplayer(px))
                    .handler(new Handler())// default
                    .build();// default
        }
        return parOptions;
    }

    /**
     * 不同的图片结果
     * @param context
     *                   上下文
     * @return
     */
    public static DisplayImageOptions getParOptions(Context context)
    {
        // The context argument is not read, and there is no px, so this one object is built once
        // and shared.
        if (serOptions == null)
        {
            serOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.icon_empty_parlor_list)
                    .showImageOnFail(R.drawable.icon_empty_parlor_list)
                    .showImageOnLoading(R.drawable.icon_empty_parlor_list)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .displayer(new SimpleBitmapDisplayer())
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .handler(new Handler())// default
                    .build();// default
        }
        return serOptions;
    }

    /**
     * 不同的图片结果
     * @param context
     *                   上下文
     * @return
     */
    public static DisplayImageOptions getSquareSerOptions(Context context, int px)
    {
        // Built only when null, so the px of the first call fixes the corner radius; a later call
        // with another px gets the same object back.
        if (squareSerOptions == null)
        {
            squareSerOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.icon_empty_ser_list)
                    .showImageOnFail(R.drawable.icon_empty_ser_list)
                    .showImageOnLoading(R.drawable.icon_empty_ser_list)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .displayer(new RoundedBitmapDisplayer(px))
                    .handler(new Handler())// default
                    .build();// default
        }
        return squareSerOptions;
    }

    /**
     * 不同的图片结果
     * @param context
     *                   上下文
     * @return
     */
    public static DisplayImageOptions getSquareSerOptions1(Context context, int px)
    {
        if (squareSerOptions1 == null)
        {
            squareSerOptions1 = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.icon_empty_ser_list)
                    .showImageOnFail(R.drawable.icon_empty_ser_list)
                    .showImageOnLoading(R.drawable.icon_empty_ser_list)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer())//不圆角
                    .handler(new Handler())// default
                    .build();// default
        }
        return squareSerOptions1;
    }

    /** 推荐评分    */
    private int startScore;
    public int getStartScore() {
        return startScore;
    }
    public void setStartScore(int startScore) {
        this.startScore = startScore;
    }

    /**
     * 不同的图片结果
     * @param context
     *                   上下文
     * @return
     */
    public static DisplayImageOptions getRectSerOptions(Context context, int px)
    {
        // Built only once like squareSerOptions, so the first px fixes the radius for every later
        // caller.
        if (rectSerOptions == null)
        {
            rectSerOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.icon_empty_parlor_list)
                    .showImageOnFail(R.drawable.icon_empty_parlor_list)
                    .showImageOnLoading(R.drawable.icon_empty_parlor_list)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .displayer(new RoundedBitmapDisplayer(px))
                    .handler(new Handler())// default
                    .build();// default
        }
        return rectSerOptions;
    }
}
