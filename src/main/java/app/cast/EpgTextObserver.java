/*
 * Keeps the EPG name and time labels on Spark in step with the current program. Whatever value is
 * passed in, the observer reads viewModel.currentProgram again and renders that. A null program
 * hides the EPG info. Otherwise the time label becomes the formatted start time joined, through
 * ListUtils.concat, to a decoded separator followed by the formatted end time.
 */
package app.cast;

import androidx.lifecycle.Observer;

import strings.StringDecoder;
import app.util.ListUtils;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;

public final class EpgTextObserver implements Observer<EpgBeans.EpgBean> {
    public final Spark spark;

    public EpgTextObserver(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final void onChanged(EpgBeans.EpgBean epgBean) {
        EpgBeans.EpgBean epg = this.spark.viewModel.currentProgram.getValue();
        if (epg != null) {
            String name = epg.getName();
            String str2 = ListUtils.concat(AppUtils.formatTime(epg.getTime()),
                    StringDecoder.decode("", "") + AppUtils.formatTime(epg.getEndTime()));
            this.spark.epgName.setText(name);
            this.spark.epgTime.setText(str2);
            return;
        }
        this.spark.hideEpgInfo();
    }
}
