/*
 * Stand-in for wzbos linkedview (cn.wzbos.android.widget:linkedview), which no registry here
 * serves: what is picked in a LinkedView, one list per picker (level).
 */
package cn.wzbos.android.widget.linked;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PickerResult {
    private final List<List<IPickerData>> levels;

    PickerResult(List<List<IPickerData>> levels) {
        this.levels = levels;
    }

    /** The ids picked in the picker of that level, joined by the separator ("" when none). */
    public String getSplitIds(int level, String separator) {
        if (level < 0 || level >= levels.size()) {
            return "";
        }
        List<String> ids = new ArrayList<>();
        for (IPickerData data : levels.get(level)) {
            ids.add(data.getId());
        }
        return TextUtils.join(separator, ids);
    }

    /** Every picked id, level by level, joined by ",". */
    @Override
    public String toString() {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++) {
            if (!levels.get(i).isEmpty()) {
                parts.add(getSplitIds(i, ","));
            }
        }
        return TextUtils.join(",", parts);
    }
}
