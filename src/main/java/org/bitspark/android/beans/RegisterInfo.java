/*
 * Registration response holding a result code and a user name.
 */
package org.bitspark.android.beans;

public class RegisterInfo {
    public int code;
    public String user_name;
}
