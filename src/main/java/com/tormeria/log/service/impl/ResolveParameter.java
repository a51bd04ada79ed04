/*
 * Defines one contract for building a Log from an incoming servlet request.
 */
package com.tormeria.log.service.impl;

import com.tormeria.log.entity.Log;

import javax.servlet.http.HttpServletRequest;

public interface ResolveParameter {

    /**
     * Implementations decide whether the returned Log is the one passed in.
     */
    Log resolveParas(HttpServletRequest request, Log log);

}
