/*
 * Maps a request's User-Agent header to a browser family name with the ua-parser library.
 */
package com.tormeria.log.util;

import javax.servlet.http.HttpServletRequest;

import ua_parser.Parser;
import ua_parser.UserAgent;

/**
 * @Description:字符串工具类
 */
public class StringUtil {

    /**
     * Built once when the class loads and shared by every call.
     */
    private static final Parser USER_AGENT_PARSER = new Parser();

    /**
     * 根据User-Agent获取浏览器名称
     */
    public static String getBrowser(HttpServletRequest request) {
        UserAgent userAgent = USER_AGENT_PARSER.parseUserAgent(request.getHeader("User-Agent"));
        // 没有User-Agent请求头时为null
        return userAgent == null ? null : userAgent.family;
    }
}
