package app.cast;

import app.strings.StringDecoder;

public abstract class Defaults {

    public static final int NONE = 0;

    static {
        StringDecoder.decode("", "");
    }
}
