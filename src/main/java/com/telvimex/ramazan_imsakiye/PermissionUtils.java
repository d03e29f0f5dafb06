/*
 * Lazily creates one shared instance that caches whether external-storage read permission is
 * granted, checking it once when the instance is built. needStorage shows an explanatory dialog on
 * a live activity while the cached flag is false, and the dialog's button requests the permission
 * with request code 0. The caller must forward permission results to onRequestPermissionResult to
 * refresh the flag, or it keeps the value from the first check.
 */
package com.telvimex.ramazan_imsakiye;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    private static PermissionUtils mInstance = null;


    public boolean pStorage;

    private PermissionUtils(Context ctx) {
        checkPermissions(ctx);
    }

    /**
     * The Context given on later calls is ignored, because the permission is checked only when the
     * instance is first created.
     */
    public static PermissionUtils get(Context ctx) {
        if (mInstance == null) {
            mInstance = new PermissionUtils(ctx);
        }
        return mInstance;
    }

    private void checkPermissions(Context ctx){
        try{
            // If the check throws, pStorage stays at its default of false.
            pStorage = (ContextCompat.checkSelfPermission(ctx,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED);
        }catch (Exception ignore){

        }
    }

    public void needStorage(final Activity act){
        // isDestroyed exists only from API 17, so below that level the destroyed check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed()){
            return;
        }
        if (!pStorage){
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle(R.string.permissionStorageTitle)
                    .setMessage(R.string.permissionStorageText)
                    .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                        }
                    });
            builder.show();
        }
    }


    public void onRequestPermissionResult(String permissions[], int[] grantResults){
        for (int i=0; i<permissions.length; i++){
            switch (permissions[i]){
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    // Results are matched to permissions by index, and any other permission in the
                    // arrays leaves the flag unchanged.
                    pStorage = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    break;

            }
        }
    }

}
