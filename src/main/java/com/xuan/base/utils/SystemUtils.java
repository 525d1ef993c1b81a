/*
 * Static device helpers: a location-provider check, and SMS and call launchers that start their
 * intent only after a runtime permission request is granted.
 */
package com.xuan.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as location being off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Opens the SMS editor for phone once the SMS permission is granted; otherwise shows deniedRes.
     */
    public static void sendSms(String phone, Context context, PermissionsUtil.TipInfo tip, int deniedRes) {
        // ACTION_SENDTO with an smsto URI opens a message editor for the number; nothing is sent
        // here.
        startWithPermission(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)),
                Manifest.permission.SEND_SMS, tip, deniedRes);
    }

    /**
     * Calls phone once the call permission is granted; otherwise shows deniedRes.
     */
    public static void callPhone(String phone, Context context, PermissionsUtil.TipInfo tip, int deniedRes) {
        // ACTION_CALL starts the call without a dialer step, which is why CALL_PHONE is requested.
        startWithPermission(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)),
                Manifest.permission.CALL_PHONE, tip, deniedRes);
    }

    private static void startWithPermission(final Context context, final Intent intent, String permission,
                                            PermissionsUtil.TipInfo tip, final int deniedRes) {
        // The intent starts from the grant callback, so only once the grant is reported. A denial
        // toasts deniedRes through ToastHelper, which needs ContextHolder to be initialised.
        PermissionsUtil.requestPermission(context, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                context.startActivity(intent);
            }

            @Override
            public void permissionDenied(String[] permissions) {
                ToastHelper.show(deniedRes);
            }
        }, new String[]{permission}, true, tip);
    }
}
