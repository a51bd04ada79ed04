/*
 * Checks that getStackTrace renders an exception as text holding its class, its message and the
 * frame of the method that created it.
 */
package com.tormeria.log.util;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class ThrowableUtilTest {

    @Test
    void stackTraceHoldsClassMessageAndFrame() {
        String trace = ThrowableUtil.getStackTrace(new IllegalStateException("出错了"));

        assertThat(trace).contains("java.lang.IllegalStateException: 出错了")
                .contains("at com.tormeria.log.util.ThrowableUtilTest.stackTraceHoldsClassMessageAndFrame");
    }
}
