/*
 * Result codes of a request: SUCCESS is compared against a result flag, and the other values are
 * request-layer status codes, each with a message.
 */
package huawei.ilearning.service.app.entity;

/**
 * 请求结果类型：SUCCESS 与 ResultEntity.flag 比较，其余为请求层返回码
 */
public enum ResultType {

    SUCCESS(1, "success"),

    SERVER_RESPONSE_SUCCESS(200, "server response success"),

    JSON_FORMAT_ERROR(10008, "The format of json is error.");

    /**
     * Numeric value matched against flags or response codes.
     */
    public int code;

    private String msg;

    ResultType(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
