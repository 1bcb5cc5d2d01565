package com.jalvirex.adf.core.cache;

/**
 * 数据缓存管理
 */
public class DataCacheManager {

    private static final DataCacheManager instance = new DataCacheManager();

    private final DataCache cache = new DataCache();

    private DataCacheManager() {
    }

    public static DataCacheManager getInstance() {
        return instance;
    }

    public DataCache getCache() {
        return cache;
    }
}
