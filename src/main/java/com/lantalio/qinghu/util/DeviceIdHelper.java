/*
 * Collects device identifiers once the phone-state permission is held and joins them into one
 * comma-separated string. getInstance must be called first, because it stores the activity that
 * loadDeviceIds uses both for the permission request and to reach the telephony service.
 * loadDeviceIds then reads the device id and, through reflection, the per-slot values for slots 0
 * and 1, trying getImei first and getDeviceId(slot) second. getDeviceIds returns an empty string
 * until that permission callback has run.
 */
package com.lantalio.qinghu.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class DeviceIdHelper {
    private static final String TAG = "o";
    /**
     * Replaced on every getInstance call, so loadDeviceIds always works with the most recently
     * passed activity.
     */
    private static Activity activity;

    private String imei1 = "", imei2 = "", deviceId = "";
    private String deviceIds = "";
    private static DeviceIdHelper instance;

    /**
     * Creates the shared helper only once; the synchronized lock stops two threads from both
     * seeing null and creating two objects.
     */
    public static synchronized DeviceIdHelper getInstance(Activity act) {
        if (instance == null) {
            instance = new DeviceIdHelper();
        }
        activity = act;

        return instance;
    }

    // Calls a per-slot TelephonyManager method (e.g. getImei(int)) via reflection.
    private static String invokeTelephonyMethod(Context context, String predictedMethodName, int slotID) throws TelephonyReflectException {

        String result = null;

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Any failure, including a null service or a method this API level lacks, becomes a
        // TelephonyReflectException carrying the method name. A call that returns null gives back
        // null, not an empty string.
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method getSimID = telephonyClass.getMethod(predictedMethodName, int.class);

            Object ob_phone = getSimID.invoke(telephony, slotID);

            if (ob_phone != null) {
                result = ob_phone.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new TelephonyReflectException(predictedMethodName);
        }
        return result;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    /**
     * Values appear only if onGranted runs. PermissionHelper calls it at once when the permission
     * is already held or the system is below Android 6.0, and not when it has to ask the user.
     */
    public void loadDeviceIds() {
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        final TelephonyManager telephonyManager =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        permissionHelper.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                new PermissionHelper.PermissionCallback
                        () {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onGranted() {
                        instance.deviceId = telephonyManager.getDeviceId();

                        instance.imei1 = "";
                        instance.imei2 = "";
                        // If getImei fails for either slot, both slots are read again with
                        // getDeviceId(slot). If that also fails, a value already read for slot 0
                        // is kept.
                        try {

                            instance.imei1 = invokeTelephonyMethod(activity, "getImei", 0);
                            instance.imei2 = invokeTelephonyMethod(activity, "getImei", 1);
                        } catch (TelephonyReflectException e) {
                            Log.e(TAG, "failed to get imei:" + e.getMessage() + ",tring another way!");
                            try {

                                instance.imei1 = invokeTelephonyMethod(activity, "getDeviceId", 0);
                                instance.imei2 = invokeTelephonyMethod(activity, "getDeviceId", 1);
                            } catch (TelephonyReflectException e1) {

                                Log.e(TAG, "failed to get imei:" + e1.getMessage());

                            }

                        } catch (Exception e) {
                            Log.e(TAG, "failed to get imei:" + e.getMessage());
                        }

                        // Joins imei1, imei2 and deviceId in that order, skipping null or empty
                        // ones without leaving stray commas. For example, imei1 "", imei2 "B" and
                        // deviceId "C" give "B,C", and all three present give "A,B,C".
                        String devIdsStr = "";
                        devIdsStr = imei1 != null ? imei1 : "";
                        if (devIdsStr.length() == 0) {
                            devIdsStr = imei2 != null && imei2.length() != 0 ? imei2 : "";
                        } else {
                            if (imei2 != null && imei2.length() != 0) {
                                devIdsStr += ("," + imei2);
                            }
                        }
                        if (devIdsStr.length() == 0) {
                            devIdsStr = deviceId != null && deviceId.length() != 0 ? deviceId : "";
                        } else {
                            if (deviceId != null && deviceId.length() != 0) {
                                devIdsStr += ("," + deviceId);
                            }
                        }

                        deviceIds = devIdsStr;
                    }
                });
    }

    /**
     * Carries only the name of the reflected method that failed, which the log lines above print.
     */
    private static class TelephonyReflectException extends Exception {

        public TelephonyReflectException(String functionName) {
            super(functionName);
        }
    }
}
