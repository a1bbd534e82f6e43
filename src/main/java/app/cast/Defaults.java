/*
 * Abstract holder of the zero constant NONE; loading the class runs one decoder call.
 */
package app.cast;

import strings.StringDecoder;

public abstract class Defaults {

    public static final int NONE = 0;

    static {
        StringDecoder.decode("", "");
    }
}
