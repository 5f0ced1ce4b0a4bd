/*
 * Response bean for the column list. The TextBean wrapper holds SortColumns, which holds the Sort
 * entries under columns.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 栏目列表，data.columns
 */
public class SortEntity extends TextBean {
    private SortColumns data;

    public SortColumns getData() {
        return data;
    }

    public void setData(SortColumns data) {
        this.data = data;
    }

    public static class SortColumns implements Serializable {
        /**
         * Null until it is set. The columns keep the order of the list that was set.
         */
        private ArrayList<Sort> columns;

        public ArrayList<Sort> getColumns() {
            return columns;
        }

        public void setColumns(ArrayList<Sort> columns) {
            this.columns = columns;
        }
    }
}
