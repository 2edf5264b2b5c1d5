package com.elrotec.framework.foundation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注插件对外暴露的服务接口及其实现类<br/>
 *
 * <pre>
 * 服务接口放在com.elrotec.plugable.api包或其子包中，例如：
 * &#64;ExposedService(impl = "com.huawei.odin.plugable.mine.MineService")
 * public interface IServiceMine { ... }
 *
 * 之后通过Framework.getInstance().findService("mine.IServiceMine")即可取得该实现类的唯一实例，
 * 实现类需要有public的无参构造方法。
 * </pre>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExposedService {

    /**
     * @return 服务实现类的完整类名
     */
    String impl();
}
