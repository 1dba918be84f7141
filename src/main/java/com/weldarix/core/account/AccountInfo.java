/*
 * Plain mutable record of account fields; it has no behavior.
 */
package com.weldarix.core.account;

public final class AccountInfo {
    public String name;
    public String token;
    public int level;
    public int exp;
    public int code;
    public String desc;
    public int status;
}
