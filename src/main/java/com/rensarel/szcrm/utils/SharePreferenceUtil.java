/*
 * Wraps SharedPreferences in private mode, and every write uses commit, so it reaches disk before
 * the call returns. An instance holds a context for the string methods, while the static methods
 * take one per call. Encrypted values share the "encrypt" file, and their key is rebuilt from the
 * package name on each call, so they decrypt only under the same package name.
 */
package com.rensarel.szcrm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.bean.user.UserAccountAndHandGesturePwd;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences 读写。第一个参数是文件名，第二个是键；读取不到时返回空串。
 * putEncrypt/getDecrypt 把值用 AES（密钥取自包名的 MD5）加密后存放在 "encrypt" 文件中。
 */
public class SharePreferenceUtil {

    private static final String ENCRYPT_FILE = "encrypt";
    private final Context context;

    public SharePreferenceUtil(Context context) {
        // Keeps the application context when there is one, so the instance does not hold on to the
        // Activity passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getPreference(String file, String key) {
        // A missing key reads as "" rather than null, so callers cannot tell a stored empty string
        // from an absent key.
        return sp(context, file).getString(key, "");
    }

    public void savePreference(String file, String key, String value) {
        // commit writes synchronously and returns only after the write finishes.
        sp(context, file).edit().putString(key, value).commit();
    }

    public void removePreference(String file, String key) {
        sp(context, file).edit().remove(key).commit();
    }

    /** 读取以 JSON 保存的账号-手势密码列表，没有时返回 null */
    public ArrayList<UserAccountAndHandGesturePwd> getDataList(Context context, String file, String key) {
        // The null default lets a missing key be told apart from stored JSON.
        String json = sp(context, file).getString(key, null);
        // The anonymous TypeToken keeps the generic element type, so Gson builds
        // UserAccountAndHandGesturePwd objects rather than maps.
        return json == null ? null : GsonHelper.getGson().<ArrayList<UserAccountAndHandGesturePwd>>fromJson(json,
                new TypeToken<ArrayList<UserAccountAndHandGesturePwd>>() {
                }.getType());
    }

    public void setDataList(Context context, String file, String key, ArrayList<UserAccountAndHandGesturePwd> list) {
        // A null list is stored as the JSON text "null", which getDataList reads back as null.
        sp(context, file).edit().putString(key, GsonHelper.getGson().toJson(list)).commit();
    }

    /** 按默认值的类型（String、Integer、Boolean、Long、Float）读取 */
    public static Object getPreferenceValue(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = sp(context, file);
        // Types are checked in this order; any other type, such as Double, falls through to
        // getString with its toString as the default.
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void putEncrypt(Context context, String key, String value) {
        try {
            // The ciphertext is stored as Base64 with NO_WRAP, matching the decode in getDecrypt;
            // a null value or a cipher error is caught, and nothing is stored.
            String enc = Base64.encodeToString(cipher(context, Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            sp(context, ENCRYPT_FILE).edit().putString(key, enc).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 读取并解密，没有或解密失败时返回 defaultValue */
    public static String getDecrypt(Context context, String key, String defaultValue) {
        String enc = sp(context, ENCRYPT_FILE).getString(key, null);
        if (enc == null) return defaultValue;
        try {
            // A different key or corrupt data fails at decoding or unpadding, and the caller gets
            // defaultValue.
            return new String(cipher(context, Cipher.DECRYPT_MODE).doFinal(Base64.decode(enc, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static Cipher cipher(Context context, int mode) throws Exception {
        // MD5 gives 16 bytes, so this is an AES-128 key; it depends only on the package name, so
        // every call rebuilds the same key.
        byte[] key = MessageDigest.getInstance("MD5").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        // ECB with PKCS5 padding encrypts each 16-byte block on its own and pads the last one, so
        // a 5-byte value gives 16 bytes of ciphertext.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
