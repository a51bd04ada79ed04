/*
 * Wraps each method carrying the Log annotation: it runs the method first, then, if the
 * annotation's enable flag is true, passes the current request, the result as JSON, the join point
 * and a new Log to the log service. The return value passes through unchanged, and a thrown
 * exception skips logging.
 */
package com.tormeria.log.aspect;

import com.alibaba.fastjson.JSON;
import com.tormeria.log.entity.Log;
import com.tormeria.log.service.impl.LogServiceImpl;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * @Description:日志切面，记录带有@Log注解方法的调用
 */
@Aspect
@Component
public class LogAspect {

    @Autowired
    private LogServiceImpl logService;

    @Around("@annotation(aopLog)")
    public Object around(ProceedingJoinPoint joinPoint, com.tormeria.log.annotation.Log aopLog) throws Throwable {
        Object result = joinPoint.proceed();
        //是否启动日志切面
        if (aopLog.enable()) {
            // currentRequestAttributes throws IllegalStateException when no request is bound to
            // the calling thread.
            ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
            logService.saveMongo(attributes.getRequest(), JSON.toJSONString(result), joinPoint, new Log());
        }
        return result;
    }
}
