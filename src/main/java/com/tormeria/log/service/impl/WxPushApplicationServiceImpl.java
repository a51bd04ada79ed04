/*
 * Spring service that passes a client code to the injected MyBatis mapper and returns its push
 * application entity unchanged.
 */
package com.tormeria.log.service.impl;

import com.tormeria.log.dao.WxPushApplicationMapper;
import com.tormeria.log.entity.WxPushApplicationEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxPushApplicationServiceImpl {

    @Autowired
    private WxPushApplicationMapper wxPushApplicationMapper;

    /**
     * Yields null when no row matches the given code.
     */
    public WxPushApplicationEntity selectByClientCode(String clientCode){
        return wxPushApplicationMapper.selectByClientCode(clientCode);
    }
}
