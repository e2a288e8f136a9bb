/*
 * Names each backend endpoint. getMethod joins Constants.BASE_URL, NetworkUtility.API_Version, a
 * slash and the endpoint. BASE_URL is read on every call, so a changed base address applies at
 * once.
 */
package com.jalvinex.gujaratterce.Utility;

import com.jalvinex.gujaratterce.Network.NetworkUtility;

/**
 * The backend's endpoints. getMethod() gives the full URL: base address, API version, endpoint.
 */
public enum API {
    LOGIN("login"),
    CHANGE_PASSWORD("change_password"),
    GET_DEPOT("get_depot"),
    GET_HQ("get_hq"),
    GET_STOCKIST("get_stockist"),
    GET_PRODUCTS("get_products"),
    PRODUCTS_INSERT("products_insert"),
    PRODUCTS_UPDATE("products_update"),
    PRODUCTS_DELETE("products_delete"),
    GET_USER_PRODUCTS("get_user_products");

    private final String endpoint;

    API(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getMethod() {
        return Constants.BASE_URL + NetworkUtility.API_Version + "/" + endpoint;
    }
}
