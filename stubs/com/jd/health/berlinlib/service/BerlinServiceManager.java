// Stand-in for the app service library, which can't be had: its JSON service hands on to Gson.
package com.jd.health.berlinlib.service;

import com.google.gson.Gson;

public class BerlinServiceManager {
    private static final BerlinServiceManager INSTANCE = new BerlinServiceManager();
    private final JsonParseService jsonParseService = new JsonParseService();

    public static BerlinServiceManager getInstance() {
        return INSTANCE;
    }

    public JsonParseService getJsonParseService() {
        return jsonParseService;
    }

    public static class JsonParseService {
        private final Gson gson = new Gson();

        public <T> T parseJsonToObject(String json, Class<T> type) {
            return gson.fromJson(json, type);
        }
    }
}
