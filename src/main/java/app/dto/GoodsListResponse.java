/*
 * Wraps a list of GoodsCollectionItem entries in a BaseResponse that carries status and message.
 */
package app.dto;

import java.util.List;

public class GoodsListResponse extends BaseResponse {
    private List<GoodsCollectionItem> goods;

	public List<GoodsCollectionItem> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsCollectionItem> goods) {
		this.goods = goods;
	}
}
