/*
 * Wraps Simple XML behind one shared Persister, built once in the static block with
 * AnnotationStrategy and APIBooleanMatcher. toXML delegates to toXMLByte and decodes its bytes as
 * UTF-8; both fromXML overloads read in non-strict mode. Failures are logged and become null, or
 * an empty string for toXML, instead of being thrown.
 */
package com.huawei.videocloud.framework.component.parser;

import com.huawei.videocloud.ability.xml.APIBooleanMatcher;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * Simple XML 的引用再次封装，从功能使用来说，类似于Wrap
 * <p>
 * 1、统一序列化与反序列化的逻辑代码，如果需要进行协议的升级，修改较为方便
 * 2、拉通业务的序列化与反序列化逻辑
 *
 *
 */

public class XMLParser {
    private static final String TAG = "XMLParser";
    private static Serializer xmlSerializer;

    static {
        // AnnotationStrategy lets model classes pick converters through Simple's @Convert
        // annotation; every method below uses this one configured serializer.
        AnnotationStrategy strategy = new AnnotationStrategy();
        xmlSerializer = new Persister(strategy, new APIBooleanMatcher());
    }

    private XMLParser() {

    }

    /**
     * 解析对象为XML
     *
     * @param obj obj
     * @return 解析后XML字符串，如果解析异常，则返回空字符串
     */
    public static <T> String toXML(T obj) {
        byte[] bytes = toXMLByte(obj);
        // A null byte array means serialization failed, so toXML returns an empty string and never
        // null.
        if (bytes == null) {
            return "";
        }

        return new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * 解析对象为byte数组
     *
     * @param obj 对象
     * @param <T> 泛型
     * @return 如果解析异常，则返回null
     */
    public static <T> byte[] toXMLByte(T obj) {
        byte[] bytes = null;
        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream();
            xmlSerializer.write(obj, out);
            // bytes is assigned only after write returns, so a partly written document is never
            // returned.
            bytes = out.toByteArray();
        } catch (Exception exception) {
            Logger.e(TAG, "toXML failed.", exception);
        } finally {
            FileUtil.safeCloseStream(out);
        }

        return bytes;
    }

    /**
     * 序列化相应类
     *
     * @param classOfT 类型
     * @param stream   数据流
     * @return 对应数据类型的对象，如果解析异常，则返回null
     */
    public static <T> T fromXML(Class<T> classOfT, InputStream stream) {
        T obj = null;
        try {
            // The false flag turns off strict mode, so elements and attributes with no matching
            // field are skipped instead of failing the read; the stream is not closed here and
            // stays with the caller.
            obj = xmlSerializer.read(classOfT, stream, false);
        } catch (Exception exception) {
            Logger.e(TAG, "fromXML by Stream failed.", exception);
        }
        return obj;
    }

    /**
     * 序列化相应类
     *
     * @param classOfT classOfT
     * @param xml      xml
     * @return 对应数据类型的对象，如果解析异常，则返回null
     */
    public static <T> T fromXML(Class<T> classOfT, String xml) {
        T obj = null;
        try {
            obj = xmlSerializer.read(classOfT, xml, false);
        } catch (Exception exception) {
            Logger.e(TAG, "fromXML by String failed.", exception);
        }
        return obj;
    }
}
