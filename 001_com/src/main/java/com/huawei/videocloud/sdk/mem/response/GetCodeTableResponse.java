/*
 * Holds the code items of a GetCodeTableResp element on top of BaseActionResponse's part; the
 * codelist wrapper is parsed into CodeItem entries, and other elements are skipped because strict
 * is false.
 */
package com.huawei.videocloud.sdk.mem.response;

import com.huawei.videocloud.sdk.mem.bean.CodeItem;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * 码表查询应答：结果码及码表的各项（码和名称）.
 */
@Root(name = "GetCodeTableResp", strict = false)
public class GetCodeTableResponse extends BaseActionResponse {

    @ElementList(name = "codelist", required = false, type = CodeItem.class)
    private List<CodeItem> codeList;

    public GetCodeTableResponse() {
    }

    /**
     * @return 码表的各项，应答中没有时为null
     */
    public List<CodeItem> getCodeList() {
        return codeList;
    }
}
