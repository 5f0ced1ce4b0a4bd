/*
 * A distinct type that inherits everything from SortEntity and adds no members.
 */
package com.lanrivel.watchbar.tv.bean;

public class FullViewClassifyEntity extends SortEntity {
}
