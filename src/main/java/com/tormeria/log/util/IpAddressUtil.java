/*
 * Finds the client IP of a request from the first X-Forwarded-For entry, or from the socket's
 * remote address.
 */
package com.tormeria.log.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * @Description:获取请求IP工具类
 */
public class IpAddressUtil {

    public static String getIpAddr(HttpServletRequest request) {
        // 经过代理时取X-Forwarded-For中的第一个地址
        String forwardedFor = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(forwardedFor)) {
            return forwardedFor.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
