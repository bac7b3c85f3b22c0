/*
 * A plain holder for one product column group; the end position is exclusive, so the group size is
 * endPosition minus startPosition.
 */
package com.vellalix.common.model;

/**
 * 商品栏目分组：吸顶页签的名字，以及该分组在列表中的起止位置。
 */
public class GroupName {
    /** 栏目名，页签文字 */
    public String name;
    /** 栏目类型，同 ProductColumn.columnType */
    public int columnType;
    /** 分组第一项在列表中的位置 */
    public int startPosition;
    /** 分组最后一项之后的位置 */
    public int endPosition;
    /** 栏目对应的类目 id */
    public String categoryId;

    public GroupName() {
    }
}
