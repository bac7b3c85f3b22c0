/**
 * Stand-in for the in-house component router's RouterCallback: receives a route's answer.
 * Code 0 means success; the router answers an unserved URI with code -1.
 */
package com.zenderix.router;

public interface RouterCallback<T> {

    void callback(Result<T> result);

    class Result<T> {
        private final int code;
        private final String message;
        private final T data;

        public Result(int code, String message, T data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public Result(T data) {
            this(0, null, data);
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public T getData() {
            return data;
        }

        @Override
        public String toString() {
            return "code=" + code + " message=" + message + " data=" + data;
        }
    }
}
