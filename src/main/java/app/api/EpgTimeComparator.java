/*
 * Orders EPG entries by their getTime value, earliest first, without subtraction overflow.
 */
package app.api;

import java.util.Comparator;

import org.bitspark.android.beans.EpgBeans;

public final class EpgTimeComparator implements Comparator<EpgBeans.EpgBean> {
    @Override
    public final int compare(EpgBeans.EpgBean a, EpgBeans.EpgBean b) {
        // Long.compare is used rather than subtraction, because a difference of two longs cast to
        // int could flip sign.
        return Long.compare(a.getTime(), b.getTime());
    }
}
