/*
 * Row change kinds written as each binlog line's type: insert gives ADD, update MOD, delete DEL,
 * and ddl DDL.
 */
package com.ixriza.java.sdk.loget;

// binlog 行的 "type" 字段
public enum ActionType {
    ADD,
    MOD,
    DEL,
    DDL
}
