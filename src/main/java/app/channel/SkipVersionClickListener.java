/*
 * Handles the skip button of the update dialog. It records the offered release's version code so
 * the prompt can be left out for it, then closes the dialog.
 */
package app.channel;

import android.content.DialogInterface;

import app.api.UpgradeReporter;
import strings.StringDecoder;

import org.bitspark.android.utils.AppUtils;

public final class SkipVersionClickListener implements DialogInterface.OnClickListener {

    public SkipVersionClickListener(){
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String versionInfo =  StringDecoder.k("", "");
        // updateInfo and its release must be set. This listener is only useful while an update is
        // being offered.
        AppUtils.saveVersion(UpgradeReporter.updateInfo.release.versionCode, versionInfo);
        dialog.dismiss();

    }
}
