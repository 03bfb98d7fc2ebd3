package com.huawei.it.ilearning.engine.exception;

/**
 * Failure of a DbAdpter operation; the cause is the SQLite or reflection error behind it.
 */
public class DbException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
