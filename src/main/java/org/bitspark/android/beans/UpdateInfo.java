/*
 * Update-check response whose release carries the offered version code.
 */
package org.bitspark.android.beans;

public class UpdateInfo {
    public ReleaseBean release;

    public static class ReleaseBean {
        public int versionCode;
    }
}
