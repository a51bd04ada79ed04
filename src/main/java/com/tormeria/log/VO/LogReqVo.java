/*
 * Lombok-generated accessors carry request and response parameter text into a resolver.
 */
package com.tormeria.log.VO;

import lombok.Data;

/**
 * @Description:请求日志
 */
@Data
public class LogReqVo {

    /**
     * 请求参数类型以及值
     */
    private String reqParam;

    private String resParam;

}
