/*
 * Empty marker interface with no members; implementing it adds no obligations.
 */
package com.lanrivel.watchbar.tv.base;

public interface BaseView {
}
