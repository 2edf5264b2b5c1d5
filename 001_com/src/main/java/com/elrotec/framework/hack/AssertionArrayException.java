/*
 * Exception carrying every reflection lookup failure collected during verification, with the count
 * and the first failure in its message.
 */
package com.elrotec.framework.hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 反射定义校验失败，汇集所有校验失败的原因
 */
public class AssertionArrayException extends Exception {

    private static final long serialVersionUID = 1L;

    private final List<Throwable> failures;

    public AssertionArrayException(List<Throwable> failures) {
        // An empty list gives the message "0 hack assertion(s) failed, first: null".
        super(failures.size() + " hack assertion(s) failed, first: " + (failures.isEmpty() ? null : failures.get(0)));
        this.failures = new ArrayList<Throwable>(failures);
    }

    public List<Throwable> getFailures() {
        return failures;
    }
}
