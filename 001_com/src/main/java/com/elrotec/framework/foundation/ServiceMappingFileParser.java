/*
 * Reads a plugin's service mapping XML and reports each interface-to-implementation pair to a
 * listener. The owner sets the listener, then calls parse with each meta file path of a plugin;
 * paths whose file name differs from SERVICE_MAPPING_FILE_NAME return at once. A matching file is
 * streamed once with a pull parser, and each complete service element yields one onService call on
 * the calling thread. Read and parse errors are logged, never thrown.
 */
package com.elrotec.framework.foundation;

import android.util.Xml;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 服务映射元文件解析器<br/>
 *
 * <pre>
 * 插件包根目录下的odin_service_mapping.xml声明插件提供的服务，接口名相对于com.elrotec.plugable.api：
 * &lt;services&gt;
 *     &lt;service interface="mine.IServiceMine" impl="com.huawei.odin.plugable.mine.MineService" /&gt;
 * &lt;/services&gt;
 * 每个service元素通知一次监听器。其他元文件不归本解析器处理。
 * </pre>
 */
class ServiceMappingFileParser implements MetaFileParser {

    /**
     * 服务映射的监听器
     */
    interface OnServiceListener {

        /**
         * @param pluginName 提供服务的插件
         * @param serviceName 服务接口名，相对于com.elrotec.plugable.api，例如"mine.IServiceMine"
         * @param implClassName 实现类的完整类名
         */
        void onService(String pluginName, String serviceName, String implClassName);
    }

    static final String SERVICE_MAPPING_FILE_NAME = "odin_service_mapping.xml";

    private static final String TAG = "ServiceMappingFileParser";
    private static final String TAG_SERVICE = "service";
    private static final String ATTR_INTERFACE = "interface";
    private static final String ATTR_IMPL = "impl";

    /**
     * Null means mappings are still parsed and checked but then dropped.
     */
    private OnServiceListener listener;

    void setOnServiceListener(OnServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public String name() {
        return TAG;
    }

    @Override
    public void parse(String filePath, String pluginName) {
        File file = new File(filePath);
        // Only the bare file name is compared, so the file is accepted from any directory.
        if (!SERVICE_MAPPING_FILE_NAME.equals(file.getName())) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Starts at START_DOCUMENT and advances with next() until END_DOCUMENT; a service
            // element at any depth counts, not only one under services.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && TAG_SERVICE.equals(parser.getName())) {
                    String serviceName = parser.getAttributeValue(null, ATTR_INTERFACE);
                    String implClassName = parser.getAttributeValue(null, ATTR_IMPL);
                    // An element missing either attribute is skipped with a warning carrying the
                    // parser's line number, and later elements are still read.
                    if (serviceName == null || implClassName == null) {
                        Logger.w(TAG, "Incomplete service mapping in plugin " + pluginName + ", line " + parser.getLineNumber());
                    } else if (listener != null) {
                        listener.onService(pluginName, serviceName.trim(), implClassName.trim());
                    }
                }
            }
        } catch (IOException e) {
            // An error stops parsing, but onService calls already made for earlier elements are
            // not taken back.
            Logger.e(TAG, "Read service mapping of plugin " + pluginName + " failed:", e);
        } catch (XmlPullParserException e) {
            Logger.e(TAG, "Parse service mapping of plugin " + pluginName + " failed:", e);
        } finally {
            // Runs even when opening the file throws; in is then null, which safeCloseStream
            // ignores.
            FileUtil.safeCloseStream(in);
        }
    }
}
