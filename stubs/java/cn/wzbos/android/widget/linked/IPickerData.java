/*
 * Stand-in for wzbos linkedview (cn.wzbos.android.widget:linkedview), which no registry here
 * serves: an item of a PickerView. An item with child nodes opens a further picker when picked.
 */
package cn.wzbos.android.widget.linked;

import java.util.List;

public interface IPickerData {
    String getId();

    String getName();

    default List<? extends IPickerData> nodes() {
        return null;
    }
}
