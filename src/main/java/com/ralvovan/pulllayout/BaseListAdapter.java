package com.ralvovan.pulllayout;

import java.util.List;

/**
 * 列表适配器基类：持有列表数据 list（与 getItems() 为同一列表），
 * 子类只需实现 getView。
 */
public class BaseListAdapter extends PullLayoutAdapter {
	/** 列表数据 */
	protected List list = null;

	public BaseListAdapter(List items) {
		super(items);
		this.list = items;
	}
}
