/*
 * Stores login session and user profile data in one private SharedPreferences file whose name is
 * the TOKEN constant; every other constant is a key inside that file. Each setter opens the file,
 * writes one or two values and commits synchronously. Each getter reads back with a fixed default,
 * so callers can read before anything is saved: string getters return "" for missing keys,
 * getUserId returns -1 and getVersion returns 1. clear wipes the whole file, so every field
 * returns to its default at once.
 */
package com.evvenix.tracksecurity.utils

import android.content.Context
import android.content.SharedPreferences

import com.alibaba.fastjson.JSON
import com.evvenix.tracksecurity.bean.PackageRate

object SPUtil {

    /**
     * Name of the preferences file itself, not a key; all accessors below open this same file.
     */
    private const val TOKEN = "TOKEN"
    private const val ACCESS_TOKEN = "ACCESS_TOKEN"
    private const val REFRESH_TOKEN = "REFRESH_TOKEN"
    private const val USERNAME = "username"
    private const val NAME = "name"
    private const val PHONE = "phone"
    private const val IS_LOGIN = "isLogin"
    private const val ROLE = "role"
    private const val PASSWORD = "password"
    private const val USER_ID = "userId"
    private const val IMG = "img"
    private const val TABULATION_LIST = "tabulationList"
    private const val MENU_LIST = "menuList"
    private const val VERSION = "version"
    private const val PACKAGERATE = "packageRate"


    /**
     * Returns this same singleton object through the nested Instance holder, so SPUtil.get().x and
     * SPUtil.x reach the same state.
     */
    fun get(): SPUtil {
        return Instance.spUtil
    }

    fun getAccessToken(context: Context): String {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        // The default "" keeps the non-null assertion from firing when no token has been saved.
        return prefs.getString(ACCESS_TOKEN, "")!!
    }

    fun getRefreshToken(context: Context): String {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getString(REFRESH_TOKEN, "")!!
    }

    /**
     * Writes both tokens in one editor so they are committed together; a null refreshToken makes
     * putString remove REFRESH_TOKEN, after which getRefreshToken returns "".
     */
    fun setToken(context: Context, accessToken:String,refreshToken:String?) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(ACCESS_TOKEN, accessToken)
        editor.putString(REFRESH_TOKEN, refreshToken)
        // commit writes synchronously on the calling thread and returns a success flag that is not
        // used here; the other setters follow the same pattern.
        editor.commit()
    }

    fun setUsername(context: Context, username:String) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(USERNAME, username)
        editor.commit()
    }

    fun getUsername(context: Context): String {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getString(USERNAME, "")!!
    }

    fun setName(context: Context, name:String) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Stored under NAME, separate from USERNAME.
        editor.putString(NAME, name)
        editor.commit()
    }

    fun getName(context: Context): String {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getString(NAME, "")!!
    }

    fun setRole(context: Context, role:String) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(ROLE, role)
        editor.commit()
    }

    fun getRole(context: Context): String {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getString(ROLE, "")!!
    }

    fun setPassword(context: Context, password:String) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(PASSWORD, password)
        editor.commit()
    }

    fun getPassword(context: Context): String {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getString(PASSWORD, "")!!
    }

    fun setIsLogin(context: Context, isLogin:Boolean) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(IS_LOGIN, isLogin)
        editor.commit()
    }

    /**
     * Defaults to false, so a new install or a file emptied by clear reports logged out.
     */
    fun isLogin(context: Context): Boolean {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getBoolean(IS_LOGIN,false)
    }

    /**
     * Removes every key in the TOKEN file, not just the tokens: after this getUserId returns -1,
     * getVersion returns 1, isLogin returns false and all string getters return "".
     */
    fun clear(context: Context) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.clear()
        editor.commit()
    }

    /**
     * Stored as an Int under USER_ID; getUserId reports -1 until this has been called.
     */
    fun setUserId(context: Context, userId:Int) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt(USER_ID, userId)
        editor.commit()
    }

    fun getUserId(context: Context): Int {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getInt(USER_ID, -1)
    }

    fun setImg(context: Context, img:String) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(IMG, img)
        editor.commit()
    }

    fun getImg(context: Context): String {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getString(IMG, "")!!
    }

    /**
     * Stores the list as the caller's prebuilt string; no parsing or validation happens here, and
     * getTabulationList returns it unchanged.
     */
    fun setTabulationList(context: Context, tabulationList:String) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(TABULATION_LIST, tabulationList)
        editor.commit()
    }

    fun getTabulationList(context: Context): String {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getString(TABULATION_LIST, "")!!
    }
    fun setPhone(context: Context, phone:String) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(PHONE, phone)
        editor.commit()
    }
    fun getPhone(context: Context): String {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getString(PHONE,"")!!
    }

    /**
     * Like the tabulation list, the menu list is kept as an opaque string supplied by the caller.
     */
    fun setMenuList(context: Context, menuList:String) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(MENU_LIST, menuList)
        editor.commit()
    }

    fun getMenuList(context: Context): String {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getString(MENU_LIST,"")!!
    }

    /**
     * Stores the version number passed by the caller; getVersion returns 1 when nothing has been
     * stored yet, for example right after clear.
     */
    fun setNewVersion(context: Context, version:Int) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt(VERSION,version)
        editor.commit()
    }

    fun getVersion(context: Context): Int {
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getInt(VERSION,1)
    }

    /**
     * Serializes the PackageRate to a JSON string with fastjson before storing it, since
     * SharedPreferences has no put method for arbitrary objects.
     */
    fun setPackageRate(context: Context, packageRate: PackageRate){
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(PACKAGERATE,JSON.toJSONString(packageRate))
        editor.commit()
    }

    /**
     * Returns the raw JSON text rather than a PackageRate, so callers must parse it and handle ""
     * when nothing has been saved.
     */
    fun getPackageRate(context:Context):String{
        val prefs: SharedPreferences =
            context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        return prefs.getString(PACKAGERATE,"")!!
    }

    /**
     * Holder whose only field points back at the enclosing SPUtil object; get() reads it.
     */
    private object Instance {
        val spUtil: SPUtil = SPUtil
    }
}
