package com.alibaba.fastjson.parser.deserializer;

import android.os.LocaleList;

import java.util.Locale;

public final class d {

    public static Locale m(LocaleList localeList) {
        return localeList.get(0);
    }
}
