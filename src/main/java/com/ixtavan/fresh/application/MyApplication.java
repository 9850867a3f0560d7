/*
 * Application subclass that sets up process-wide services at startup and exposes them through
 * static fields and a static instance. onCreate publishes the instance, reads the stored user id,
 * version name and SDK level, registers the network provider, initialises xUtils and then builds
 * the cart-record DAO. The addCartMeasure, selectMeasureNum and updateMeasureNum methods all
 * delegate to that DAO. It also keeps a static list of activities that screens add and remove, so
 * clearActivity can finish them all at once.
 */
package com.ixtavan.fresh.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.ixtavan.fresh.bean.CartMeasure;
import com.ixtavan.fresh.bean.Student;
import com.ixtavan.fresh.dao.GoodsRecordDao;
import com.ixtavan.fresh.net.extension.BaseNetProvider;
import com.ixtavan.fresh.net.models.Carts;
import com.ixtavan.fresh.net.models.HomeCategory;
import com.ixtavan.fresh.net.retrofit.NetMgr;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

@SuppressLint("SdCardPath")
public class MyApplication extends MultiDexApplication {
    private IWXAPI msgApi;
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
    public static MyApplication mInstance = null;
    private GoodsRecordDao goodsRecordDao;
    public static int dish_type_postion = 0;
    public static List<HomeCategory.Data> categoryList = new ArrayList<>();
    public static int SDKVersion;
    public static boolean is_cp = false;
    public static String cp_url, versionName, user_id;
    public static List<String> collects;

    /**
     * Shared by every caller and not synchronised. addActivity appends, finishActivity removes the
     * first matching entry, and clearActivity finishes the activities and empties the list, so an
     * activity added twice stays until it is removed twice.
     */
    public static ArrayList<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();


        if (collects == null) {
            collects = new ArrayList<>();
        }

        // Set before the remaining steps so getInstance is non-null while they run.
        mInstance = this;
        // String concatenation turns the stored int id into text, for example 42 becomes "42".
        user_id = "" + PreferenceUtil.getInstance(this).getIntegerValue(Constant.ID);
        versionName = getVersionName();
        SDKVersion = getAndroidSDKVersion();

        NetMgr.getInstance().registerProvider(this, new BaseNetProvider());
        initXutils();

        // This line must follow initXutils, because the DAO constructor opens its database through
        // x.getDb. The argument 1 becomes the database version.
        goodsRecordDao = new GoodsRecordDao(1);

        msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        msgApi.registerApp("YOUR_WX_APP_ID");

        AVOSCloud.initialize(this, "YOUR_AVOS_APP_ID", "YOUR_AVOS_APP_KEY");
        AVObject.registerSubclass(Student.class);
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initXutils() {
        x.Ext.init(this);
    }

    private class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            try {
                PrintStream stream = new PrintStream(new File("/mnt/sdcard/FootBall/football_error.txt"));
                ex.printStackTrace(stream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static MyApplication getInstance() {
        return mInstance;
    }

    public IWXAPI getMsgApi() {
        return msgApi;
    }

    /**
     * A null list leaves stored records untouched. Otherwise deletion and saves run on the
     * caller's thread, so the records are complete when this method returns.
     */
    public void addCartMeasure(final List<Carts.Data.GoodsInfo> goodsInfos) {
        if (goodsInfos != null) {
            // Clearing first makes the table mirror the given list exactly, so an empty list
            // leaves no records. Delete and save failures are only logged inside the DAO and are
            // not reported here.
            goodsRecordDao.deleteAll();

            // Every CartMeasure of every goods entry becomes one row, for example two goods with 2
            // and 3 details give 5 rows.
            for (int i = 0; i < goodsInfos.size(); i++) {
                List<CartMeasure> cartMeasures = goodsInfos.get(i).getLsDetail();
                for (CartMeasure item : cartMeasures) {
                    goodsRecordDao.save(item);
                }
            }
        }
    }

    /**
     * Returns the stored count for the measure id, or 0 when no record exists or the query fails.
     */
    public int selectMeasureNum(int unique_id) {
        return goodsRecordDao.findByMeasureId(unique_id);
    }

    public void updateMeasureNum(int unique_id, boolean ifAdd) {
        goodsRecordDao.update(unique_id, ifAdd);
    }

    /**
     * Parses the SDK level string and returns 0 if it cannot be parsed.
     */
    public int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return version;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Activities already finishing are skipped. The list is emptied only after the loop, which
     * keeps the indices stable during iteration.
     */
    public void clearActivity() {
        for (int i = 0; i < activities.size(); i++) {
            if (!activities.get(i).isFinishing()) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * Returns the package's versionName, or the empty initial value when the package lookup
     * throws.
     */
    public String getVersionName() {
        String version = "";
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ToastUtil.cancelToast();
    }
}
