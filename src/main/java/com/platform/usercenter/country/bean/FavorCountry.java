package com.platform.usercenter.country.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries that the user picked, latest first (kept as JSON in the picker's preferences).
 */
public class FavorCountry {
    private static final int MAX_SIZE = 5;

    public List<String> list = new ArrayList<>();

    /** Puts the code first, once; the oldest beyond the kept number drop out. */
    public void add2First(String code) {
        list.remove(code);
        list.add(0, code);
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
    }
}
