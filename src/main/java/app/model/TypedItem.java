package app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A list item that names its row type: the item of a BaseMultiItemQuickAdapter.
 */
public interface TypedItem extends MultiItemEntity {
}
