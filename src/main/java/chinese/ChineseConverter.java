/*
 * Converts Chinese text between simplified and traditional script by calling opencc4j's
 * ZhConverterUtil, through one shared instance that holds no state.
 */
package chinese;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Simplified/traditional Chinese conversion, handed on to opencc4j.
 */
public class ChineseConverter {

    private static final ChineseConverter INSTANCE = new ChineseConverter();

    public static ChineseConverter getInstance() {
        return INSTANCE;
    }

    public String toSimplified(String text) {
        return ZhConverterUtil.toSimple(text);
    }

    public String toTraditional(String text) {
        return ZhConverterUtil.toTraditional(text);
    }
}
