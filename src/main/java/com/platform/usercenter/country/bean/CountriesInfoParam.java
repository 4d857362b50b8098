package com.platform.usercenter.country.bean;

/**
 * The request for the country list with calling codes: the signed common fields alone.
 */
public class CountriesInfoParam extends BaseBizkRequestBean<CountriesInfoParam> {

    public CountriesInfoParam() {
        sign(this);
    }
}
