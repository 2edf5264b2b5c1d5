/*
 * Holds one diagnosis record and carries it across processes as a Parcel or through Java
 * serialization. The record is built from a table entry and a '|'-separated record from the
 * player. The two-argument constructor copies the entry's fixed solution texts and takes the time
 * from params index 1. It fills the Chinese and English descriptions with arguments from index 3
 * on, and turns the status string into a level from 0 to 3. writeToParcel and the private Parcel
 * constructor must handle the eight fields in the same order, because a Parcel carries no field
 * names.
 */
package com.huawei.oneKey;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.dmpbase.DmpLog;

import java.io.Serializable;
import java.net.URLDecoder;

/**
 * 每个一键诊断的Model
 *
 */
public class DiagnoseModel implements Parcelable, Serializable {
    //序列化的版本号
    private static final long serialVersionUID = 6871771634728782015L;
    /**
     * 跟踪标识
     */
    private String traceId;
    /**
     * 错误码的标识
     */
    private int errorCode;
    /**
     * 错误日志级别
     */
    private int logLevel;
    /**
     * 中文详细描述诊断日志的错误信息
     */
    private String detailInfo;
    /**
     * 英文详细描述诊断日志的错误信息
     */
    private String detailEnglish;
    /**
     * 中文提示的解决方案
     */
    private String solution;
    /**
     * 英文提示的解决方案
     */
    private String solutionEnglish;
    /**
     * 日志发生的时间
     */
    private String time;

    public void setTraceId(String strTraceId) {
        this.traceId = strTraceId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public String getDetailEnglish() {
        return detailEnglish;
    }

    public void setDetailEnglish(String detailEnglish) {
        this.detailEnglish = detailEnglish;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getSolutionEnglish() {
        return solutionEnglish;
    }

    public void setSolutionEnglish(String solutionEnglish) {
        this.solutionEnglish = solutionEnglish;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
    
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 构造函数，将获取到信息保存
     * @param node 每个节点包含的信息
     * @param params 一键诊断返回的信息
     */
    public DiagnoseModel(DiagnoseNode node, String[] params) {
        // params must have at least two elements: index 1 is the record time, and placeholder
        // arguments start at index 3.
        setTime(params[1]);
        setTraceId(node.traceId);
        setErrorCode(node.errorCode);
        // Both languages are filled from the same params, so the first placeholder in either text
        // gets params[3].
        setDetailInfo(replaceArgs(node.description, params));
        setDetailEnglish(replaceArgs(node.descriptionEnglish, params));
        setSolution(node.solution);
        setSolutionEnglish(node.solutionEnglish);
        // A null or unrecognised status gives level 0.
        setLogLevel(parseLogLevel(node.status));
    }
    
    /**
     * 替换一键诊断中的错误类型对应的具体信息
     * @param str 已知错误类型对应的错误信息
     * @param params 获得的一键诊断信息
     * @return 替换参数后的信息
     */
    private String replaceArgs(String str, String[] params) {
        String ret = null;
        if (str == null) {
            return str;
        } else if (str.contains("%1$s")) {
            StringBuffer buf = new StringBuffer("");
            // Splitting on every %1$s to %9$s marker leaves the literal pieces, and each piece is
            // followed by the next argument. Placeholders are therefore filled in the order they
            // appear, not by their number. Example: "A %1$s B %2$s" with five params splits into
            // ["A ", " B "] and gives "A "+params[3]+" B "+params[4].
            String[] args = str.split("%[1-9]\\$s");
            for (int i = 0; i <= args.length - 1; i++) {
                buf.append(args[i]);
                // Once params runs out, the remaining pieces are joined with nothing between them.
                if ((params.length - 1) >= (i + 3)) {
                    buf.append(decodeArg(params[i + 3]));
                }
            }
            ret = buf.toString();
        } else {
            return str;
        }
        return ret;
    }
    
    /**
     *  将状态字符串转换为int类型的日志级别
     * @param logLevel    状态信息
     * @return    日志级别
     */
    private int parseLogLevel(String logLevel) {
        int result = 0;
        // The status must equal one of these three strings exactly; anything else, or null, stays
        // 0.
        if (logLevel != null) {
            if (logLevel.equals("DmpLog.LOG_INFO")) {
                result = 1;
            } else if (logLevel.equals("DmpLog.LOG_WARN")) {
                result = 2;
            } else if (logLevel.equals("DmpLog.LOG_ERROR")) {
                result = 3;
            }
        }
        return result;
    }

    
    /**
     * 将获取的错误信息中存在Url转码
     * @param arg
     *             Url转码的字符串
     * @return
     *        转码后的信息
     */
    private String decodeArg(String arg) {
        if (arg != null && !arg.equals("")) {
            // Only arguments wrapped in $ at both ends are decoded; null, empty and other
            // arguments pass through as they are.
            if (arg.startsWith("$") && arg.endsWith("$")) {
                try {
                    // The dollar signs are stripped before decoding, so if decoding throws, the
                    // stripped but undecoded text is returned.
                    arg = arg.substring(1, arg.length() - 1);
                    arg = URLDecoder.decode(arg, "utf-8");
                } catch (Exception e) {
                    DmpLog.e("DiagnoseModel", e);
                }
            }
        }
        return arg;
    }

    /**
     * 构造函数
     */
    public DiagnoseModel() {
        super();
    }

    /**
     * 序列化一键诊断的信息，提供Remote使用
     * @param dest 既定包
     * @param flags 标识
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format; the private Parcel constructor must read in exactly
        // this order.
        dest.writeString(this.traceId);
        dest.writeInt(this.errorCode);
        dest.writeInt(this.logLevel);
        dest.writeString(this.detailInfo);
        dest.writeString(this.detailEnglish);
        dest.writeString(this.solution);
        dest.writeString(this.solutionEnglish);
        dest.writeString(this.time);
    }

    /**
     * Parcelable必须实现的一个字段，用于从Parcel中重建对象
     */
    public static final Parcelable.Creator<DiagnoseModel> CREATOR = new Creator() {

        @Override
        public final Object createFromParcel(Parcel in) {
            // Delegates to the private Parcel constructor, which reads the fields in writeToParcel
            // order.
            return readModelFromParcel(in);
        }

        @Override
        public final Object[] newArray(int size) {
            return newModelArray(size);
        }

        public final DiagnoseModel[] newModelArray(int size) {
            return new DiagnoseModel[size];
        }

        public final DiagnoseModel readModelFromParcel(Parcel in) {
            return new DiagnoseModel(in);
        }

    };

    /**
     * 反序列化之后就类似于是个包
     * @param in 序列化后的一键诊断信息
     */
    private DiagnoseModel(Parcel in) {
        // Reads must keep writeToParcel's order; a mismatch would shift every later value into the
        // wrong field.
        this.traceId = in.readString();
        this.errorCode = in.readInt();
        this.logLevel = in.readInt();
        this.detailInfo = in.readString();
        this.detailEnglish = in.readString();
        this.solution = in.readString();
        this.solutionEnglish = in.readString();
        this.time = in.readString();
    }
    
    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append("traceId").append(":").append(this.traceId).append(",");
        msg.append("errorCodeId").append(":").append(this.errorCode).append(",");
        msg.append("logLevel").append(":").append(this.logLevel).append(";");
        msg.append("detailInfo").append(":").append(this.detailInfo).append(",");
        msg.append("detailEnglish").append(":").append(this.detailEnglish).append(";");
        msg.append("solution").append(":").append(this.solution).append(";");
        msg.append("solutionEnglish").append(":").append("time").append(":").append(this.time);
        return msg.toString();
    }
}
