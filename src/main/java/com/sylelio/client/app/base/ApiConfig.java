package com.sylelio.client.app.base;

/**
 * API配置类
 */
public class ApiConfig {

    // 域名
    public static final String BASE_URL = "https://api.douban.com/v2/movie/";

}
