/*
 * Singleton that runs a callback once the requested runtime permissions are held. Below Android
 * 6.0, or when every permission is already granted, onGranted runs at once. Otherwise the system
 * prompt is started with request code 100 and this class does not call onGranted, so the outcome
 * reaches only the activity's onRequestPermissionsResult.
 */
package com.lantalio.qinghu.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求帮助类
 */
public class PermissionHelper {

    private static PermissionHelper instance;

    private PermissionHelper(){}

    /**
     * 得到单例
     */
    public static PermissionHelper getInstance(){
        if(instance == null){
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * 请求权限
     */
    public void requestPermissions(Activity activity, String[] permissions,
                                   @NonNull PermissionCallback permissionCallback){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){    //系统版本小于6.0的话
            permissionCallback.onGranted();
            return;
        }

        // Collects the permissions not yet granted; the list is used only to decide whether to
        // prompt.
        List<String> needPermissions = new ArrayList<>();  //未授权的权限
        for (int i = 0; i < permissions.length; ++i){
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED){
                needPermissions.add(permissions[i]);
            }
        }

        if (needPermissions.size() > 0){     //如果有未授权的权限
            // Requests the whole array, including permissions already granted, and the callback is
            // not kept on this path.
            ActivityCompat.requestPermissions(activity, permissions, 100);     //进行权限申请
        }else {
            permissionCallback.onGranted();
        }
    }

    /**
     * 请求权限回调接口
     */
    public interface PermissionCallback{
        void onGranted();
    }
}
