package com.jalvinex.gujaratterce.Utility;

import java.util.ArrayList;

public class Constants {

    /**
     * The signed-in user's token, sent as a bearer token while it is not empty.
     */
    public static String TOKEN = "";

    public static ArrayList<String> alDepots = new ArrayList<>();
    public static ArrayList<String> alHqs = new ArrayList<>();

    /**
     * The backend's base address, ending in "/". The system property backend.url overrides it.
     */
    public static String BASE_URL = System.getProperty("backend.url", "http://localhost:8080/");
}
