/*
 * Refreshes the EPG bar each time the observed program value changes. The delivered value is not
 * used: the current and next programs are reread from spark.viewModel. With a current program, the
 * bar gets its name, time range and a progress bar sized to the program's duration, and the
 * running EpgProgressTask on the shared AppState handler is replaced. Without a current program
 * the whole bar is hidden; without a next program only the next-program row is hidden.
 */
package app.cast;

import static strings.StringDecoder.decode;

import android.view.View;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;

import app.channel.AppState;
import tasks.EpgProgressTask;
import app.util.ListUtils;

public final class EpgObserver implements androidx.lifecycle.Observer {
    public final Spark spark;

    public EpgObserver(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final void onChanged(Object t) {
        EpgBeans.EpgBean epgBean = (EpgBeans.EpgBean) t;
        Spark spark =this.spark;

        EpgBeans.EpgBean cur = (EpgBeans.EpgBean) spark.viewModel.currentProgram.getValue();
        EpgBeans.EpgBean next = (EpgBeans.EpgBean) spark.viewModel.nextProgram.getValue();

        if (cur != null) {
            String n = cur.getName();
            String timerange = ListUtils.concat(AppUtils.formatTime(cur.getTime()),
                    decode("",
                            "") + AppUtils.formatTime(cur.getEndTime()));
            spark.epgBar.setVisibility(View.VISIBLE);
            spark.epgName.setText(n);
            spark.epgTime.setText(timerange);
            long durationMs = cur.getEndTime() - cur.getTime();
            // The duration in ms becomes the bar maximum. For example, a program from 10:00 to
            // 11:00 gives 3,600,000. The int cast holds for spans up to about 24 days.
            spark.epgProgress.setMax((int) durationMs);
            spark.epgProgress.setProgress((int) AppUtils.elapsedSince(cur.getTime()));
            Long elapsedTimeMs = cur.getTime();
            // Removing the previous task before posting the new one keeps a single progress
            // updater running when the program changes.
            if (spark.epgTask != null) {
                AppState.handler.removeCallbacks(spark.epgTask);
            }
            spark.epgTask = new EpgProgressTask(spark,15, elapsedTimeMs);
            AppState.handler.post(spark.epgTask);

            if (next != null) {
                n = next.getName();
                timerange = ListUtils.concat(AppUtils.formatTime(next.getTime()),
                        decode(
                                "", "")
                        + AppUtils.formatTime(next.getEndTime()));
                spark.nextEpgName.setText(n);
                spark.nextEpgTime.setText(timerange);
            } else {
                spark.hideNextEpg();
            }
        } else {
            spark.hideEpg();
        }
    }
}
