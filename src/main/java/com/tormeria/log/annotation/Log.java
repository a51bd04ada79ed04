package com.tormeria.log.annotation;

import com.tormeria.log.enums.LogActionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description:自定义日志注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Log {

    /**
     * 描述该注解的作用
     * @return 作用
     */
    String value() default "";

    /**
     * 解析返回操作描述成功+标识
     * @return
     */
    String converseMark() default "defaultConverseMark";

    /**
     * 是否启动日志切面 true为启用 false为禁用
     * @return 作用
     */
    boolean enable() default true;

    /**
     * 日志类型 新增 修改 删除 查询
     * @return
     */
    LogActionType type() default LogActionType.SELECT;

}
