/*
 * Opens the scan page only once the camera permission is held. requestPermission either routes to
 * the scan page at once or asks the activity for the permission with REQUEST_CODE_CAMERA. The
 * activity must forward its onRequestPermissionsResult to the method of the same name here to
 * finish the flow. The shared instance stores nothing between the two calls, so the caller must
 * pass returnResult again in the second call.
 */
package com.vellalix.common.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.vellalix.RouterRules;
import com.zenderix.router.ZenderixRouter;

/**
 * 扫码入口：申请相机权限，得到后打开扫码页。
 */
public class PermissionUtils {

    /** 相机权限的请求码 */
    public static final int REQUEST_CODE_CAMERA = 0x51;

    private static PermissionUtils instance;

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    private PermissionUtils() {
    }

    /**
     * 已有相机权限时直接打开扫码页，否则向 activity 申请，结果经 onRequestPermissionsResult 交回。
     *
     * @param returnResult 扫码页是否把扫到的码交回调用方（否则由扫码页自己处理）
     */
    public void requestPermission(Activity activity, boolean returnResult) {
        // A null activity does nothing: no scan page and no permission request.
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan(activity, returnResult);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * 相机权限申请的结果：同意时打开扫码页，拒绝时提示。其他请求码忽略。
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Context context, boolean returnResult) {
        // Results for other request codes, or with no Context, are ignored, so the activity can
        // forward every permission result here.
        if (requestCode != REQUEST_CODE_CAMERA || context == null) {
            return;
        }
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // counts as refusal and shows the toast.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan(context, returnResult);
        } else {
            Toast.makeText(context, "请在设置中允许使用相机后再扫码", Toast.LENGTH_SHORT).show();
        }
    }

    private void startScan(Context context, boolean returnResult) {
        // returnResult is formatted into the CI_START_SCAN_ACTIVITY route template by
        // String.format before navigation.
        ZenderixRouter.getClient(context).build(String.format(RouterRules.CI_START_SCAN_ACTIVITY, returnResult)).navigate();
    }
}
