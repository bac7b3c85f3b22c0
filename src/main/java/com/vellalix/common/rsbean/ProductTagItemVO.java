/*
 * Holds one product tag as the server sends it. TagType names the four special types and maps type
 * numbers back to them, with null meaning a plain tag.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * 商品标签：限购、凑单、满赠、优惠券，或普通标签。
 */
public class ProductTagItemVO implements Serializable {
    /** 标签类型，TagType；其他值为普通标签 */
    public int tagType;
    /** 标签文字，如 "每人限购10箱"、"满5箱赠1瓶" */
    public String tagDetail;

    public ProductTagItemVO() {
    }

    public enum TagType {
        限购(1, "限购"),
        凑单(2, "凑单"),
        满赠(3, "满赠"),
        优惠券(4, "券");

        public final int type;
        /** 标签名，显示在标签文字前 */
        public final String label;

        TagType(int type, String label) {
            this.type = type;
            this.label = label;
        }

        /**
         * 按类型值取；普通标签返回 null
         */
        public static TagType getType(int type) {
            // Scans the four constants in order. For example, 4 gives 优惠券, while 0 or 9 gives
            // null, which the ProductSkuVO tag helpers read as a plain tag.
            for (TagType tagType : values()) {
                if (tagType.type == type) {
                    return tagType;
                }
            }
            return null;
        }
    }
}
