/*
 * RequestThread base that reads a JSON reply's status and ret fields, maps status to a small local
 * code in statusCode and keeps ret in message. showError turns such a code into a toast.
 */
package com.belrefen.util.http;

import android.content.Context;

import com.belrefen.common.R;
import com.belrefen.common.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThreadApiTask extends RequestThread {

    public int statusCode = -1;
    public String message = "";

    public ThreadApiTask(ResultCallback listener, short taskId) {
        super(listener, taskId);
    }

    /**
     * For example, 1101 gives 4, 107 gives 6, and any unlisted code gives 2. Input -1 stands for
     * an absent status. The message is stored in every case.
     */
    protected void applyStatus(int status, String message) {
        switch (status) {
            case -1:
                this.statusCode = 0;
                break;
            case 104:
            case 105:
            case 999:
                this.statusCode = 1;
                break;
            case 100:
            case 1100:
            case 2100:
            case 5100:
                this.statusCode = 3;
                break;
            case 102:
            case 1102:
            case 1101:
            case 101:
            case 5102:
                this.statusCode = 4;
                break;
            case 5322:
                this.statusCode = 5;
                break;
            case 107:
                this.statusCode = 6;
                break;
            case 109:
                this.statusCode = 7;
                break;
            default:
                // 直接提示服务端返回的message
                this.statusCode = 2;
        }
        this.message = message;
    }

    /**
     * A missing or null status becomes -1 and so statusCode 0. A non-numeric status or invalid
     * JSON throws JSONException.
     */
    protected void parseJson(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        applyStatus(
                data.isNull("status") ? -1 : data.getInt("status"),
                data.isNull("ret") ? null : data.getString("ret"));
    }

    /**
     * Code 0 shows the network-error string. Every other code, including 2, shows message, which
     * is null when ret was absent.
     */
    public static void showError(Context ctx, int status, String message) {
        switch (status) {
            case 0:
                // 0,表示发生异常，提示网络错误
                AppUtils.getToaster(ctx).show(R.string.gen_network_error);
                break;
            case 2:
                // 2,直接提示服务端返回的message
                AppUtils.getToaster(ctx).show(message);
                break;
            default:
                AppUtils.getToaster(ctx).show(message);
                break;
        }
    }

}
