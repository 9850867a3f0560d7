/*
 * Keeps one shared PreferenceUtil over the private "config" SharedPreferences file. getInstance
 * builds it on first use and hands out a fresh static editor on every call, so callers should go
 * through getInstance before writing. Most writes, and every remove and clear, go through
 * SharedPreferencesCompat.apply. setStringValue instead calls commit, which writes synchronously.
 * setLogin and removeLogout store and drop the login token and user id under the keys from
 * Constant.
 */
package com.ixtavan.fresh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.models.LoginModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "config";
    private static SharedPreferences mSharedPreferences;
    private static PreferenceUtil mPreferenceUtil;
    private static SharedPreferences.Editor editor;

    private PreferenceUtil(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context cxt) {
        if (mPreferenceUtil == null) {
            // Only the first context passed in is ever used; later calls reuse the preferences
            // opened here.
            mPreferenceUtil = new PreferenceUtil(cxt);
        }

        editor = mSharedPreferences.edit();
        return mPreferenceUtil;
    }


    /**
     * save Preference
     */
    public void setStringValue(String keyName, Object keyValue) {

        // Throws ClassCastException if keyValue is not a String.
        editor.putString(keyName, (String) keyValue);
        editor.commit();
    }

    /**
     * Values that are not Integer, String or Boolean are skipped without an error, but the editor
     * is still applied.
     */
    public void setObjectValue(String keyName, Object keyValue) {
        if (keyValue instanceof Integer) {
            editor.putInt(keyName, (Integer) keyValue);
        } else if (keyValue instanceof String) {
            editor.putString(keyName, (String) keyValue);
        } else if (keyValue instanceof Boolean) {
            editor.putBoolean(keyName, (Boolean) keyValue);
        }

        SharedPreferencesCompat.apply(editor);
    }

    public String getStringValue(String keyName) {
        return (String) getValue(keyName, "");
    }

    public boolean getBooleanValue(String keyName) {
        // The Boolean default makes getValue call getBoolean, so the unboxing cast holds.
        return (boolean) getValue(keyName, false);
    }

    public boolean getBooleanValue(String keyName, boolean defValue) {
        return mSharedPreferences.getBoolean(keyName, defValue);
    }

    public Integer getIntegerValue(String keyName) {
        // Returns -1 when the key is absent.
        return (Integer) getValue(keyName, -1);
    }

    public String getValue(String keyName) {
        return (String) getValue(keyName, "");
    }

    /**
     * The runtime type of defValue picks the getter; for example, getValue("id", -1) calls getInt.
     * A default of any other type returns null, and a stored value whose type does not match the
     * getter makes SharedPreferences throw ClassCastException.
     */
    public Object getValue(String keyName, Object defValue) {
        if (defValue instanceof Integer) {
            return mSharedPreferences.getInt(keyName, (Integer) defValue);
        } else if (defValue instanceof String) {
            return mSharedPreferences.getString(keyName, (String) defValue);
        } else if (defValue instanceof Boolean) {
            return mSharedPreferences.getBoolean(keyName, (boolean) defValue);
        }
        return null;
    }

    public void setLogin(LoginModel loginModel) {
        setObjectValue(Constant.TOKEN, loginModel.getToken());
        setObjectValue(Constant.ID, loginModel.getUserId());
        // Also caches the id as a string in MyApplication.user_id for in-memory access.
        MyApplication.user_id = loginModel.getUserId() + "";
    }

    public void removeLogout() {
        // Placeholder values are written first and then removed, so both keys end up absent from
        // the file.
        setObjectValue(Constant.TOKEN, "");
        setObjectValue(Constant.ID, 0);
        remove(Constant.TOKEN);
        remove(Constant.ID);
    }

    /**
     * remove a Preference
     */
    public void remove(String key) {
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * remove all Preference
     */
    public void clear() {
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Looks up Editor.apply by reflection once, when the class loads, and falls back to commit
     * when it is missing.
     */
    private static class SharedPreferencesCompat {
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * Any exception from the reflective call is swallowed, and control falls through to a
         * synchronous commit.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }

    }
}
