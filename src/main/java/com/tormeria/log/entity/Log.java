package com.tormeria.log.entity;

import java.sql.Timestamp;

import lombok.Data;

/**
 * @Description:操作日志（MongoDB文档）
 */
@Data
public class Log {

    /**
     * 描述
     */
    private String description;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 请求IP
     */
    private String requestIp;

    /**
     * 请求方法
     */
    private String method;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 请求参数
     */
    private String reqParams;

    /**
     * 响应参数
     */
    private String resParams;

    /**
     * 浏览器
     */
    private String browser;

    /**
     * 操作类型
     */
    private String logActionType;

    /**
     * 操作描述
     */
    private String operationDescription;

    /**
     * 插入时间
     */
    private Timestamp createTime;

}
