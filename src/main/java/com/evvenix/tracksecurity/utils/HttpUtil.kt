/*
 * Sends HTTP requests with OkHttp and turns the server's JSON reply into UI actions for an
 * Activity. Every method builds its own OkHttpClient, enqueues the call, reads the whole body as
 * text on OkHttp's callback thread and parses it with fastjson. The integer "code" field in the
 * body decides the outcome. 401 closes the activities tracked by AppManager, clears SPUtil's
 * stored data and opens LoginActivity. 0 passes the parsed object to the caller's onSuccessCall on
 * the UI thread, and any other code shows "msg" as a toast or reports failure, depending on the
 * callback type. Most methods hide DialogUtil's loading dialog once a result arrives, and the
 * token variants send SPUtil's access token as a "token" header.
 */
package com.evvenix.tracksecurity.utils

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.AppManager
import com.evvenix.tracksecurity.ui.activity.LoginActivity
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object HttpUtil {
    /**
     * Compared against the integer "code" field inside the JSON body, not the HTTP status. No
     * method here checks the HTTP status, so an HTTP error whose body carries {"code":0} is still
     * treated as success.
     */
    val CALL_SUCCESS = 0;
    /**
     * Also a body code, not the HTTP status line. In every method a body with "code":401 takes the
     * logout-and-login path, whatever the HTTP status was.
     */
    val TOKEN_INVALID = 401;
    
    /**
     * Plain GET to url with no headers. Only the success path reaches the caller, so on a network
     * failure or an error code the caller hears nothing and only a toast is shown.
     */
    fun getEnqueue(activity: Activity, url: String, http: OnHttpCallBack) {
        // Each call builds a fresh OkHttpClient, so no connection pool, timeouts or interceptors
        // are shared between requests.
        val client = OkHttpClient();
        val request = Request.Builder().get().url(url).build();
        val call = client.newCall(request);
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Network failure: the dialog is hidden and a fixed "网络异常" toast is shown, and the
                // caller's callback is not called.
                DialogUtil.hideLoadingDialog();
                ToastUtil.showShortToast(activity, "网络异常");
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once. This runs on OkHttp's background thread, not the UI thread.
                val json = response.body()!!.string()
                // fastjson gives null for empty text. onFailure returns Unit, so "return
                // onFailure(...)" both routes an empty body to the network-failure toast and
                // leaves onResponse.
                val result = JSONObject.parseObject(json) ?: return onFailure(call, IOException("empty body"));
                // getIntValue yields 0 when "code" is missing or null, so a body such as
                // {"msg":"ok"} with no code is treated as CALL_SUCCESS.
                var code = result.getIntValue("code");
                // Hidden before branching, so the dialog is closed on all three outcomes.
                DialogUtil.hideLoadingDialog();
                if (code == TOKEN_INVALID) {
                    // Finishes the tracked activities and clears stored data before starting
                    // LoginActivity from the activity passed in. The caller's callback is not
                    // invoked on this path.
                    AppManager.get().finishAllActivity();
                    SPUtil.get().clear(activity);
                    activity.startActivity(Intent(activity, LoginActivity::class.java));
                } else {
                    if (code == CALL_SUCCESS) {
                        // onSuccessCall is posted to the UI thread, so callers may touch views
                        // directly inside it.
                        activity.runOnUiThread {
                            http.onSuccessCall(result)
                        }
                        
                    } else {
                        // Any other code, for example 500 or -1, shows the server's "msg", and the
                        // parsed result is dropped.
                        ToastUtil.showShortToast(activity, result.getString("msg"));
                    }
                }
            }
        })
    }
    
    /**
     * Same flow as the url overload, but the caller supplies the whole Request, so method, headers
     * and body are theirs to choose.
     */
    fun getEnqueue(activity: Activity, request : Request, http: OnHttpCallBack) {
        val client = OkHttpClient();
        val call = client.newCall(request);
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                DialogUtil.hideLoadingDialog();
                ToastUtil.showShortToast(activity, "网络异常");
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                val json = response.body()!!.string()
                val result = JSONObject.parseObject(json) ?: return onFailure(call, IOException("empty body"));
                var code = result.getIntValue("code");
                DialogUtil.hideLoadingDialog();
                if (code == TOKEN_INVALID) {
                    AppManager.get().finishAllActivity();
                    SPUtil.get().clear(activity);
                    activity.startActivity(Intent(activity, LoginActivity::class.java));
                } else {
                    if (code == CALL_SUCCESS) {
                        activity.runOnUiThread {
                            http.onSuccessCall(result)
                        }
                        
                    } else {
                        ToastUtil.showShortToast(activity, result.getString("msg"));
                    }
                }
            }
        })
    }
    
    /**
     * Like the Request overload with OnHttpCallBack, except that a code other than 0 or 401 calls
     * onFailedCall on the UI thread instead of showing "msg". Network failures and empty bodies
     * still only toast and never reach onFailedCall.
     */
    fun getEnqueue(activity: Activity, request : Request, http: OnHttpCallBack2) {
        val client = OkHttpClient();
        val call = client.newCall(request);
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                DialogUtil.hideLoadingDialog();
                ToastUtil.showShortToast(activity, "网络异常");
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                val json = response.body()!!.string()
                val result = JSONObject.parseObject(json) ?: return onFailure(call, IOException("empty body"));
                var code = result.getIntValue("code");
                DialogUtil.hideLoadingDialog();
                if (code == TOKEN_INVALID) {
                    AppManager.get().finishAllActivity();
                    SPUtil.get().clear(activity);
                    activity.startActivity(Intent(activity, LoginActivity::class.java));
                } else {
                    if (code == CALL_SUCCESS) {
                        activity.runOnUiThread {
                            http.onSuccessCall(result)
                        }
                        
                    } else {
                        activity.runOnUiThread {
                            http.onFailedCall()
                        }

                    }
                }
            }
        })
    }
    
    /**
     * onFailedCall fires on network failure, an empty body, or a code other than 0 and 401, whose
     * "msg" is also shown as a toast.
     */
    fun getEnqueue(activity: Activity, request : Request, http: DataCallBack) {
        // Logs the full URL, including any query string, at debug level before sending.
        Log.d("url",request.url().toString())
        val client = OkHttpClient();
        val call = client.newCall(request);

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                DialogUtil.hideLoadingDialog();
                ToastUtil.showShortToast(activity, "网络异常");
                // Unlike the other overloads, the network-failure path also notifies the caller.
                // An empty body reaches here too through the "return onFailure" in onResponse.
                activity.runOnUiThread {
                    http.onFailedCall()
                }
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                val json = response.body()!!.string()
                val result = JSONObject.parseObject(json) ?: return onFailure(call, IOException("empty body"));
                var code = result.getIntValue("code");
                DialogUtil.hideLoadingDialog();
                if (code == TOKEN_INVALID) {
                    AppManager.get().finishAllActivity();
                    SPUtil.get().clear(activity);
                    activity.startActivity(Intent(activity, LoginActivity::class.java));
                } else {
                    if (code == CALL_SUCCESS) {
                        activity.runOnUiThread {
                            http.onSuccessCall(result)
                        }
                        
                    } else {
                        // Shows the server's message and then tells the caller, so an error code
                        // produces both a toast and onFailedCall.
                        ToastUtil.showShortToast(activity, result.getString("msg"));
                        activity.runOnUiThread {
                            http.onFailedCall()
                        }
                    }
                }
            }
        })
    }
    
    /**
     * Posts a ready-made FormBody, so the body goes out as application/x-www-form-urlencoded, and
     * no token header is added.
     */
    fun postParameter(
        activity: Activity, formBody: FormBody, url: String, http: OnHttpCallBack
    ) {
        val client = OkHttpClient()
        val request = Request.Builder().url(url).post(formBody).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                DialogUtil.hideLoadingDialog()
                ToastUtil.showShortToast(activity, "网络异常")
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                val json = response.body()!!.string()
                val result = JSONObject.parseObject(json) ?: return onFailure(call, IOException("empty body"))
                val code = result.getIntValue("code")
                DialogUtil.hideLoadingDialog()
                if (code == TOKEN_INVALID) {
                    AppManager.get().finishAllActivity()
                    SPUtil.get().clear(activity)
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                } else if (code == CALL_SUCCESS) {
                    activity.runOnUiThread {
                        http.onSuccessCall(result)
                    }
                    
                } else {
                    ToastUtil.showShortToast(activity, result.getString("msg"))
                }
            }
        })
    }
    
    /**
     * 上传json
     */
    fun postString(
        activity: Activity, requestBody: RequestBody, url: String, http: OnHttpCallBack
    ) {
        // This overload never hides the loading dialog.
        val client = OkHttpClient()
        
        // The caller's RequestBody carries its own media type; nothing here sets one or adds a
        // token header.
        val request = Request.Builder().url(url).post(requestBody).build()
        
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ToastUtil.showShortToast(activity, "网络异常")
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                val json = response.body()!!.string()
                
                val result = JSONObject.parseObject(json) ?: return onFailure(call, IOException("empty body"))
                
                val code = result.getIntValue("code")
                if (code == TOKEN_INVALID) {
                    AppManager.get().finishAllActivity()
                    SPUtil.get().clear(activity)
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                } else if (code == CALL_SUCCESS) {
                    activity.runOnUiThread {
                        http.onSuccessCall(result)
                    }
                    
                } else {
                    ToastUtil.showShortToast(activity, result.getString("msg"))
                }
                
            }
        })
        
    }
    
    /**
     * 带token 上传json
     */
    fun postStringWithToken(
        activity: Activity, payload: Any, url: String, http: OnHttpCallBack
    ) {
        val client = OkHttpClient()
        // payload goes through fastjson's toJSONString, so a bean, a Map or a JSONObject all
        // become a single JSON text.
        val json = JSONObject.toJSONString(payload)
        // Logs the full request JSON at error level on every call.
        Log.e("HttpUtil","json="+json)
        // Although reached through FormBody, create is RequestBody's static factory. The body is
        // therefore the raw JSON text sent as application/json, not form-encoded.
        val requestBody = okhttp3.FormBody.create(
            MediaType.parse("application/json; charset=utf-8"), json
        )
        // The access token is read from SPUtil when the request is built, so a token saved after
        // this call does not affect it.
        val request = Request.Builder().url(url).header("token", SPUtil.getAccessToken(activity))
            .post(requestBody).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                DialogUtil.hideLoadingDialog()
                ToastUtil.showShortToast(activity, "网络异常")
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                val json = response.body()!!.string()
                // An empty body takes the failure path: the loading dialog is hidden and
                // "网络异常" shown.
                if (TextUtils.isEmpty(json)) return onFailure(call, IOException("empty body"))
                val result = JSONObject.parseObject(json)
                val code = result.getIntValue("code")
                DialogUtil.hideLoadingDialog()
                if (code == TOKEN_INVALID) {
                    AppManager.get().finishAllActivity()
                    SPUtil.get().clear(activity)
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                    
                } else if (code == CALL_SUCCESS) {
                    activity.runOnUiThread {
                        http.onSuccessCall(result)
                    }
                    
                } else {
                    ToastUtil.showShortToast(activity, result.getString("msg"))
                }
                
            }
        })
        
    }
    
    /**
     * 带token 上传array
     */
    fun postArrayWithToken(
        activity: Activity, array: JSONArray?, url: String, http: OnHttpCallBack
    ) {
        val client = OkHttpClient()
        // A null array is sent as "[]", so the server always receives a JSON array body.
        val requestBody = okhttp3.FormBody.create(
            MediaType.parse("application/json; charset=utf-8"), array?.toJSONString() ?: "[]"
        )
        val request = Request.Builder().url(url).header("token", SPUtil.getAccessToken(activity))
            .post(requestBody).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                DialogUtil.hideLoadingDialog()
                ToastUtil.showShortToast(activity, "网络异常")
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                val json = response.body()!!.string()
                if (TextUtils.isEmpty(json)) return onFailure(call, IOException("empty body"))
                val result = JSONObject.parseObject(json)
                val code = result.getIntValue("code")
                DialogUtil.hideLoadingDialog()
                if (code == TOKEN_INVALID) {
                    AppManager.get().finishAllActivity()
                    SPUtil.get().clear(activity)
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                    
                } else if (code == CALL_SUCCESS) {
                    activity.runOnUiThread {
                        http.onSuccessCall(result)
                    }
                    
                } else {
                    ToastUtil.showShortToast(activity, result.getString("msg"))
                }
                
            }
        })
        
    }
    
    /**
     * 上传json
     */
    fun postString(
        activity: Activity, payload: Any, url: String, http: OnHttpCallBack
    ) {
        val client = OkHttpClient()
        // Same JSON encoding as postStringWithToken but with no token header.
        val json = JSONObject.toJSONString(payload)
        val requestBody = okhttp3.FormBody.create(
            MediaType.parse("application/json; charset=utf-8"), json
        )
        val request = Request.Builder().url(url).post(requestBody).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                DialogUtil.hideLoadingDialog()
                ToastUtil.showShortToast(activity, "网络异常")
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                val json = response.body()!!.string()
                if (TextUtils.isEmpty(json)) return onFailure(call, IOException("empty body"))
                val result = JSONObject.parseObject(json)
                
                val code = result.getIntValue("code")
                DialogUtil.hideLoadingDialog()
                if (code == TOKEN_INVALID) {
                    AppManager.get().finishAllActivity()
                    SPUtil.get().clear(activity)
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                } else if (code == CALL_SUCCESS) {
                    activity.runOnUiThread {
                        http.onSuccessCall(result)
                    }
                    
                } else {
                    ToastUtil.showShortToast(activity, result.getString("msg"))
                }
                
            }
        })
        
    }
    
    /**
     * The body is whatever RequestBody the caller passes. As with the RequestBody postString, the
     * loading dialog is not hidden.
     */
    fun postForm(
        activity: Activity, requestBody: RequestBody, url: String, http: OnHttpCallBack
    ) {
        val client = OkHttpClient()
        // postForm and the RequestBody postString build identical requests and handle results the
        // same way. They differ only in how the code check is nested.
        val request = Request.Builder().url(url).post(requestBody).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ToastUtil.showShortToast(activity, "网络异常")
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                val json = response.body()!!.string()
                var result = JSONObject.parseObject(json) ?: return onFailure(call, IOException("empty body"))
                var code = result.getIntValue("code")
                if (code == TOKEN_INVALID) {
                    AppManager.get().finishAllActivity()
                    SPUtil.get().clear(activity)
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    if (code == CALL_SUCCESS) {
                        activity.runOnUiThread {
                            http.onSuccessCall(result)
                        }
                        
                    } else {
                        ToastUtil.showShortToast(activity, result.getString("msg"))
                    }
                }
            }
        })
    }
    
    /**
     * Uploads one file as multipart/form-data under the field name "files", with the token header,
     * and then uses the same result handling as postStringWithToken.
     */
    fun postFileWithToken(
        activity: Activity, file: File, url: String, http: OnHttpCallBack
    ) {
        val client = OkHttpClient()
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
            .addFormDataPart(
                "files", file.getName(), RequestBody.create(MediaType.parse("image/png"), file)
            )
        val requestBody: RequestBody = builder.build()
        val request = Request.Builder().url(url).header("token", SPUtil.getAccessToken(activity))
            .post(requestBody).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                DialogUtil.hideLoadingDialog()
                ToastUtil.showShortToast(activity, "网络异常")
            }
            
            override fun onResponse(call: Call, response: Response) {
                
                val json = response.body()!!.string()
                if (TextUtils.isEmpty(json)) return onFailure(call, IOException("empty body"))
                val result = JSONObject.parseObject(json)
                val code = result.getIntValue("code")
                DialogUtil.hideLoadingDialog()
                if (code == TOKEN_INVALID) {
                    AppManager.get().finishAllActivity()
                    SPUtil.get().clear(activity)
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                    
                } else if (code == CALL_SUCCESS) {
                    activity.runOnUiThread {
                        http.onSuccessCall(result)
                    }
                    
                } else {
                    ToastUtil.showShortToast(activity, result.getString("msg"))
                }
                
            }
        })
        
    }
    
    /**
     * Callback for the matching getEnqueue overload. There, onFailedCall means only that the
     * server answered with a code other than 0 or 401.
     */
    interface OnHttpCallBack2 {
        fun onFailedCall()
        fun onSuccessCall(jsonObject: JSONObject)
    }
    
    /**
     * Success-only callback. Failures and error codes end in a toast or the login redirect and are
     * never reported back to the caller.
     */
    interface OnHttpCallBack {
        fun onSuccessCall(jsonObject: JSONObject)
    }
    
    /**
     * onFailedCall here means the request failed with an IOException, came back empty, or the
     * server returned an error code.
     */
    interface DataCallBack {
        fun onFailedCall()
        /**
         * Receives the whole parsed reply, not just one field of it, so callers read "data" or any
         * other keys themselves.
         */
        fun onSuccessCall(jsonObject: JSONObject)
    }
}
