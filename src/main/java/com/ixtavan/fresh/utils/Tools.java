/*
 * Static helpers for an Android app: bitmap scaling and rotation, toasts, time and date formatting
 * and parsing, null and empty checks, form field validation by regular expression, screen metrics,
 * soft keyboard control, cache directories and a Gson-based copy between model types. The class
 * holds no state, so the methods can be called in any order. Most string helpers build on
 * isNull(String), which treats null, the empty string and the text "null" in any case as empty.
 * Several converters catch their own exceptions and return a default such as 0, "" or null instead
 * of throwing.
 */
package com.ixtavan.fresh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavan.fresh.application.MyApplication;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    public static Bitmap scaleImg(Bitmap bm, int newWidth,

                                  int newHeight) {

        int width = bm.getWidth();

        int height = bm.getHeight();

        float scaleWidth = (float) newWidth / width;

        float scaleHeight = (float) newHeight / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        matrix.postRotate(0);

        // The target size comes straight from newWidth and newHeight. Passing false as the filter
        // flag gives unsmoothed, nearest-neighbour sampling, and the aspect ratio is not kept when
        // the two ratios differ.
        Bitmap targetImg = Bitmap.createScaledBitmap(bm, newWidth, newHeight,


                false);


        return targetImg;

    }


    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {


        Matrix matrix = new Matrix();


        matrix.postRotate(angle);


        // Filtering is on here. A 90-degree angle swaps width and height. Other angles give a
        // larger bounding box, since the whole rotated image must fit.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,


                bitmap.getWidth(), bitmap.getHeight(), matrix, true);


        return resizedBitmap;

    }


    public static void Log(Activity pa, String sLog) {
    }

    /****
     * 显示气泡
     *****/

    public static void Toast(Context con, String sToast) {
        // A null context falls back to the application-wide context, so callers without an
        // Activity can still show a message.
        if (con == null ){
            con = MyApplication.getInstance().getApplicationContext();
        }

        try {
            // A null message shows nothing. Any exception from building or showing the toast is
            // printed and not rethrown.
            if (sToast != null) {
                Toast.makeText(con, sToast, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 毫秒转化“分：秒”
     */
    public static String millisToString(long millis) {
        boolean negative = millis < 0;
        millis = Math.abs(millis);

        // Whole seconds are peeled off in turn by division and remainder. For example, 3725000 ms
        // gives 3725 s, so sec=5; then 62 min, so min=2; then hours=1.
        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;

        String time;
        DecimalFormat format = ((DecimalFormat) NumberFormat
                .getInstance(Locale.US));
        format.applyPattern("00");

        //增加时分秒计时
        if (millis > 0) {
            time = (negative ? "-" : "") + (hours == 0 ? 0 :
                    hours < 10 ? "0" + hours :
                            hours) + ":" + (min == 0 ? "00" :
                      min < 10 ? "0" + min :
                              min) + ":" + (sec == 0 ? "00" : sec < 10 ? "0" + sec : sec);
        } else {
            // Under an hour the minutes are not padded: 65000 ms gives "1:05", and -65000 ms gives
            // "-1:05".
            time = (negative ? "-" : "") + min + ":"
                    + format.format(sec);
        }

        return time;
    }

    /***********
     * 获取APK版本号
     ********************/
    public static String getVerCode(Context context) {
        String verName = "";

        try {
            // This returns the versionName string, not the numeric code. A missing package yields
            // "".
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
    
    /*******
     * 获取系统领取时间段
     ********/
    public static ArrayList<ArrayList<String>> getReceivingGoodsTime() {
        ArrayList<ArrayList<String>> receivingGoodsTime = new ArrayList<ArrayList<String>>();

        ArrayList<String> options2Item = new ArrayList<String>();
        options2Item.add("上午7:00~9:00");
        options2Item.add("上午9:00~11:00");
        options2Item.add("下午16:00~18:00");
        options2Item.add("下午18:00~20:00");

        // Each of the 30 outer entries is the same list object, one per day from
        // getReceivingGoodsDate. Changing one row changes every row.
        for (int i = 0; i < 30; i++) {
            receivingGoodsTime.add(options2Item);
        }

        return receivingGoodsTime;
    }

    /******
     * 获取系统领取时间
     *******/
    public static List<String> getReceivingGoodsDate() {
        List<String> receivingGoodsDate = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        //获取year
        int year = c.get(Calendar.YEAR);
        //获取month
        int month = c.get(Calendar.MONTH);
        //获取day
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Only the date fields are set again. The hour and minute from getInstance stay, which
        // does not affect the day-only format.
        c.set(year, month, day);

        for (int i = 0; i < 30; i++) {
            receivingGoodsDate.add(df.format(c.getTime()));
            // The lenient Calendar rolls an overflowing day into the next month, so the 30 labels
            // run over consecutive days starting today.
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);

        }

        return receivingGoodsDate;

    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static int getVerCodes(Context context) {
        int verCode = 0;

        try {
            // A missing package leaves the result at 0.
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    public static boolean judgeTime() {

        // Both Dates use the same deprecated Date(year, month, day) constructor, so the year
        // offset applies alike to each. Today's month is shifted by one before the comparison. The
        // result is true only while the fixed date is strictly later than today.
        Date d1 = new Date(2019, 4, 17);
        Calendar c = Calendar.getInstance();
        Date d2 = new Date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        return d1.after(d2);

    }

    public static boolean isNull(String... sParam) {
        // The check fails fast: the first empty argument makes the result true. With no arguments
        // it returns false. A single String argument binds to the non-varargs overload.
        for (int i = 0; i < sParam.length; i++) {
            if (sParam[i] == null || sParam[i].equals("") ||
                    sParam[i].equalsIgnoreCase("null")) {
                return true;
            }
        }
        return false;
    }

    /***判断double是否取整***/
    public static String getDoubleString(double number) {
        String numberStr;
        // The cast binds to number before the multiplication, so the integer part is compared with
        // the value scaled by 1000. For 2.0, 2000 equals 2000 and "2" is returned. For 2.5, 2000
        // differs from 2500 and "2.5" is returned. For 2.0001 both sides give 2000, so the result
        // is also "2".
        if ((int) number * 1000 == (int) (number * 1000)) {
            numberStr = String.valueOf((int) number);
        } else {
            numberStr = number + "";
        }
        return numberStr;
    }

    public static String isNullExchange0(String sParam) {
        String sRet = sParam;
        if (isNull(sParam)) {
            sRet = "0";
        }
        return sRet;
    }

    /*
     * 判断字符是否为空
     */
    public static boolean isNull(String sParam) {
        if (sParam == null || sParam.equals("") ||
                sParam.equalsIgnoreCase("null")) {
            return true;
        } else {
            return false;
        }
    }

    public static String isNullForZore(String sParam) {
        String sRet = sParam;
        if (isNull(sParam)) {
            sRet = "0";
        } else if ("-".equals(sParam)) {
            sRet = "0";
        }
        return sRet;
    }

    public static String toYUAN(String sParam) {
        String sRet = sParam;
        if (isNull(sParam)) {
            sRet = "0";
        } else {
            // Drops the last two characters, so "1250" becomes "12". A one-character input throws
            // StringIndexOutOfBoundsException.
            sRet = sParam.substring(0, sParam.length() - 2);
        }
        return sRet;
    }

    /******
     * 要把汉字进行转码 传到后台
     *
     * @throws UnsupportedEncodingException
     ******/
    public static String hz2encode(String str) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into "+" and each non-ASCII character into %XX escapes of its
        // UTF-8 bytes, so the result holds only ASCII characters.
        String bb = new String(URLEncoder.encode(str, "UTF-8").getBytes());
        return bb;
    }

    /*
     * 判断字符是否为空
     */
    public static boolean isNull(TextView... tv) {
        for (int i = 0; i < tv.length; i++) {
            // Text is trimmed first, so a view holding only spaces, or the word "null", counts as
            // empty.
            if (tv[i] == null ||
                    Tools.isNull(Tools.getViewText(tv[i]))) {
                return true;
            }
        }
        return false;
    }

    /*
     * 判断某个控件文本是否为空
     */
    public static boolean isNull(TextView tv) {
        return tv == null ||
                Tools.isNull(Tools.getViewText(tv));
    }

    public static boolean judgeStringEquals(String source, String target) {
        // A null source always gives false, even when target is also null.
        if (source == null || !source.equals(target)) {
            return false;
        } else {
            return true;
        }
    }

    /*****
     * 值密度转为像素
     ********/
    public static int DPtoPX(int dpValue, Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dpValue * dm.density + 0.5);
    }

    /**
     * 返回当前屏幕的宽高
     */
    public static int[] ScreenSize(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Index 0 is the width and index 1 is the height in pixels, for the current orientation.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 判断是否List为空
     *
     * @param list
     * @return
     */
    public static boolean isEmptyList(List list) {
        boolean isEmpty;
        if (list == null || list.size() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        return isEmpty;
    }

    public static boolean isEmptyList(List... list) {
        // Returns true as soon as any list is null or empty. With no arguments it returns false. A
        // single List argument binds to the non-varargs overload.
        for (int i = 0; i < list.length; i++) {
            if (isEmptyList(list[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否数组为空
     *
     * @param list
     * @return
     */
    public static boolean isEmptyList(Object[] list) {
        boolean isEmpty;
        if (list == null || list.length == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        return isEmpty;
    }

    public static boolean isEmptyList(Object[]... list) {
        // Same fail-fast rule as the List variant: true if any array is null or has length 0.
        for (int i = 0; i < list.length; i++) {
            if (isEmptyList(list[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证是否有SDCard
     */
    public static boolean judgeSDCard() {
        // Only MEDIA_MOUNTED counts. Storage mounted read-only reports false.
        boolean isSDCardOK = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        return isSDCardOK;
    }

    /**
     * 判断是否为http链接
     */
    public static boolean isUrl(String url) {
        return (url != null && url.startsWith("http://"));
    }

    /*
     * 获取某个控件的TAG
     */
    public static String getViewTagString(View view) {
        String sParam = "";
        try {
            // A null view or a null tag throws inside the try, and the method then returns "".
            sParam = view.getTag().toString();
        } catch (Exception ex) {
        }
        return sParam;
    }

    /*
     * 获取某个控件文本
     */
    public static String getViewText(TextView tv) {
        if (tv != null) {
            return tv.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity ac) {
        InputMethodManager imm = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window's own token: no view need hold focus.
        imm.hideSoftInputFromWindow(ac.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Activity mActivity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 将1...7翻译为周一到周日
     */
    public static String changeWeekToHanzi(int i) {
        // Monday is 1 and Sunday is 7. Any value outside 1 to 7 also gets the Sunday label.
        switch (i) {
            case 1:
                return "周一";

            case 2:
                return "周二";

            case 3:
                return "周三";

            case 4:
                return "周四";

            case 5:
                return "周五";

            case 6:
                return "周六";

            case 7:
                return "周日";

            default:
                return "周日";
        }
    }

    /***********************************************************************
     * 表单验证
     ***********************************************************************/
    public static boolean validateNumber(String number) {
        if (Tools.isNull(number)) {
            return false;
        } else {
            String pattern = "[0-9]+";
            // String.matches must cover the whole string, so "12a" fails even though it starts
            // with digits.
            return number.matches(pattern);
        }
    }

    public static boolean validateChar(String number) {
        if (Tools.isNull(number)) {
            return false;
        } else {
            String pattern = "[a-zA-Z]+";
            return number.matches(pattern);
        }
    }

    public static boolean validateClient(String idCard) {
        if (Tools.isNull(idCard)) {
            return false;
        } else {
            // Letters, digits and CJK characters in the range 4e00 to 9fa5 are allowed. Spaces and
            // punctuation fail.
            String pattern = "^[a-zA-Z0-9\u4e00-\u9fa5]+$";
            return idCard.matches(pattern);
        }
    }

    public static boolean validateName(String name) {
        if (Tools.isNull(name)) {
            return false;
        } else {
            // Besides letters and CJK characters, only the dot and hyphen are allowed, as used in
            // transliterated names.
            String pattern = "^[a-zA-Z\\.\\-\u4e00-\u9fa5]+$";
            return name.matches(pattern);
        }
    }

    public static boolean validateIdCard(String idCard) {
        if (Tools.isNull(idCard)) {
            return false;
        } else {
            // Requires exactly 18 characters: 17 digits, then a digit or x/X. This is a shape
            // check only, with no checksum.
            String pattern = "^[0-9]{17}[0-9xX]{1}$";
            return idCard.matches(pattern);
        }
    }

    public static boolean validatePhone(String phone) {
        if (Tools.isNull(phone)) {
            return false;
        } else {
            // Requires 11 digits starting with 1.
            String pattern = "^1[0-9]{10}$";
            return phone.matches(pattern);
        }
    }

    /*****
     * 密码至少6位,不能全是数字、全是字母 也不能全都是 符号（除 （））验证
     *****/
    public static boolean validatePassword(String str) {
        // There is no null check, so null throws NullPointerException. Every character is allowed,
        // and the lookaheads reject strings made only of digits, only of letters, or only of
        // non-alphanumerics. The length must be at least 6. "abc123" passes; "123456", "abcdef"
        // and "!@#$%^" fail.
        String pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)]|[\\(\\)])+$)([^(0-9a-zA-Z)]|[\\(\\)]|[a-zA-Z]|[0-9]){6,}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean validateEmail(String phone) {
        if (Tools.isNull(phone)) {
            return false;
        } else {
            String pattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
            return phone.matches(pattern);
        }
    }

    public static boolean validatetel(String phone) {
        if (Tools.isNull(phone)) {
            return false;
        } else {
            // Accepts any non-empty run of digits, including leading zeros.
            String pattern = "^[0-9]\\d*$";
            return phone.matches(pattern);
        }
    }

    public static boolean validateZw(String phone) {
        if (Tools.isNull(phone)) {
            return false;
        } else {
            // Every character must be CJK, one or more, because matches requires the whole string.
            String pattern = "^[\u4e00-\u9fa5]{1,}";
            return phone.matches(pattern);
        }
    }

    public static boolean validateLxr(String phone) {
        if (Tools.isNull(phone)) {
            return false;
        } else {
            // Same character range as validateZw, but at least two characters.
            String pattern = "^[\u4e00-\u9fa5]{2,}$";
            return phone.matches(pattern);
        }
    }

    /**
     * 汉字验证
     *
     * @param str
     * @return
     */
    public static boolean verificationChinese(String str) {

        // An empty maximum produces a quantifier of {0,}. Since isNull already rejects the empty
        // string, in effect one or more CJK characters are needed.
        return verificationChinese(str, 0, "");
    }

    /**
     * 汉字验证
     *
     * @param str       String
     * @param minNumber 最小位数
     * @param maxNumber 最大位数
     * @return
     */
    public static boolean verificationChinese(String str, Object minNumber, Object maxNumber) {
        boolean isRationl = false;
        if (!Tools.isNull(str)) {
            // The bounds are put into the pattern as text. For example, (2, 4) gives {2,4}, so two
            // to four CJK characters pass.
            String pattern = String.format("^[\u4e00-\u9fa5]{%s,%s}$", minNumber, maxNumber);
            isRationl = str.matches(pattern);
        }

        return isRationl;
    }

    /** 商家联系人*/
    public static boolean validateBusinessLxr(String phone) {
        // Unlike validateLxr there is no null guard, so null throws NullPointerException.
        String pattern = "^[\u4e00-\u9fa5]{2,}$";
        return phone.matches(pattern);
    }


    public static boolean validateBankCard(String bankCard) {
        if (Tools.isNull(bankCard)) {
            return false;
        } else {
            // Accepts 13 to 19 digits, with no checksum.
            String pattern = "^\\d{13,19}$";
            return bankCard.matches(pattern);
        }
    }

    public static String trimString(String sParam) {
        if (!isNull(sParam)) {
            return sParam.trim();
        } else {
            return "";
        }
    }

    public static String trimString2(String sParam) {
        if (!isNull(sParam)) {
            // A value of "-1", with or without surrounding spaces, is treated as missing and
            // becomes "".
            if ("-1".equals(sParam.trim())) {
                return "";
            } else {
                return sParam.trim();
            }
        } else {
            return "";
        }
    }

    /***
     * 去除首尾空格后在前面加负号
     ***/
    public static String trimString3(String sParam) {
        if (!isNull(sParam)) {
            // No existing sign is checked, so " 5 " gives "-5" and "-5" gives "--5".
            return "-" + sParam.trim();
        } else {
            return "";
        }
    }

    public static int StringToInt(String sParam) {
        int iResult = 0;
        try {
            // Any parse failure, including null or "12.5", leaves the result 0.
            iResult = Integer.parseInt(sParam);
        } catch (Exception ex) {
        }

        return iResult;
    }

    public static float StringToFloat(String sParam) {
        float iResult = 0;
        try {
            iResult = Float.parseFloat(sParam);
        } catch (Exception ex) {
        }

        return iResult;
    }

    public static String formatString(Object value) {
        String sResult = "";
        try {
            // A null value throws NullPointerException inside the try and yields "". The text
            // "null" also yields "".
            sResult = !isNull(value.toString()) ? value.toString() : "";
        } catch (Exception ex) {
        }

        return sResult;
    }

    public static String formatMoney(Object value) {
        String sResult = formatString(value);
        // Only an empty result is replaced. Other values are not rounded or padded, so 3 stays
        // "3".
        if (sResult.length() == 0) {
            sResult = "0.00";
        }

        return sResult;
    }

    public static String formatDate(Object value, String sFormat) {
        String result = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(sFormat);
            Date date =
                    new Date(Long.parseLong(Tools.formatString(value)));
            result = formatter.format(date);
        } catch (Exception ex) {
        }

        return result;
    }

    public static String formatTime(Object value) {
        return formatDate(value, "yyyy-MM-dd HH:mm:ss");
    }

    public static long getStringToData(String sTime, String sFormt) {
        Date data = null;
        SimpleDateFormat format = new SimpleDateFormat(sFormt);
        // The preset current date is what is returned when parsing fails, so a bad string yields
        // the current time in milliseconds.
        data = new Date();
        try {
            data = format.parse(sTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data.getTime();
    }

    public static long getStringToData(String sTime) {
        return getStringToData(sTime, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Object value) {
        return formatDate(value, "yyyy-MM-dd");
    }

    /*
     * 获取虚拟键盘高度
     */
    public static int getSmartBarHeight(Activity activity) {
        int smartbarHeight = 0;

        try {
            DisplayMetrics metrics = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int screenHeight = metrics.heightPixels;
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

            // This is the display height minus the bottom edge of the window's visible frame.
            // Anything covering the lower screen, such as a navigation bar or an open soft
            // keyboard, is counted. Any exception leaves 0.
            smartbarHeight = screenHeight - frame.bottom;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return smartbarHeight;
    }

    public static void setViewShowStyle(Activity activity, View view,
                                        int baseHeight, int baseWidth) {
        // Utility.getsW(activity) is multiplied by baseHeight before the integer division by
        // baseWidth, so the ratio doesn't truncate. For example, a 1080 wide screen with base 750 x
        // 400 gives 576. A baseWidth of 0 throws ArithmeticException.
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        Utility.getsW(activity) * baseHeight / baseWidth);
        view.setLayoutParams(lp);
    }

    public static String getValueOrNull(String sParam) {
        if (isNull(sParam)) {
            // Returns two spaces rather than an empty string, which keeps some width in a text
            // view.
            return "  ";
        } else {
            return sParam;
        }
    }
    
    public static String getValueForZore(String sParam) {
        if (isNull(sParam)) {
            return "0";
        } else {
            return sParam;
        }
    }


    public static String getValueOrNull(String sCategory, String sParam) {
        if (isNull(sParam)) {
            // The category "meter" maps missing values to "0". Every other category gets a "none"
            // label.
            if ("meter".equals(sCategory))
                return "0";
            else
                return "无";
        } else {
            return sParam;
        }
    }

    /**************
     * 为空时返回空串
     *****************************/
    public static String getValue1(String sParam) {
        if (isNull(sParam)) {
            return "";
        } else {
            return sParam;
        }
    }

    /**
     * 把日期中的月、日补齐两位：2017/1/8 =》2017/01/08
     */
    public static String format_Date(String DATE1) {
        // The input needs at least three "/" parts or an ArrayIndexOutOfBoundsException is thrown.
        // Parts after the third are dropped, and parts of two or more characters pass through
        // unchanged.
        String[] split = DATE1.split("/");
        String month = split[1];
        String day = split[2];

        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        String result = split[0] + "/" + month + "/" + day;
        return result;
    }

    /**
     * 文件缓存路径
     *
     * @return
     */
    public static String getCachePath() {
        // The directory is created with its parents if it is absent, and the absolute path is
        // returned either way.
        File cacheDir = new File(Environment.getExternalStorageDirectory() + "/FootBall/ImgCache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * APK下载缓存
     *
     * @return
     */
    public static String getApkPath() {
        File cacheDir = new File(Environment.getExternalStorageDirectory() + "/FootBall/apk");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    /****
     * 秒级时间戳转为 MM月dd日 HH:mm
     ********/
    public static String longtime2String(String paytime) {
        SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日 HH:mm");
        // Appending "000" turns seconds into milliseconds: "1" gives 1000 ms. A non-numeric input
        // throws NumberFormatException.
        String time = sdr.format(new Date(Long.valueOf(paytime + "000")));
        return time;
    }

    public static String longtime2String_1(String paytime) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String time = sdr.format(new Date(Long.valueOf(paytime + "000")));
        return time;
    }


    /**
     * 将yyyy年MM月dd日  HH:mm 字符串转为秒级时间戳
     **/
    public static String date2TimeStamp(String paytime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        Date date = null;

        // The input must split on exactly three spaces into at least three parts. Parts 0 and 2
        // are joined with two spaces to fit the parse pattern, and part 1 is ignored.
        String[] split = paytime.split("   ");
        try {
            date = format.parse(split[0] + "  " + split[2]);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A failed parse leaves date null, which throws here. Otherwise the last three digits of
        // the millisecond value are cut off to give whole seconds.
        return (date.getTime() + "").substring(0, (date.getTime() + "").length() - 3);
    }

    /**
     * 将毫秒时间戳转换为 yyyy-MM-dd
     *******/

    public static String date2TimeStamp1(long paytime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date(paytime));
        return date;
    }


    /****
     * 剔除手机号
     * @param sParam String
     * @return String数组 0为非手机号 1为手机号串型
     ****/
    public static String[] splitTelnum(String sParam) {
        String[] str = new String[2];
        // Empty input returns both slots as null.
        if (sParam.length() > 0) {
            Pattern pattern = Pattern.compile("(1|861)(3|5|8)\\d{9}$*");
            Matcher matcher = pattern.matcher(sParam);
            StringBuffer bf = new StringBuffer();
            // Each match is collected. Candidates begin with 1 or 861, then 3, 5 or 8, then nine
            // digits. The trailing comma is removed afterwards.
            while (matcher.find()) {
                bf.append(matcher.group()).append(",");
            }
            int len = bf.length();
            if (len > 0) {
                bf.deleteCharAt(len - 1);
            }
            str[1] = bf.toString();
            // Slot 0 is the text before the first match. For example, a name followed by an
            // 11-digit match returns just the name. If there is no match, or the match starts at
            // index 0, the whole input is returned, because indexOf("") and a leading match both
            // give 0.
            str[0] = sParam.substring(0, (sParam.indexOf(str[1].split(",")[0]) == 0 ? sParam.length() : sParam.indexOf(str[1].split(",")[0])));
        }
        return str;
    }


    public static String abbreviationTel(String result) {
        // Keeps the first three and last four characters. An 11-digit number becomes 3 + "***" +
        // 4. Input shorter than four characters throws.
        return result.substring(0, 3) + "***" + result.substring(result.length() - 4, result.length());
    }

    //返回数量
    public static String toQuantity(String quantity) {

        // "5" gives " (5)", with a leading space. Empty values give "".
        return isNull(quantity) ? "" : " (" + quantity + ")";
    }

    /**
     * 将一个对象A的值赋值给B(字段一致)
     *
     * @param modelA 有值的对象
     * @param bClass 赋值的对象class 如model.class
     * @param <A>    有值的对象的类型
     * @param <B>    赋值的对象的类型
     * @return 返回class对象的实例, 若异常返回null
     */
    public static <A, B> B modelA2B(A modelA, Class<B> bClass) {
        Object o = null;
        try {
            Gson gson = new Gson();
            // The copy goes through JSON, so fields are matched by their serialized names. Fields
            // only in A are dropped, and fields only in B keep their defaults.
            String gsonA = gson.toJson(modelA);
            o = gson.fromJson(gsonA, bClass);

        } catch (Exception e) {
        }
        // Any Gson failure is swallowed and null is returned. The cast is unchecked.
        return (B) o;


    }


}
