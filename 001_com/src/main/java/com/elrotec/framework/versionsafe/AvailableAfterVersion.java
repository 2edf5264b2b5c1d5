/*
 * Runtime-retained marker that gives the "x.y.z" framework version from which a type, method,
 * field or constructor may be used.
 */
package com.elrotec.framework.versionsafe;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标明API从哪个框架版本开始可用，版本号格式为"x.y.z"，见{@link VersionSafeTool#checkAvailability(String)}
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface AvailableAfterVersion {

    // Required: there is no default version.
    String value();
}
