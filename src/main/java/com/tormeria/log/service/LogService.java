package com.tormeria.log.service;

import com.tormeria.log.entity.Log;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * LogService
 *
 * @description: 日志接口
 */
public interface LogService {

    /**
     * 保存日志参数
     */
    void save(String module, String operation, String description, ProceedingJoinPoint joinPoint, Log type);
}
