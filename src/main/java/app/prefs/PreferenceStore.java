/*
 * Wraps one private SharedPreferences file named sharedPreferences for simple reads and writes.
 * Each write opens a fresh Editor and calls commit, so it completes on the calling thread before
 * returning. Reads fall back to fixed defaults: 0 for ints, "102" for strings and empty strings in
 * the account map.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 偏好设置 操作辅助工具函数
 */
public class PreferenceStore {

    private static final String PREFS_NAME = "sharedPreferences";

    private Context context;
    private SharedPreferences prefs;
    private List pending = new ArrayList();

    public PreferenceStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取数据
     */
    public int getInt(final String key) {
        return prefs.getInt(key, 0);
    }

    public boolean isEmpty() {
        // Builds a full snapshot of the stored map on every call just to test for keys; contains
        // and getKeys do the same.
        return prefs.getAll().keySet().isEmpty();
    }

    /**
     * 保存数据
     */
    public boolean putString(final String key, final String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public String getString(final String key) {
        // A stored "102" and a missing key look the same to callers.
        return prefs.getString(key, "102");
    }

    /**
     * Reads the name and key entries together; either one is "" when not stored, never null.
     */
    public Map getAccount() {
        Map account = new HashMap();
        account.put("name", prefs.getString("name", ""));
        account.put("key", prefs.getString("key", ""));
        return account;
    }

    public Map getAll() {
        return prefs.getAll();
    }

    public boolean contains(final String key) {
        return prefs.getAll().keySet().contains(key);
    }

    public Set getKeys() {
        return prefs.getAll().keySet();
    }

    public void remove(final String key) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        edit.commit();
    }

    public boolean clearAll() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
        // Returns whether the file is empty afterwards rather than the commit result.
        return isEmpty();
    }
}
