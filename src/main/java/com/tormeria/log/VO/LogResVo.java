package com.tormeria.log.VO;

import lombok.Data;

/**
 * @Description:返回操作日志
 */
@Data
public class LogResVo {

    /**
     * 操作描述
     */
    private String operationDescription;

    /**
     * 应用编码，有值时覆盖请求头中的appCode
     */
    private String appCode;

}
