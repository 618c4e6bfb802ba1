package com.bravoria.cashcenter.model;

/** The meta part of each earncash_center answer: code 200 is success. */
public class Meta {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
