/*
 * Serializable top-level group naming a set of unique group ids.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.HashSet;

public class GroupL1 implements Serializable {
    public int id;
    public String name;
    public HashSet<Integer> groups;
}
