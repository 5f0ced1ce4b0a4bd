/*
 * Plain user value with public, mutable fields; declared final, so it cannot be subclassed.
 */
package com.lanrivel.watchbar.tv.bean.vo;

final public class User {

    public String id;
    public String name;
    public boolean isMale;
}
