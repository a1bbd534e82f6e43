/*
 * Orders group models by ascending group_id; Integer.compare avoids the overflow that subtracting
 * ids could cause.
 */
package sorting;

import java.util.Comparator;

import org.bitspark.android.beans.GroupBeanModel;

public final class GroupComparator implements Comparator<GroupBeanModel> {
    public final int kind;

    public GroupComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(GroupBeanModel a, GroupBeanModel b) {
        return Integer.compare(a.group_id, b.group_id);
    }
}
