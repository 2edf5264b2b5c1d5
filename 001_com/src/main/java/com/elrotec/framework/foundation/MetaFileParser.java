package com.elrotec.framework.foundation;

/**
 * 插件元文件解析器。插件包根目录下以"odin"开头、".xml"结尾的文件在安装时被解压为元文件，
 * 每个元文件交给所有解析器，解析器只处理自己认识的文件
 */
interface MetaFileParser {

    /**
     * @return 解析器名称，用于日志
     */
    String name();

    /**
     * 解析一个元文件
     *
     * @param filePath 元文件的完整路径
     * @param pluginName 元文件所属插件的名称
     */
    void parse(String filePath, String pluginName);
}
