package com.huawei.videocloud.ability.xml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;

/**
 * 接口消息的XML序列化与反序列化（simple-xml）. Reading is not strict: elements the class does not
 * map are skipped. Booleans go through APIBooleanMatcher. Failures come back as
 * PersistenceException.
 */
public final class SerializerService {

    private static final Persister SERIALIZER = new Persister(new AnnotationStrategy(), new APIBooleanMatcher());

    private SerializerService() {
    }

    /**
     * 对象序列化为UTF-8的XML.
     *
     * @param object 对象
     * @return XML字节
     * @throws PersistenceException 序列化失败
     */
    public static byte[] toXml(Object object) throws PersistenceException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            SERIALIZER.write(object, out, "UTF-8");
        } catch (PersistenceException e) {
            // Rethrown as it is, so only other exceptions are wrapped and none is wrapped twice.
            throw e;
        } catch (Exception e) {
            throw new PersistenceException(e, "toXml failed: %s", object == null ? null : object.getClass());
        }
        return out.toByteArray();
    }

    /**
     * XML文本解析为对象.
     *
     * @param type 类型
     * @param xml XML文本
     * @return 对象
     * @throws PersistenceException 解析失败
     */
    public static <T> T fromXml(Class<T> type, String xml) throws PersistenceException {
        try {
            // false turns off strict mode, so unmapped elements and attributes are skipped instead
            // of failing.
            return SERIALIZER.read(type, xml, false);
        } catch (PersistenceException e) {
            throw e;
        } catch (Exception e) {
            throw new PersistenceException(e, "fromXml failed: %s", type);
        }
    }

    /**
     * XML流解析为对象，不关闭流.
     *
     * @param type 类型
     * @param stream XML流
     * @return 对象
     * @throws PersistenceException 解析失败
     */
    public static <T> T fromStream(Class<T> type, InputStream stream) throws PersistenceException {
        try {
            return SERIALIZER.read(type, stream, false);
        } catch (PersistenceException e) {
            throw e;
        } catch (Exception e) {
            throw new PersistenceException(e, "fromStream failed: %s", type);
        }
    }
}
