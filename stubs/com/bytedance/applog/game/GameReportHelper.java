/* Stand-in for AppLog (not the real SDK): only what the project calls. */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.report("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.report("purchase content=" + contentType + "/" + contentName + "/" + contentId + " x" + contentNumber
                + " channel=" + paymentChannel + " amount=" + currencyAmount + " " + currency + " success=" + isSuccess);
    }
}
