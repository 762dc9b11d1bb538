package com.yayawan.domain;

/** Stand-in for the channel SDK: an order to pay, money in fen. */
public class YYWOrder {
    private final String id;
    private final String goods;
    private final Long money;
    private final String ext;
    private String goods_id;

    public YYWOrder(String id, String goods, Long money, String ext) {
        this.id = id;
        this.goods = goods;
        this.money = money;
        this.ext = ext;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    @Override
    public String toString() {
        return "order=" + id + " goods=" + goods + " goods_id=" + goods_id + " money=" + money + " ext=" + ext;
    }
}
