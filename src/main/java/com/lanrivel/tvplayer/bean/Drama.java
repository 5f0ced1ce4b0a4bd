/*
 * One episode as a plain Serializable holder. TvPlayerController shows name on the episode button,
 * picks a stream from definitions and writes position back whenever a quality is chosen; sort and
 * total are only carried, and the controller never reads them.
 */
package com.lanrivel.tvplayer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一集：sort 为集号，definitions 为各清晰度，position 为当前清晰度在 definitions 中的位置，total 为清晰度个数；放在 DramaData 中经 Intent 传递，所以可序列化
 */
public class Drama implements Serializable {
    private String id;
    private String name;
    private String sort;
    private int total;
    /**
     * Index into definitions. It can be stale or out of range, so switchDrama checks it and falls
     * back to 0 when needed.
     */
    private int position;
    private List<Definition> definitions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<Definition> getDefinitions() {
        return definitions;
    }

    public void setDefinitions(List<Definition> definitions) {
        this.definitions = definitions;
    }
}
