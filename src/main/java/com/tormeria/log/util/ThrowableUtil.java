/*
 * Renders a throwable's stack trace, causes included, as one string.
 */
package com.tormeria.log.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @Description:打印异常信息工具类
 */
public class ThrowableUtil {

    /**
     * A null throwable raises NullPointerException.
     */
    public static String getStackTrace(Throwable throwable){
        StringWriter sw = new StringWriter();
        try (PrintWriter pw = new PrintWriter(sw)){
            throwable.printStackTrace(pw);
            return sw.toString();
        }
    }
}
