/*
 * Empty marker interface: it declares no members, so implementers take on nothing.
 */
package com.lanrivel.watchbar.tv.base;

public interface BaseModel {
}
