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

}
